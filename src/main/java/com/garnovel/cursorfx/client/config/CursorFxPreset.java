/*
 * Immutable bundle of a preset's id, its translation key and the values that
 * CursorFxConfig.applyPreset copies into the matching config fields.
 */
package com.garnovel.cursorfx.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * applyPreset copies neither id nor translationKey. Each other component goes into the config
 * field of the same name, and visualProfile also fills the six per-element profile fields.
 */
@Environment(EnvType.CLIENT)
public record CursorFxPreset(String id, String translationKey, int primaryColor, int secondaryColor, int accentColor,
                             String visualProfile, String trailMode, float cursorScale, float leftClickCursorScale,
                             float rightClickCursorScale, int leftClickCursorDurationMs,
                             int rightClickCursorDurationMs, float trailThickness, int trailLength,
                             int trailLifetimeMs, float trailSpacing, float trailDensity, float trailFadeSpeed,
                             float trailTurbulence, float leftClickTrailBoost, float rightClickTrailBoost,
                             int leftClickTrailDurationMs, int rightClickTrailDurationMs, float glowStrength,
                             float leftRippleScale, float rightRippleScale, int leftRippleDurationMs,
                             int rightRippleDurationMs, float leftRippleSpeed, float rightRippleSpeed,
                             float leftRippleArcBias, float rightRippleArcBias, int leftRippleLifetime,
                             int rightRippleLifetime) {
}
