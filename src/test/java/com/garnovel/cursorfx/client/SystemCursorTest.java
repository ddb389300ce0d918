/*
 * Checks, one tick at a time, whether the mod uses its styled system cursor and which GLFW cursor
 * mode the window ends in, as the view, the open screen and the settings change. With no screen in
 * third person the HUD settings decide, and with a screen open the screen settings decide. In
 * first person the cursor is disabled.
 */
package com.garnovel.cursorfx.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.integration.CursorImageLibrary;
import com.garnovel.cursorfx.client.integration.NativeCursorManager;
import com.garnovel.cursorfx.test.TestGame;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SystemCursorTest {
    /**
     * Reads GLFW's own input mode for the window, not a value the mod reports.
     */
    private static int cursorMode() {
        return GLFW.glfwGetInputMode(TestGame.window(), GLFW.GLFW_CURSOR);
    }

    /** One tick, then whether the styled cursor is shown and the GLFW cursor mode. */
    private static void assertAfterTick(boolean styled, int mode) {
        TestGame.tick();
        assertEquals(styled, NativeCursorManager.drawsMainCursor());
        assertEquals(mode, cursorMode());
    }

    @Test
    void eachTickTheSystemCursorFollowsTheViewTheScreenAndTheSettings() {
        TestGame.client().method_1507(null);
        TestGame.view(false);
        CursorFxConfig config = CursorFxConfig.live();
        // With the defaults in third person, the styled cursor is used in normal mode, and at
        // least one cursor has been created for it.
        assertAfterTick(true, GLFW.GLFW_CURSOR_NORMAL);
        assertFalse(TestGame.createdCursors.isEmpty());
        config.nativeSystemCursor = false;
        // Without the styled cursor, the system cursor is hidden instead.
        assertAfterTick(false, GLFW.GLFW_CURSOR_HIDDEN);
        // With the effects hidden nothing is drawn in its place, so the cursor is left alone.
        config.showHud = false;
        assertAfterTick(false, GLFW.GLFW_CURSOR_NORMAL);
        config.showHud = true;
        config.replaceSystemCursorHud = false;
        // Turning off replacement for the HUD also leaves the cursor normal.
        assertAfterTick(false, GLFW.GLFW_CURSOR_NORMAL);

        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        // The screen settings now decide: nativeSystemCursor is still off from above, so the
        // cursor is hidden again even though HUD replacement is off.
        assertAfterTick(false, GLFW.GLFW_CURSOR_HIDDEN);
        config.showScreens = false;
        assertAfterTick(false, GLFW.GLFW_CURSOR_NORMAL);
        config.showScreens = true;
        config.nativeSystemCursor = true;
        assertAfterTick(true, GLFW.GLFW_CURSOR_NORMAL);
        config.replaceSystemCursorScreens = false;
        assertAfterTick(false, GLFW.GLFW_CURSOR_NORMAL);

        TestGame.client().method_1507(null);
        TestGame.view(true);
        // First person disables the cursor and turns styling off, and method_1613 on field_1729
        // returns true.
        assertAfterTick(false, GLFW.GLFW_CURSOR_DISABLED);
        assertTrue(TestGame.client().field_1729.method_1613());
    }

    @Test
    void anEmptyStyledCursorFallsBackToHidingTheCursor() throws IOException {
        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        // A new TYPE_INT_ARGB image starts with every pixel at zero, so this cursor image has
        // nothing visible. With it selected, the styled cursor is dropped and the system cursor
        // hidden.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", CursorImageLibrary.libraryDir().resolve("blank.png").toFile());
        CursorFxConfig config = CursorFxConfig.live();
        config.nativeSystemCursor = true;
        config.replaceSystemCursorScreens = true;
        config.useImportedCursor = true;
        config.importedCursorId = "blank";
        assertAfterTick(false, GLFW.GLFW_CURSOR_HIDDEN);

        config.useImportedCursor = false;
        // With the imported image off, the same settings give the styled cursor again.
        assertAfterTick(true, GLFW.GLFW_CURSOR_NORMAL);
    }
}
