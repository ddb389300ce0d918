/*
 * Lists the trail visual styles, each keyed by a string id. byId looks through every style for a
 * matching id and falls back to CYBER_NEON when none matches, including for a null id.
 */
package com.garnovel.cursorfx.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum CursorFxVisualProfile {
	CYBER_NEON("cyber_neon"),
	PRISM_PULSE("prism_pulse"),
	CRIMSON_CIRCUIT("crimson_circuit"),
	AETHER_GRID("aether_grid"),
	ANCIENT_MYTH("ancient_myth"),
	VIOLET_OVERDRIVE("violet_overdrive"),
	INFERNAL_GEM("infernal_gem");

	private final String id;

	CursorFxVisualProfile(String id) {
		this.id = id;
	}

	public String id() {
		return this.id;
	}

	public static CursorFxVisualProfile byId(String id) {
		for (CursorFxVisualProfile profile : values()) {
			if (profile.id.equals(id)) {
				return profile;
			}
		}
		return CYBER_NEON;
	}
}
