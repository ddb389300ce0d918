/*
 * Records single frames after mouse clicks to check the click effects. A left click draws a ripple
 * in the primary colour and a right click one in the secondary colour, each with one stamp of the
 * cyber_neon cursor texture, and each effect has its own switch. Setup turns off the virtual
 * cursor and the trail and sets a third-person view, so a frame holds only click effects. Tests
 * call age(400) between clicks so one click's effects do not show up in the next recording.
 */
package com.garnovel.cursorfx.client.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.test.TestGame;
import com.garnovel.cursorfx.test.TestGame.Recorder;

import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClickTest {
    /**
     * The texture a click stamps; tests count how many draws use it.
     */
    private static final class_2960 STAMP = class_2960.method_60655("garnovel_cursorfx", "textures/gui/cursor/cyber_neon.png");
    private CursorFxConfig config;

    @BeforeEach
    void thirdPersonWithOnlyTheClickEffects() throws InterruptedException {
        TestGame.client();
        this.config = CursorFxConfig.live();
        this.config.renderVirtualCursorHud = false;
        this.config.enableTrail = false;
        TestGame.view(false);
        TestGame.move(400, 300);
        TestGame.age(400);
    }

    private Recorder clickAndDraw(int button) {
        // The click and its recorded frame come as a pair, so each recording holds only what this
        // click started.
        TestGame.click(button);
        return TestGame.frame(new Recorder());
    }

    @Test
    void leftAndRightPressesMakeTheirRippleAndStamp() throws InterruptedException {
        Recorder left = clickAndDraw(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertTrue(left.filled(this.config.primaryColor));
        // Checking that the other colour is absent shows that left and right clicks do not share a
        // ripple.
        assertFalse(left.filled(this.config.secondaryColor));
        assertEquals(1, left.textures.stream().filter(STAMP::equals).count());

        TestGame.age(400);
        Recorder right = clickAndDraw(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertTrue(right.filled(this.config.secondaryColor));
        assertFalse(right.filled(this.config.primaryColor));
        assertEquals(1, right.textures.stream().filter(STAMP::equals).count());
    }

    @Test
    void eachClickEffectHasItsOwnSetting() throws InterruptedException {
        this.config.enableLeftRipple = false;
        Recorder stampOnly = clickAndDraw(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertFalse(stampOnly.filled(this.config.primaryColor));
        // With the ripple off, the stamp is the only texture drawn and no primary fill appears.
        assertEquals(1, stampOnly.textures.size());

        TestGame.age(400);
        this.config.enableLeftRipple = true;
        this.config.enableLeftClickCursor = false;
        Recorder rippleOnly = clickAndDraw(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertTrue(rippleOnly.filled(this.config.primaryColor));
        assertTrue(rippleOnly.textures.isEmpty());

        TestGame.age(400);
        this.config.enableRightRipple = false;
        this.config.enableRightClickCursor = false;
        this.config.enableRightClickTrail = false;
        // With ripple, click cursor and click trail all off, a right click draws nothing at all.
        assertEquals(0, clickAndDraw(GLFW.GLFW_MOUSE_BUTTON_RIGHT).drawCalls());
    }

    /** The click trail draws nothing itself; it recolours the trail laid while it lasts. */
    private Recorder trailAfterClick(int button, boolean clickTrail) throws InterruptedException {
        TestGame.age(400);
        this.config.enableTrail = true;
        this.config.enableLeftClickTrail = clickTrail;
        this.config.enableRightClickTrail = clickTrail;
        this.config.enableLeftRipple = this.config.enableRightRipple = false;
        this.config.enableLeftClickCursor = this.config.enableRightClickCursor = false;
        // Every drawn effect is off at the click, so this frame must be empty; the click trail
        // only acts on the moves that follow.
        assertEquals(0, clickAndDraw(button).drawCalls());
        // Thirteen moves 25 apart sweep from x 100 to 400 to lay a trail after the click.
        for (int x = 100; x <= 400; x += 25) {
            TestGame.move(x, 200);
        }
        return TestGame.frame(new Recorder());
    }

    @Test
    void clickTrailsTurnTheTrailToTheirColoursEachGatedByItsSetting() throws InterruptedException {
        // The plain trail holds both colours. An active left click trail leaves no secondary and
        // an active right click trail no primary, while each changes nothing when its setting is
        // off.
        assertTrue(trailAfterClick(GLFW.GLFW_MOUSE_BUTTON_LEFT, false).filled(this.config.secondaryColor));
        assertFalse(trailAfterClick(GLFW.GLFW_MOUSE_BUTTON_LEFT, true).filled(this.config.secondaryColor));
        assertTrue(trailAfterClick(GLFW.GLFW_MOUSE_BUTTON_RIGHT, false).filled(this.config.primaryColor));
        assertFalse(trailAfterClick(GLFW.GLFW_MOUSE_BUTTON_RIGHT, true).filled(this.config.primaryColor));
    }
}
