/*
 * Creates a RIGHT_GATE ripple at the given point, taking the secondary and accent colors plus the
 * right-ripple duration, speed, scale and arc bias from the config at construction; the base class
 * raises durations under 40 ms to 40 ms.
 */
package com.garnovel.cursorfx.client.effect.ripple;

import com.garnovel.cursorfx.client.config.CursorFxConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RightClickRippleEffect extends RippleEffect {

    public RightClickRippleEffect(double x, double y, CursorFxConfig config) {
        super(
            x,
            y,
            RippleKind.RIGHT_GATE,
            config.secondaryColor,
            config.accentColor,
            config.rightRippleDurationMs,
            config.rightRippleSpeed,
            config.rightRippleScale,
            config.rightRippleArcBias
        );
    }

}
