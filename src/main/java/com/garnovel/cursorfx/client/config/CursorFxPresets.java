/*
 * Holds a fixed table of cursor effect presets keyed by id, filled once by the static block and
 * read through byId and all. The map keeps registration order, so iteration follows the order of
 * the register calls. Lookups for an unknown id fall back to the preset stored under DEFAULT.
 */
package com.garnovel.cursorfx.client.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CursorFxPresets {
	/**
	 * A LinkedHashMap is used so that all() yields presets in the order they are registered below.
	 */
	private static final Map<String, CursorFxPreset> PRESETS = new LinkedHashMap<>();
	/**
	 * This must equal an id registered below, or byId returns null for unknown ids.
	 */
	public static final String DEFAULT = "cyber_neon";

	static {
		// register keys each preset by its id(). A repeated id would replace the earlier entry but
		// keep that entry's original position in iteration order.
		register(new CursorFxPreset("cyber_neon", "preset.garnovel_cursorfx.cyber_neon", 0xFF35F2FF, 0xFFB14CFF, 0xFFF3F8FF, "cyber_neon", "stream", 1.0f, 1.0f, 1.08f, 120, 160, 1.8f, 12, 160, 4.2f, 0.80f, 1.32f, 0.10f, 1.10f, 1.02f, 90, 120, 0.64f, 0.94f, 1.00f, 140, 180, 1.08f, 0.82f, 0.04f, 0.30f, 10, 14));
		register(new CursorFxPreset("prism_pulse", "preset.garnovel_cursorfx.prism_pulse", 0xFFF4FBFF, 0xFFFF55E0, 0xFF74F3FF, "prism_pulse", "comet", 1.04f, 1.10f, 1.22f, 150, 220, 1.9f, 14, 180, 3.8f, 0.82f, 1.18f, 0.26f, 1.08f, 1.12f, 100, 160, 0.62f, 0.98f, 1.06f, 160, 220, 0.96f, 0.90f, 0.16f, 0.42f, 10, 16));
		register(new CursorFxPreset("crimson_circuit", "preset.garnovel_cursorfx.crimson_circuit", 0xFFFF4A6A, 0xFFFF3DE7, 0xFFFFF3F8, "crimson_circuit", "circuit", 0.96f, 0.94f, 1.08f, 100, 150, 1.8f, 12, 150, 5.0f, 0.72f, 1.42f, 0.04f, 1.14f, 0.94f, 90, 120, 0.68f, 0.96f, 0.94f, 130, 170, 1.28f, 0.72f, 0.00f, 0.36f, 9, 14));
		register(new CursorFxPreset("aether_grid", "preset.garnovel_cursorfx.aether_grid", 0xFF61FFD5, 0xFFDAFEFF, 0xFF27A4FF, "aether_grid", "circuit", 0.92f, 0.90f, 1.02f, 105, 170, 1.5f, 10, 130, 6.2f, 0.62f, 1.52f, 0.02f, 1.02f, 0.92f, 80, 110, 0.52f, 0.84f, 0.82f, 120, 150, 1.34f, 0.66f, 0.00f, 0.18f, 8, 12));
		register(new CursorFxPreset("ancient_myth", "preset.garnovel_cursorfx.ancient_myth", 0xFFC8A671, 0xFF6E4E31, 0xFFF0E2C1, "ancient_myth", "comet", 1.06f, 1.12f, 1.20f, 150, 210, 1.9f, 13, 170, 4.0f, 0.78f, 1.10f, 0.20f, 1.10f, 1.06f, 100, 150, 0.66f, 0.98f, 0.96f, 160, 220, 0.92f, 0.78f, 0.12f, 0.38f, 10, 16));
		register(new CursorFxPreset("violet_overdrive", "preset.garnovel_cursorfx.violet_overdrive", 0xFF26ECFF, 0xFFFF3DF2, 0xFFB56BFF, "violet_overdrive", "blade", 1.08f, 1.18f, 1.28f, 135, 210, 2.0f, 14, 170, 3.8f, 0.88f, 1.18f, 0.24f, 1.14f, 1.16f, 100, 160, 0.70f, 1.02f, 1.08f, 150, 220, 1.12f, 0.92f, 0.18f, 0.44f, 10, 16));
	}

	private CursorFxPresets() {
	}

	private static void register(CursorFxPreset preset) {
		PRESETS.put(preset.id(), preset);
	}

	public static CursorFxPreset byId(String id) {
		// The fallback is looked up on every call, even when id is found. An unknown or null id
		// yields the cyber_neon preset.
		return PRESETS.getOrDefault(id, PRESETS.get(DEFAULT));
	}

	/**
	 * Returns the backing map itself, not a copy, so any change made through it also changes what
	 * byId returns.
	 */
	public static Map<String, CursorFxPreset> all() {
		return PRESETS;
	}
}
