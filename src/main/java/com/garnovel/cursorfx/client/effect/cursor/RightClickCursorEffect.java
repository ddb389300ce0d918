/*
 * Builds a RIGHT cursor effect at the given point from the config's secondary and accent colors
 * and its right-click scale and duration, all read once when the effect is created.
 */
package com.garnovel.cursorfx.client.effect.cursor;

import com.garnovel.cursorfx.client.config.CursorFxConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RightClickCursorEffect extends ClickCursorEffect {

    public RightClickCursorEffect(double x, double y, CursorFxConfig config) {
        super(x, y, ClickCursorKind.RIGHT, config.secondaryColor, config.accentColor, config.rightClickCursorScale, config.rightClickCursorDurationMs);
    }

}
