/*
 * Checks pointer confinement in third person. Moving to 900, 520 and ticking brings the real
 * pointer back to the window's edge and the effects follow it, while with the HUD hidden or the
 * virtual cursor off the pointer stays put. pointer polls GLFW events before reading, so it sees
 * moves made since the last poll.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.test.TestGame;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfinementTest {
    private static double[] pointer() {
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwPollEvents();
        GLFW.glfwGetCursorPos(TestGame.window(), x, y);
        return new double[] {x[0], y[0]};
    }

    @Test
    void offWindowsACursorOutsideTheWindowIsBroughtBackAndTheEffectsFollowIt() throws InterruptedException {
        TestGame.view(false);
        TestGame.move(900, 520);
        TestGame.tick();

        assertFalse(WindowsCursorConfiner.isActive());
        // The bridge reports half the pulled-back position rounded down: 853 gives 426 and 479
        // gives 239, the same halving CursorBridgeTest shows.
        assertEquals(426.0, CursorFxCursorBridge.getCursorX());
        assertEquals(239.0, CursorFxCursorBridge.getCursorY());
        // The sleep gives the moved pointer time to land before it is read.
        Thread.sleep(100);
        double[] pointer = pointer();
        assertEquals(853.0, pointer[0], 1.0);
        assertEquals(479.0, pointer[1], 1.0);
    }

    @Test
    void theCursorIsLeftWhereItIsWithoutTheVirtualCursor() throws InterruptedException {
        TestGame.view(false);
        CursorFxConfig.live().showHud = false;
        // Sets a known start position, so the checks can tell that the pointer was not moved.
        GLFW.glfwSetCursorPos(TestGame.window(), 10, 10);
        TestGame.move(900, 520);
        TestGame.tick();
        Thread.sleep(100);
        double[] pointer = pointer();
        assertEquals(10.0, pointer[0], 1.0);
        assertEquals(10.0, pointer[1], 1.0);

        CursorFxConfig.live().showHud = true;
        CursorFxConfig.live().renderVirtualCursorHud = false;
        TestGame.tick();
        pointer = pointer();
        assertEquals(10.0, pointer[0], 1.0);
        assertEquals(10.0, pointer[1], 1.0);
    }
}
