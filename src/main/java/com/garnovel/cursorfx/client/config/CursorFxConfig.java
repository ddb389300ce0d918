/*
 * Holds every cursor-effect setting as public fields, which Gson reads from and writes to
 * garnovel_cursorfx.json in the Fabric config directory. live() returns one shared instance,
 * loaded on first use. Loading runs normalize, which migrates values by the stored schemaVersion
 * and clamps each numeric field to its range. save also normalizes before writing, so only
 * normalized values are written. applyPreset overwrites colours, profiles, trail, click-cursor and
 * ripple values, while display toggles and opacities are left alone. A missing file, an I/O
 * failure or a null parse result yields defaults with the selected preset applied, and these are
 * written back.
 */
package com.garnovel.cursorfx.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class CursorFxConfig {
    /**
     * normalize writes this number into every loaded or saved config after reading the old one, so
     * each migration step runs at most once per file.
     */
    public static final int CURRENT_SCHEMA_VERSION = 9;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("garnovel_cursorfx.json");
    /**
     * Set on the first live() call and never replaced by this class afterwards.
     */
    private static CursorFxConfig live;

    /**
     * The class has an implicit no-argument constructor, so Gson runs these initializers before
     * reading and keys missing from the file keep these defaults. A file without schemaVersion
     * therefore reads as current and skips every migration.
     */
    public int schemaVersion = CURRENT_SCHEMA_VERSION;
    public String preset = CursorFxPresets.DEFAULT;
    public boolean enableCustomOverride = false;
    public int primaryColor = 0xFF35F2FF;
    public int secondaryColor = 0xFFB14CFF;
    public int accentColor = 0xFFF3F8FF;
    public String visualProfile = "cyber_neon";
    public String cursorVisualProfile = "cyber_neon";
    public String trailVisualProfile = "cyber_neon";
    public String leftClickCursorVisualProfile = "cyber_neon";
    public String rightClickCursorVisualProfile = "cyber_neon";
    public String leftRippleVisualProfile = "cyber_neon";
    public String rightRippleVisualProfile = "cyber_neon";
    public String trailMode = "stream";
    public boolean showHud = true;
    public boolean showScreens = true;
    /**
     * Combined flags that normalize recomputes as the OR of their HUD and screen counterparts.
     * Files below schema 5 seed the per-context flags from them.
     */
    public boolean renderVirtualCursor = true;
    public boolean replaceSystemCursor = true;
    public boolean renderVirtualCursorHud = true;
    public boolean renderVirtualCursorScreens = true;
    public boolean replaceSystemCursorHud = true;
    public boolean replaceSystemCursorScreens = true;
    public boolean nativeSystemCursor = true;
    public boolean useImportedCursor = false;
    public boolean enableTrail = true;
    public boolean persistentFocusTrail = true;
    public boolean enableLeftClickCursor = true;
    public boolean enableRightClickCursor = true;
    public boolean enableLeftRipple = true;
    public boolean enableRightRipple = true;
    public boolean enableLeftClickTrail = true;
    public boolean enableRightClickTrail = true;
    public float cursorScale = 1.0F;
    public float cursorOpacity = 0.78F;
    public float clickCursorOpacity = 0.72F;
    public float leftClickCursorScale = 1.0F;
    public float rightClickCursorScale = 1.1F;
    public int leftClickCursorDurationMs = 120;
    public int rightClickCursorDurationMs = 170;
    public int trailLength = 12;
    public int trailLifetimeMs = 160;
    public float trailThickness = 1.8F;
    public float trailSpacing = 4.2F;
    public float trailDensity = 0.78F;
    public float trailFadeSpeed = 1.34F;
    public float trailTurbulence = 0.10F;
    public float leftClickTrailBoost = 1.22F;
    public float rightClickTrailBoost = 1.10F;
    public int leftClickTrailDurationMs = 110;
    public int rightClickTrailDurationMs = 160;
    public float glowStrength = 0.72F;
    public float leftRippleScale = 1.0F;
    public float rightRippleScale = 1.08F;
    public int leftRippleDurationMs = 140;
    public int rightRippleDurationMs = 180;
    public float leftRippleSpeed = 1.05F;
    public float rightRippleSpeed = 0.82F;
    public float leftRippleArcBias = 0.0F;
    public float rightRippleArcBias = 0.35F;
    public int leftRippleLifetime = 10;
    public int rightRippleLifetime = 14;
    /**
     * normalize replaces null with an empty string, so readers of this field never see null after
     * a load or save.
     */
    public String importedCursorId = "";

    public static CursorFxConfig live() {
        if (live == null) {
            live = load();
        }
        return live;
    }

    /**
     * Returns the parsed file after normalize. It falls through to defaults when the file is
     * absent, when Gson returns null as it does for empty input, or when reading throws
     * IOException. The default path applies the preset and saves, so the file exists afterwards
     * unless the write fails.
     */
    public static CursorFxConfig load() {
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                CursorFxConfig config = GSON.fromJson(reader, CursorFxConfig.class);
                if (config != null) {
                    config.normalize();
                    return config;
                }
            } catch (IOException ignored) {
            }
        }

        CursorFxConfig config = new CursorFxConfig();
        config.applyPreset(CursorFxPresets.byId(config.preset));
        config.save();
        return config;
    }

    /**
     * Normalizes this instance in place before writing, so callers also see the clamped values.
     * Failures to create the directory or write the file are swallowed, leaving the in-memory
     * config as the only copy.
     */
    public void save() {
        normalize();
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * With enableCustomOverride set, hand-edited values are kept. Otherwise every
     * preset-controlled field is reset from the selected preset.
     */
    public void applySelectedPresetIfNeeded() {
        if (!this.enableCustomOverride) {
            this.applyPreset(CursorFxPresets.byId(this.preset));
        }
    }

    /**
     * Copies the preset's single visualProfile into all seven profile fields, resetting
     * per-element looks to one. The preset id, show and replace toggles, enable flags, opacities
     * and imported-cursor fields are untouched.
     */
    public void applyPreset(CursorFxPreset preset) {
        this.primaryColor = preset.primaryColor();
        this.secondaryColor = preset.secondaryColor();
        this.accentColor = preset.accentColor();
        this.visualProfile = preset.visualProfile();
        this.cursorVisualProfile = preset.visualProfile();
        this.trailVisualProfile = preset.visualProfile();
        this.leftClickCursorVisualProfile = preset.visualProfile();
        this.rightClickCursorVisualProfile = preset.visualProfile();
        this.leftRippleVisualProfile = preset.visualProfile();
        this.rightRippleVisualProfile = preset.visualProfile();
        this.trailMode = preset.trailMode();
        this.cursorScale = preset.cursorScale();
        this.leftClickCursorScale = preset.leftClickCursorScale();
        this.rightClickCursorScale = preset.rightClickCursorScale();
        this.leftClickCursorDurationMs = preset.leftClickCursorDurationMs();
        this.rightClickCursorDurationMs = preset.rightClickCursorDurationMs();
        this.trailThickness = preset.trailThickness();
        this.trailLength = preset.trailLength();
        this.trailLifetimeMs = preset.trailLifetimeMs();
        this.trailSpacing = preset.trailSpacing();
        this.trailDensity = preset.trailDensity();
        this.trailFadeSpeed = preset.trailFadeSpeed();
        this.trailTurbulence = preset.trailTurbulence();
        this.leftClickTrailBoost = preset.leftClickTrailBoost();
        this.rightClickTrailBoost = preset.rightClickTrailBoost();
        this.leftClickTrailDurationMs = preset.leftClickTrailDurationMs();
        this.rightClickTrailDurationMs = preset.rightClickTrailDurationMs();
        this.glowStrength = preset.glowStrength();
        this.leftRippleScale = preset.leftRippleScale();
        this.rightRippleScale = preset.rightRippleScale();
        this.leftRippleDurationMs = preset.leftRippleDurationMs();
        this.rightRippleDurationMs = preset.rightRippleDurationMs();
        this.leftRippleSpeed = preset.leftRippleSpeed();
        this.rightRippleSpeed = preset.rightRippleSpeed();
        this.leftRippleArcBias = preset.leftRippleArcBias();
        this.rightRippleArcBias = preset.rightRippleArcBias();
        this.leftRippleLifetime = preset.leftRippleLifetime();
        this.rightRippleLifetime = preset.rightRippleLifetime();
    }

    /**
     * Captures the loaded version before overwriting it, so each block below still sees the file's
     * original number. For example, a version-4 file runs the <5, <6, <7, <8 and <9 blocks but
     * skips the <2, <3 and <4 ones.
     */
    private void normalize() {
        int loadedSchemaVersion = this.schemaVersion;
        this.schemaVersion = CURRENT_SCHEMA_VERSION;
        if (loadedSchemaVersion < 2) {
            // Raises each ripple duration to at least 50 ms per lifetime unit, keeping a longer
            // stored value. Lifetime 14 with duration 180 gives max(180, 700) = 700.
            this.leftRippleDurationMs = Math.max(this.leftRippleDurationMs, this.leftRippleLifetime * 50);
            this.rightRippleDurationMs = Math.max(this.rightRippleDurationMs, this.rightRippleLifetime * 50);
        }
        // Only known preset ids refresh values from their preset here. Unknown ids keep their
        // stored values and are replaced with the default id further down.
        if (loadedSchemaVersion < 3 && CursorFxPresets.all().containsKey(this.preset)) {
            this.visualProfile = CursorFxPresets.byId(this.preset).visualProfile();
        }
        if (loadedSchemaVersion < 4 && CursorFxPresets.all().containsKey(this.preset)) {
            CursorFxPreset preset = CursorFxPresets.byId(this.preset);
            this.cursorScale = preset.cursorScale();
            this.leftClickCursorScale = preset.leftClickCursorScale();
            this.rightClickCursorScale = preset.rightClickCursorScale();
            this.leftClickCursorDurationMs = preset.leftClickCursorDurationMs();
            this.rightClickCursorDurationMs = preset.rightClickCursorDurationMs();
            this.leftClickTrailBoost = preset.leftClickTrailBoost();
            this.rightClickTrailBoost = preset.rightClickTrailBoost();
            this.leftClickTrailDurationMs = preset.leftClickTrailDurationMs();
            this.rightClickTrailDurationMs = preset.rightClickTrailDurationMs();
        }
        if (loadedSchemaVersion < 5) {
            this.renderVirtualCursorHud = this.renderVirtualCursor;
            this.renderVirtualCursorScreens = this.renderVirtualCursor;
            this.replaceSystemCursorHud = this.replaceSystemCursor;
            this.replaceSystemCursorScreens = this.replaceSystemCursor;
        }
        if (loadedSchemaVersion < 6) {
            // Per-element profiles are seeded from the base profile, which the <3 step may already
            // have refreshed.
            this.cursorVisualProfile = this.visualProfile;
            this.trailVisualProfile = this.visualProfile;
            this.leftClickCursorVisualProfile = this.visualProfile;
            this.rightClickCursorVisualProfile = this.visualProfile;
            this.leftRippleVisualProfile = this.visualProfile;
            this.rightRippleVisualProfile = this.visualProfile;
        }
        // This block runs before the <7 and <8 blocks. Each touches different fields, so their
        // order does not change the result.
        if (loadedSchemaVersion < 9) {
            this.nativeSystemCursor = true;
        }
        if (loadedSchemaVersion < 7) {
            this.cursorOpacity = 0.78F;
            this.clickCursorOpacity = 0.72F;
        }
        if (loadedSchemaVersion < 8) {
            this.useImportedCursor = false;
            this.importedCursorId = "";
        }
        // Clamps every numeric setting to a fixed range on each load and save. A stored
        // trailLength of 100 becomes 64, and 2 becomes 4. The right ripple limits (1400 ms and 48)
        // are wider than the left ones (1200 ms and 40).
        this.cursorScale = Math.max(0.05F, Math.min(2.5F, this.cursorScale));
        this.cursorOpacity = Math.max(0.10F, Math.min(1.0F, this.cursorOpacity));
        this.clickCursorOpacity = Math.max(0.10F, Math.min(1.0F, this.clickCursorOpacity));
        this.leftClickCursorScale = Math.max(0.05F, Math.min(3.0F, this.leftClickCursorScale));
        this.rightClickCursorScale = Math.max(0.05F, Math.min(3.0F, this.rightClickCursorScale));
        this.leftClickCursorDurationMs = Math.max(50, Math.min(1200, this.leftClickCursorDurationMs));
        this.rightClickCursorDurationMs = Math.max(50, Math.min(1200, this.rightClickCursorDurationMs));
        this.trailLength = Math.max(4, Math.min(64, this.trailLength));
        this.trailLifetimeMs = Math.max(80, Math.min(1200, this.trailLifetimeMs));
        this.trailThickness = Math.max(0.5F, Math.min(8.0F, this.trailThickness));
        this.trailSpacing = Math.max(1.0F, Math.min(12.0F, this.trailSpacing));
        this.trailDensity = Math.max(0.45F, Math.min(1.65F, this.trailDensity));
        this.trailFadeSpeed = Math.max(0.6F, Math.min(2.4F, this.trailFadeSpeed));
        this.trailTurbulence = Math.max(0.0F, Math.min(1.0F, this.trailTurbulence));
        this.leftClickTrailBoost = Math.max(0.5F, Math.min(2.0F, this.leftClickTrailBoost));
        this.rightClickTrailBoost = Math.max(0.5F, Math.min(2.0F, this.rightClickTrailBoost));
        this.leftClickTrailDurationMs = Math.max(50, Math.min(1200, this.leftClickTrailDurationMs));
        this.rightClickTrailDurationMs = Math.max(50, Math.min(1200, this.rightClickTrailDurationMs));
        this.glowStrength = Math.max(0.0F, Math.min(1.0F, this.glowStrength));
        this.leftRippleScale = Math.max(0.4F, Math.min(2.5F, this.leftRippleScale));
        this.rightRippleScale = Math.max(0.4F, Math.min(2.5F, this.rightRippleScale));
        this.leftRippleDurationMs = Math.max(60, Math.min(1200, this.leftRippleDurationMs));
        this.rightRippleDurationMs = Math.max(60, Math.min(1400, this.rightRippleDurationMs));
        this.leftRippleSpeed = Math.max(0.2F, Math.min(4.0F, this.leftRippleSpeed));
        this.rightRippleSpeed = Math.max(0.2F, Math.min(4.0F, this.rightRippleSpeed));
        this.leftRippleArcBias = Math.max(0.0F, Math.min(1.0F, this.leftRippleArcBias));
        this.rightRippleArcBias = Math.max(0.0F, Math.min(1.0F, this.rightRippleArcBias));
        this.leftRippleLifetime = Math.max(6, Math.min(40, this.leftRippleLifetime));
        this.rightRippleLifetime = Math.max(6, Math.min(48, this.rightRippleLifetime));
        if (this.trailMode == null || this.trailMode.isBlank()) {
            this.trailMode = "stream";
        }
        // A blank base profile is filled from the preset before the per-element fallbacks copy it,
        // so this check must stay above them.
        if (this.visualProfile == null || this.visualProfile.isBlank()) {
            this.visualProfile = CursorFxPresets.byId(this.preset).visualProfile();
        }
        if (this.cursorVisualProfile == null || this.cursorVisualProfile.isBlank()) {
            this.cursorVisualProfile = this.visualProfile;
        }
        if (this.trailVisualProfile == null || this.trailVisualProfile.isBlank()) {
            this.trailVisualProfile = this.visualProfile;
        }
        if (this.leftClickCursorVisualProfile == null || this.leftClickCursorVisualProfile.isBlank()) {
            this.leftClickCursorVisualProfile = this.visualProfile;
        }
        if (this.rightClickCursorVisualProfile == null || this.rightClickCursorVisualProfile.isBlank()) {
            this.rightClickCursorVisualProfile = this.visualProfile;
        }
        if (this.leftRippleVisualProfile == null || this.leftRippleVisualProfile.isBlank()) {
            this.leftRippleVisualProfile = this.visualProfile;
        }
        if (this.rightRippleVisualProfile == null || this.rightRippleVisualProfile.isBlank()) {
            this.rightRippleVisualProfile = this.visualProfile;
        }
        if (!CursorFxPresets.all().containsKey(this.preset)) {
            this.preset = CursorFxPresets.DEFAULT;
        }
        if (this.importedCursorId == null) {
            this.importedCursorId = "";
        }
        // Keeps the combined flags equal to the OR of the per-context flags, so each one is true
        // when either context enables it.
        this.renderVirtualCursor = this.renderVirtualCursorHud || this.renderVirtualCursorScreens;
        this.replaceSystemCursor = this.replaceSystemCursorHud || this.replaceSystemCursorScreens;
    }
}
