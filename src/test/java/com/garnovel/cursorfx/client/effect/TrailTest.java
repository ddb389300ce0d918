/*
 * Checks that sweeping the pointer lays trail segments that later frames draw until they age away.
 * No trail is laid with the trail off, the HUD hidden or a first-person view. Setup hides the
 * virtual cursor, so the trail is the only thing drawn.
 */
package com.garnovel.cursorfx.client.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.test.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrailTest {
    private CursorFxConfig config;

    @BeforeEach
    void thirdPersonWithoutTheVirtualCursor() {
        TestGame.client();
        this.config = CursorFxConfig.live();
        this.config.renderVirtualCursorHud = false;
        TestGame.view(false);
    }

    private static int sweep(double y) {
        // Seven moves 50 apart from x 100 to 400 at the given height, then the draw count of one
        // frame.
        for (int x = 100; x <= 400; x += 50) {
            TestGame.move(x, y);
        }
        return TestGame.frame().drawCalls();
    }

    @Test
    void mouseMovesLayTrailSegmentsThatFramesDrawUntilTheyAgeOut() throws InterruptedException {
        assertTrue(sweep(200) > 0);
        // age(600) returns a draw count, and zero means every segment laid above has expired.
        assertEquals(0, TestGame.age(600));
    }

    @Test
    void nothingIsLaidWithTheTrailOffInFirstPersonOrWithTheHudHidden() throws InterruptedException {
        this.config.enableTrail = false;
        assertEquals(0, sweep(100));
        this.config.enableTrail = true;
        this.config.showHud = false;
        assertEquals(0, sweep(200));
        this.config.showHud = true;
        TestGame.view(true);
        assertEquals(0, sweep(300));
        TestGame.view(false);
        assertTrue(sweep(400) > 0);
    }
}
