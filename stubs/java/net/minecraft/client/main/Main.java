// The example: plays the game's part for the stand-ins. It boots the loader stand-in (the system
// class loader, see README), creates the client with its window, then reads a session from
// standard input, one command a line, and prints what a host can see.
package net.minecraft.client.main;

import com.garnovel.cursorfx.client.integration.CursorFxCursorBridge;
import com.garnovel.cursorfx.client.integration.NativeCursorManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5498;

import org.joml.Matrix4f;
import org.joml.Vector2d;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;
import org.tastytrash.spatialGUI.render.InventoryRenderer;
import org.tastytrash.spatialGUI.util.InventoryBasis;
import org.tastytrash.spatialGUI.util.RenderUtil;

public final class Main {
    private static final Set<String> INPUTS = Set.of("move", "press", "release", "click", "scroll", "key", "type");

    private Main() {
    }

    /**
     * Unlike the game's Main, which parses launch options and runs the game loop, this one builds
     * an 854 by 480 client and replays commands from standard input until it ends, skipping blank
     * lines and lines starting with #, then terminates GLFW.
     */
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310(854, 480);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                System.out.println("> " + line.trim());
                run(client, words[0], words.length > 1 ? words[1] : "");
                if (INPUTS.contains(words[0])) {
                    // The game draws a frame between two inputs, which also lays out new widgets.
                    client.render();
                }
            }
        }
        GLFW.glfwTerminate();
    }

    /**
     * Input commands go through the client's mouse and key handlers; the others tick, time frames,
     * switch view, open a mod's config screen or print state, and an unknown command is reported
     * rather than thrown.
     */
    private static void run(class_310 client, String command, String argument) throws Exception {
        long window = client.method_22683().method_4490();
        String[] values = argument.split("\\s+");
        switch (command) {
            case "move" -> client.field_1729.method_1600(window, Double.parseDouble(values[0]), Double.parseDouble(values[1]));
            case "press", "release", "click" -> {
                int button = argument.equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
                if (!command.equals("release")) {
                    client.field_1729.method_1601(window, button, GLFW.GLFW_PRESS, 0);
                }
                if (!command.equals("press")) {
                    client.field_1729.method_1601(window, button, GLFW.GLFW_RELEASE, 0);
                }
            }
            case "scroll" -> client.field_1729.method_1598(window, 0.0, Double.parseDouble(argument));
            case "key" -> client.keyPressed(GLFW.class.getField("GLFW_KEY_" + argument.toUpperCase(Locale.ROOT)).getInt(null));
            case "type" -> argument.chars().forEach(chr -> client.charTyped((char) chr));
            case "tick" -> {
                for (int i = 0; i < count(argument); i++) {
                    client.tick();
                }
            }
            case "frame" -> {
                List<Integer> draws = new ArrayList<>();
                for (int i = 0; i < count(argument); i++) {
                    draws.add(client.render().drawCalls());
                    Thread.sleep(16);
                }
                System.out.println("draw calls per frame: " + draws);
            }
            case "sleep" -> Thread.sleep(Long.parseLong(argument));
            case "view" -> client.field_1690.setPerspective(argument.equals("first") ? class_5498.FIRST_PERSON : class_5498.THIRD_PERSON_BACK);
            case "modmenu" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
                    .forEach(api -> client.method_1507(api.getModConfigScreenFactory().create(client.field_1755)));
            case "screen" -> printScreen(client);
            case "cursor" -> printCursor(client);
            case "config" -> printConfig(values);
            case "drop" -> dropImage(argument);
            case "library" -> printLibrary();
            case "spatial" -> spatialRay(Double.parseDouble(values[0]), Double.parseDouble(values[1]));
            default -> System.out.println("unknown command: " + command);
        }
    }

    /**
     * An empty argument means one repetition; otherwise the number is parsed, so "tick 3" runs
     * three ticks.
     */
    private static int count(String argument) {
        return argument.isEmpty() ? 1 : Integer.parseInt(argument);
    }

    private static void printScreen(class_310 client) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("screen: none");
            return;
        }
        // A frame lays the rows out first, as the game would have done before the next click.
        client.render();
        double scale = client.method_22683().method_4480() / (double) client.method_22683().method_4486();
        System.out.println("screen: " + screen.method_25440().getString());
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_350<?> list) {
                for (int index = 0; index < list.method_25396().size(); index++) {
                    if (!list.rowVisible(index)) {
                        continue;
                    }
                    StringBuilder row = new StringBuilder("  row " + index + ": " + list.rowTexts(index).get(0));
                    if (list.method_25396().get(index) instanceof class_4069 entry) {
                        entry.method_25396().forEach(widget -> row.append(describe((class_339) widget, scale)));
                    }
                    System.out.println(row);
                }
            } else if (child instanceof class_339 widget) {
                System.out.println("  button" + describe(widget, scale) + (widget.field_22763 ? "" : " (this page)"));
            }
        }
    }

    /**
     * Reports a point in window pixels: x is the widget's middle, y ten units below its top, both
     * multiplied by scale, so a 200-wide widget at 100,50 with scale 2 prints 400,120.
     */
    private static String describe(class_339 widget, double scale) {
        return " [" + widget.valueText() + "] at " + Math.round((widget.method_46426() + widget.field_22758 / 2.0) * scale)
                + "," + Math.round((widget.method_46427() + 10) * scale);
    }

    private static void printCursor(class_310 client) {
        int mode = GLFW.glfwGetInputMode(client.method_22683().method_4490(), GLFW.GLFW_CURSOR);
        String name = mode == GLFW.GLFW_CURSOR_DISABLED ? "disabled" : mode == GLFW.GLFW_CURSOR_HIDDEN ? "hidden" : "normal";
        System.out.println("cursor: glfw " + name + ", locked " + client.field_1729.method_1613() + ", styled " + NativeCursorManager.drawsMainCursor()
                + ", effects at " + (CursorFxCursorBridge.hasCursor()
                ? String.format(Locale.ROOT, "%.1f,%.1f", CursorFxCursorBridge.getCursorX(), CursorFxCursorBridge.getCursorY()) : "none"));
    }

    private static Path modDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("garnovel_cursorfx");
    }

    private static void printConfig(String[] keys) throws IOException {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("garnovel_cursorfx.json");
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        StringBuilder line = new StringBuilder("config: " + FabricLoader.getInstance().getGameDir().relativize(file));
        for (String key : keys) {
            line.append(' ').append(key).append('=').append(json.get(key));
        }
        System.out.println(line);
    }

    /** Drops a small arrow image into the import folder, as a person would. */
    private static void dropImage(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 4; y < 28; y++) {
            for (int x = 4; x < 4 + (y - 4) / 2 + 1; x++) {
                image.setRGB(x, y, 0xFFFFD040);
            }
        }
        Path target = modDir().resolve("cursor_imports").resolve(name);
        Files.createDirectories(target.getParent());
        ImageIO.write(image, "png", target.toFile());
        System.out.println("dropped " + FabricLoader.getInstance().getGameDir().relativize(target));
    }

    private static void printLibrary() throws IOException {
        try (Stream<Path> files = Files.list(modDir().resolve("cursor_library"))) {
            System.out.println("library: " + files.map(path -> path.getFileName().toString()).sorted().toList());
        }
    }

    /** Plays the SpatialGUI mod: draws its inventory plane, then asks where window point X Y hits it. */
    private static void spatialRay(double x, double y) {
        RenderSystem.setProjectionMatrix(new Matrix4f().setPerspective((float) Math.toRadians(70), 854 / 480.0F, 0.05F, 100.0F));
        new InventoryRenderer().renderInWorld(new class_4587());
        InventoryBasis basis = new InventoryBasis(new Vector3f(0, 0, -2), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), new Vector3f(0, 0, 1), 1.0F, 0.75F);
        Vector2d hit = RenderUtil.getInventoryMousePositionRay(x, y, basis, null);
        System.out.println("spatial: " + (hit == null ? "misses the plane" : String.format(Locale.ROOT, "hits the plane at %.1f,%.1f", hit.x, hit.y)));
    }
}
