package com.garnovel.cursorfx.test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_4069;
import net.minecraft.class_5498;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the game for the tests, as the example does: each test class runs in a JVM of its own
 * (see the pom), with a game directory of its own under target/.
 */
public final class TestGame {
    public static final Path GAME_DIR;
    /** Recorded by GlfwRecorderMixin: the cursor last handed to glfwSetCursor. */
    public static volatile long shownCursor;
    /** Recorded by GlfwRecorderMixin: width, height, hotspot x and y of each created cursor. */
    public static final List<int[]> createdCursors = new ArrayList<>();
    private static class_310 client;

    static {
        try {
            Files.createDirectories(Path.of("target"));
            GAME_DIR = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty(FabricLoaderImpl.GAME_DIR_PROPERTY, GAME_DIR.toString());
    }

    private TestGame() {
    }

    public static class_310 client() {
        if (client == null) {
            client = new class_310(854, 480);
        }
        return client;
    }

    public static long window() {
        return client().method_22683().method_4490();
    }

    public static Path configDir() {
        return GAME_DIR.resolve("config");
    }

    public static void view(boolean firstPerson) {
        client().field_1690.setPerspective(firstPerson ? class_5498.FIRST_PERSON : class_5498.THIRD_PERSON_BACK);
    }

    /** Moves the mouse to window pixel x, y, as GLFW's callback does. */
    public static void move(double x, double y) {
        client().field_1729.method_1600(window(), x, y);
    }

    public static void press(int button) {
        client().field_1729.method_1601(window(), button, GLFW.GLFW_PRESS, 0);
    }

    public static void click(int button) {
        press(button);
        client().field_1729.method_1601(window(), button, GLFW.GLFW_RELEASE, 0);
    }

    /** Moves there and left-clicks, then draws a frame, as the game would before the next input. */
    public static void clickAt(double x, double y) {
        move(x, y);
        click(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        frame();
    }

    public static void key(int key) {
        client().keyPressed(key);
        frame();
    }

    public static void type(String text) {
        text.chars().forEach(chr -> client().charTyped((char) chr));
        frame();
    }

    public static void tick() {
        client().tick();
    }

    public static class_332 frame() {
        return client().render();
    }

    public static <C extends class_332> C frame(C context) {
        return client().render(context);
    }

    /** Draws frames at about 60 a second for the given real time; returns the last frame's draw calls. */
    public static int age(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        int draws;
        do {
            draws = frame().drawCalls();
            Thread.sleep(16);
        } while (System.currentTimeMillis() < end);
        return draws;
    }

    /** The open screen's list of rows. */
    public static class_350<?> rows() {
        return (class_350<?>) client().field_1755.method_25396().stream().filter(child -> child instanceof class_350).findFirst().orElseThrow();
    }

    /** The labels of all rows of the open screen's list. */
    public static List<String> rowLabels() {
        class_350<?> list = rows();
        List<String> labels = new ArrayList<>();
        for (int index = 0; index < list.method_25396().size(); index++) {
            labels.add(list.rowTexts(index).get(0));
        }
        return labels;
    }

    /** Scrolls the row with this label into view, as a person would, and returns its widget. */
    public static class_339 row(String label) {
        int index = rowLabels().indexOf(label);
        move(427, 260);
        while (!rows().rowVisible(index)) {
            client().field_1729.method_1598(window(), 0.0, rows().rowTop(index) < rows().method_46427() ? 1.0 : -1.0);
            frame();
        }
        frame();
        return (class_339) ((class_4069) rows().method_25396().get(index)).method_25396().get(0);
    }

    /** Clicks the middle of a widget of the open screen. */
    public static void clickOn(class_339 widget) {
        double scale = client().method_22683().method_4480() / (double) client().method_22683().method_4486();
        clickAt((widget.method_46426() + widget.field_22758 / 2.0) * scale, (widget.method_46427() + 10) * scale);
    }

    /** Clicks the button of the open screen that reads this text. */
    public static void clickButton(String text) {
        clickOn(client().field_1755.method_25396().stream()
                .filter(child -> child instanceof class_339 button && button.valueText().equals(text))
                .map(class_339.class::cast).findFirst().orElseThrow());
    }

    /** Replaces the text of a row's field by typing, as a person would. */
    public static void retype(String label, String text) {
        class_339 field = row(label);
        clickOn(field);
        for (int i = field.valueText().length(); i > 0; i--) {
            key(GLFW.GLFW_KEY_BACKSPACE);
        }
        type(text);
    }

    /** A draw context that remembers the colours it filled with and the textures it drew. */
    public static final class Recorder extends class_332 {
        public final Set<Integer> fillColors = new HashSet<>();
        public final List<class_2960> textures = new ArrayList<>();

        public Recorder() {
            super(client(), null);
        }

        /** Whether any fill used this colour, whatever its alpha. */
        public boolean filled(int color) {
            return this.fillColors.contains(color & 0xFFFFFF);
        }

        @Override
        public void method_25294(int x1, int y1, int x2, int y2, int color) {
            super.method_25294(x1, y1, x2, y2, color);
            this.fillColors.add(color & 0xFFFFFF);
        }

        @Override
        public void method_25291(class_2960 texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
            super.method_25291(texture, x, y, z, u, v, width, height, textureWidth, textureHeight);
            this.textures.add(texture);
        }
    }
}
