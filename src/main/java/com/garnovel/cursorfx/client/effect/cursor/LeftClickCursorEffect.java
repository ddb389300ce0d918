/*
 * Builds a LEFT cursor effect at the given point from the config's primary and accent colors and
 * its left-click scale and duration, all read once when the effect is created.
 */
package com.garnovel.cursorfx.client.effect.cursor;

import com.garnovel.cursorfx.client.config.CursorFxConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LeftClickCursorEffect extends ClickCursorEffect {

    public LeftClickCursorEffect(double x, double y, CursorFxConfig config) {
        super(x, y, ClickCursorKind.LEFT, config.primaryColor, config.accentColor, config.leftClickCursorScale, config.leftClickCursorDurationMs);
    }

}
