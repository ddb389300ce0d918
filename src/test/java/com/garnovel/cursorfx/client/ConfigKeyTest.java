/*
 * Checks that F10 only queues the settings screen, which opens on the next tick, and that each
 * press opens its own screen. Escape on the later screen returns to the earlier one, and a second
 * Escape closes both.
 */
package com.garnovel.cursorfx.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garnovel.cursorfx.test.TestGame;

import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigKeyTest {
    @Test
    void f10OpensTheSettingsOnTheNextTickOncePerPress() {
        TestGame.key(GLFW.GLFW_KEY_F10);
        TestGame.key(GLFW.GLFW_KEY_F10);
        // Two presses have been made, but no screen is open yet, because the key is only handled
        // on the tick.
        assertNull(TestGame.client().field_1755);

        TestGame.tick();
        class_437 second = TestGame.client().field_1755;
        assertInstanceOf(CursorFxConfigScreen.class, second);

        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        class_437 first = TestGame.client().field_1755;
        assertInstanceOf(CursorFxConfigScreen.class, first);
        assertNotSame(second, first);
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(TestGame.client().field_1755);
    }
}
