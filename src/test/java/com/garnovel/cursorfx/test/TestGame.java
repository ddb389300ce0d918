package com.garnovel.cursorfx.test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_332;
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
}
