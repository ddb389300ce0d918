/*
 * Opens a plain screen and checks, by looking for the primary colour in one recorded frame, that a
 * left click's ripple is drawn over the screen only while showScreens is on.
 */
package com.garnovel.cursorfx.client.effect;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.test.TestGame;
import com.garnovel.cursorfx.test.TestGame.Recorder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreenOverlayTest {
    @Test
    void effectsAreDrawnOverTheOpenScreenOnlyWithShowScreens() throws InterruptedException {
        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        CursorFxConfig config = CursorFxConfig.live();
        TestGame.move(300, 200);
        TestGame.click(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertTrue(TestGame.frame(new Recorder()).filled(config.primaryColor));

        // age(400) lets the first ripple go, so the second frame can only show the new click.
        TestGame.age(400);
        config.showScreens = false;
        TestGame.click(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertFalse(TestGame.frame(new Recorder()).filled(config.primaryColor));
    }
}
