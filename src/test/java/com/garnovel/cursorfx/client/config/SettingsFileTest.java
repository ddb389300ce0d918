/*
 * Checks CursorFxConfig.load against hand-written JSON. Older schemas are migrated, out-of-range
 * numbers clamped, blank strings filled and unknown presets replaced, and old single flags are
 * mapped onto their split HUD and screen fields. loadFile writes the text to the path the mod
 * reads, so each test sees only the file it wrote. Malformed JSON is thrown rather than replaced
 * with defaults.
 */
package com.garnovel.cursorfx.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.test.TestGame;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SettingsFileTest {
    private static final Path FILE = TestGame.configDir().resolve("garnovel_cursorfx.json");

    private static CursorFxConfig loadFile(String json) throws IOException {
        // The config folder may not exist yet if this test runs first.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
        return CursorFxConfig.load();
    }

    @Test
    void olderFileIsMigratedClampedAndSavedAtTheCurrentSchema() throws IOException {
        CursorFxConfig config = loadFile("""
                {"schemaVersion": 1, "preset": "prism_pulse", "visualProfile": "cyber_neon", "trailVisualProfile": "aether_grid",
                 "leftRippleLifetime": 12, "leftRippleDurationMs": 100, "rightRippleLifetime": 99,
                 "renderVirtualCursor": false, "replaceSystemCursor": true, "nativeSystemCursor": false,
                 "cursorOpacity": 0.2, "useImportedCursor": true, "importedCursorId": "arrow", "cursorScale": 9.0, "trailLength": 1}
                """);

        // Traced from the schema 1 file: left duration 100 comes back as 600, the absent right
        // duration as 1400, right lifetime 99 as 48, cursorScale 9.0 as 1.04 and trail length 1 as
        // 4.
        assertEquals(600, config.leftRippleDurationMs);
        assertEquals(1400, config.rightRippleDurationMs);
        assertEquals(48, config.rightRippleLifetime);
        // The old profiles were cyber_neon and aether_grid, yet both, and the right ripple
        // profile, take the preset's id prism_pulse.
        assertEquals("prism_pulse", config.visualProfile);
        assertEquals("prism_pulse", config.trailVisualProfile);
        assertEquals("prism_pulse", config.rightRippleVisualProfile);
        assertEquals(1.04F, config.cursorScale);
        // The single renderVirtualCursor and replaceSystemCursor flags map onto the separate HUD
        // and screen flags. The file's off native cursor and 0.2 opacity come back as true and
        // 0.78, which the versionless file below shows are kept when no migration runs.
        assertFalse(config.renderVirtualCursorHud);
        assertFalse(config.renderVirtualCursorScreens);
        assertTrue(config.replaceSystemCursorScreens);
        assertTrue(config.nativeSystemCursor);
        assertEquals(0.78F, config.cursorOpacity);
        // The imported cursor arrow is dropped, and useImportedCursor goes off with it.
        assertFalse(config.useImportedCursor);
        assertEquals("", config.importedCursorId);
        assertEquals(4, config.trailLength);

        config.save();
        // Saving writes the current schema number, so the next load treats the file as current.
        assertEquals(CursorFxConfig.CURRENT_SCHEMA_VERSION, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().get("schemaVersion").getAsInt());
    }

    @Test
    void unknownPresetFallsBackToCyberNeonAndBlankValuesAreFilled() throws IOException {
        // At schema 9 only blank and unknown values are fixed. The combined renderVirtualCursor
        // reads true with only the screens flag on, and replaceSystemCursor reads false with both
        // its flags off.
        CursorFxConfig config = loadFile("""
                {"schemaVersion": 9, "preset": "retired", "visualProfile": " ", "cursorVisualProfile": "", "trailMode": "",
                 "importedCursorId": null, "renderVirtualCursorHud": false, "renderVirtualCursorScreens": true,
                 "replaceSystemCursorHud": false, "replaceSystemCursorScreens": false, "leftRippleLifetime": 2}
                """);

        // retired is not a known preset, so cyber_neon is used and the blank profiles take its id.
        // The blank trail mode becomes stream, the null imported id becomes empty, and lifetime 2
        // is raised to 6.
        assertEquals("cyber_neon", config.preset);
        assertEquals("cyber_neon", config.visualProfile);
        assertEquals("cyber_neon", config.cursorVisualProfile);
        assertEquals("stream", config.trailMode);
        assertEquals("", config.importedCursorId);
        assertTrue(config.renderVirtualCursor);
        assertFalse(config.replaceSystemCursor);
        assertEquals(6, config.leftRippleLifetime);
    }

    @Test
    void fileWithoutSchemaVersionCountsAsCurrentAndSkipsTheMigrations() throws IOException {
        // With no schemaVersion, the off native cursor and 0.3 opacity that the schema 1 file lost
        // are kept, and scale 2.0 stays as written.
        CursorFxConfig config = loadFile("{\"nativeSystemCursor\": false, \"cursorOpacity\": 0.3, \"preset\": \"aether_grid\", \"cursorScale\": 2.0}");

        assertFalse(config.nativeSystemCursor);
        assertEquals(0.3F, config.cursorOpacity);
        assertEquals(2.0F, config.cursorScale);
    }

    @Test
    void missingOrEmptyFileGivesTheDefaultPresetAndIsWritten() throws IOException {
        // With no file, load uses cyber_neon's values and writes the file out.
        Files.deleteIfExists(FILE);
        CursorFxConfig config = CursorFxConfig.load();
        assertEquals(CursorFxPresets.byId("cyber_neon").trailSpacing(), config.trailSpacing);
        assertTrue(Files.exists(FILE));

        // An empty file also loads as defaults, with a trail density of 0.80.
        assertEquals(0.80F, loadFile("").trailDensity);
    }

    @Test
    void malformedFileIsAnError() {
        // Broken JSON surfaces as Gson's JsonSyntaxException instead of a silent reset to
        // defaults.
        assertThrows(JsonSyntaxException.class, () -> loadFile("{\"preset\": cyber neon"));
    }
}
