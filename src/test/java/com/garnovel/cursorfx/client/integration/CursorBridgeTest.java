/*
 * Checks what CursorFxCursorBridge reports: nothing before the first move, then half the pointer
 * position rounded down, both in third person and over a screen, and nothing again after a tick in
 * first person.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.test.TestGame;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class CursorBridgeTest {
    @Test
    void theBridgeReportsThePositionTheEffectsUse() {
        TestGame.view(false);
        assertFalse(CursorFxCursorBridge.hasCursor());

        TestGame.move(300, 200);
        assertTrue(CursorFxCursorBridge.hasCursor());
        // 300, 200 reports as 150, 100.
        assertEquals(150.0, CursorFxCursorBridge.getCursorX());
        assertEquals(100.0, CursorFxCursorBridge.getCursorY());

        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        TestGame.move(101, 61);
        TestGame.frame();
        // 101, 61 halves to 50.5, 30.5 and reports as 50, 30, so the halves are rounded down.
        assertEquals(50.0, CursorFxCursorBridge.getCursorX());
        assertEquals(30.0, CursorFxCursorBridge.getCursorY());

        TestGame.client().method_1507(null);
        TestGame.view(true);
        TestGame.tick();
        assertFalse(CursorFxCursorBridge.hasCursor());
    }
}
