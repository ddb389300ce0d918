/*
 * Drives the settings screen's General and Motion pages to check how presets and the custom
 * override interact. Choosing a preset copies its values into the live config, and editing a value
 * switches the override on. Switching the override off puts the preset's values back.
 */
package com.garnovel.cursorfx.client;

import static com.garnovel.cursorfx.test.TestGame.clickButton;
import static com.garnovel.cursorfx.test.TestGame.clickOn;
import static com.garnovel.cursorfx.test.TestGame.retype;
import static com.garnovel.cursorfx.test.TestGame.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.config.CursorFxPreset;
import com.garnovel.cursorfx.client.config.CursorFxPresets;
import com.garnovel.cursorfx.test.TestGame;

import org.junit.jupiter.api.Test;

class PresetTest {
    @Test
    void choosingAPresetCopiesItEditingSetsTheOverrideAndSwitchingItOffReappliesThePreset() {
        TestGame.client().method_1507(new CursorFxConfigScreen(null));
        CursorFxConfig config = CursorFxConfig.live();
        TestGame.frame();

        // One click on the Preset row steps from the default to prism_pulse. It must copy that
        // preset's colour, trail mode, ripple profile and trail length into the live config object
        // fetched above.
        clickOn(row("Preset"));
        CursorFxPreset prism = CursorFxPresets.byId("prism_pulse");
        assertEquals("prism_pulse", config.preset);
        assertEquals(prism.primaryColor(), config.primaryColor);
        assertEquals("comet", config.trailMode);
        assertEquals("prism_pulse", config.leftRippleVisualProfile);
        assertEquals(prism.trailLength(), config.trailLength);
        assertEquals("Prism pulse", row("Preset").valueText());

        clickButton("Motion");
        // Typing a value away from the preset is what turns the override on, and the General
        // page's row then reads ON.
        retype("Trail length", "30");
        assertTrue(config.enableCustomOverride);
        clickButton("General");
        assertEquals("ON", row("Custom override").valueText());

        clickOn(row("Custom override"));
        assertFalse(config.enableCustomOverride);
        // Turning the override off restores the preset's trail length, undoing the 30 typed above.
        assertEquals(prism.trailLength(), config.trailLength);

        retypeAfterChoosing(config);
    }

    /** Choosing another preset clears an override that was switched on. */
    private static void retypeAfterChoosing(CursorFxConfig config) {
        clickOn(row("Custom override"));
        assertTrue(config.enableCustomOverride);
        // A second click steps the preset on to crimson_circuit, which clears the override and
        // copies that preset's spacing.
        clickOn(row("Preset"));
        assertEquals("crimson_circuit", config.preset);
        assertFalse(config.enableCustomOverride);
        assertEquals(CursorFxPresets.byId("crimson_circuit").trailSpacing(), config.trailSpacing);
    }
}
