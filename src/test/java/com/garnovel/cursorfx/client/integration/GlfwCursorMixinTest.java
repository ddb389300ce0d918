/*
 * Checks how the mod treats a cursor that other code sets on the window while the styled cursor is
 * in use over a screen. A non-arrow standard cursor is left in place, while the arrow or no cursor
 * is replaced by the styled one on the next frame. Each check compares TestGame.shownCursor with
 * the handle that should be set.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.test.TestGame;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GlfwCursorMixinTest {
    private long styled;

    @BeforeEach
    void styledCursorOnAScreen() {
        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        TestGame.tick();
        assertTrue(NativeCursorManager.drawsMainCursor());
        // The styled cursor's handle, which later frames are expected to set again.
        this.styled = TestGame.shownCursor;
        assertNotEquals(0L, this.styled);
    }

    /** Something else shows a standard cursor; the next frame reasserts the styled one or not. */
    private long frameAfterShowing(int shape) {
        long cursor = GLFW.glfwCreateStandardCursor(shape);
        GLFW.glfwSetCursor(TestGame.window(), cursor);
        TestGame.frame();
        return cursor;
    }

    @Test
    void aNonArrowStandardCursorShownBySomethingElseIsNotCovered() {
        long hand = frameAfterShowing(GLFW.GLFW_HAND_CURSOR);
        assertEquals(hand, TestGame.shownCursor);

        // Once the hand cursor is destroyed, the next frame puts the styled cursor back.
        GLFW.glfwDestroyCursor(hand);
        TestGame.frame();
        assertEquals(this.styled, TestGame.shownCursor);
    }

    @Test
    void theArrowAndTheDefaultCursorAreCovered() {
        frameAfterShowing(GLFW.GLFW_ARROW_CURSOR);
        assertEquals(this.styled, TestGame.shownCursor);

        // A zero handle makes GLFW fall back to its default cursor, which is covered just like the
        // arrow.
        GLFW.glfwSetCursor(TestGame.window(), 0L);
        TestGame.frame();
        assertEquals(this.styled, TestGame.shownCursor);
    }
}
