/*
 * Creates a LEFT_STRIKE ripple at the given point, taking the primary and accent colors plus the
 * left-ripple duration, speed, scale and arc bias from the config at construction; the base class
 * raises durations under 40 ms to 40 ms.
 */
package com.garnovel.cursorfx.client.effect.ripple;

import com.garnovel.cursorfx.client.config.CursorFxConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LeftClickRippleEffect extends RippleEffect {

    public LeftClickRippleEffect(double x, double y, CursorFxConfig config) {
        super(
            x,
            y,
            RippleKind.LEFT_STRIKE,
            config.primaryColor,
            config.accentColor,
            config.leftRippleDurationMs,
            config.leftRippleSpeed,
            config.leftRippleScale,
            config.leftRippleArcBias
        );
    }

}
