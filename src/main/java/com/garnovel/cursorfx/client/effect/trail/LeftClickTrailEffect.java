/*
 * Creates a LEFT_FOCUS trail burst whose boost and duration come from the config's left-click
 * trail settings.
 */
package com.garnovel.cursorfx.client.effect.trail;

import com.garnovel.cursorfx.client.config.CursorFxConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LeftClickTrailEffect extends ClickTrailEffect {

    public LeftClickTrailEffect(CursorFxConfig config) {
        super(TrailInfluence.LEFT_FOCUS, config.leftClickTrailBoost, config.leftClickTrailDurationMs);
    }

}
