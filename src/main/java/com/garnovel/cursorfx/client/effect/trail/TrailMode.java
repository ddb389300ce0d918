/*
 * Lists the trail drawing styles and converts each one to and from a lowercase text id.
 */
package com.garnovel.cursorfx.client.effect.trail;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum TrailMode {
    STREAM,
    COMET,
    CIRCUIT,
    BLADE;

    /**
     * Ignores case; null or an unknown name falls back to STREAM, e.g. "Comet" gives COMET and
     * "laser" gives STREAM.
     */
    public static TrailMode byId(String id) {
        if (id == null) {
            return STREAM;
        }

        try {
            return TrailMode.valueOf(id.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return STREAM;
        }
    }

    /**
     * Returns the form that byId reads back, e.g. CIRCUIT gives "circuit".
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
