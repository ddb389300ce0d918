/*
 * Creates a RIGHT_PHASE trail burst whose boost and duration come from the config's right-click
 * trail settings.
 */
package com.garnovel.cursorfx.client.effect.trail;

import com.garnovel.cursorfx.client.config.CursorFxConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RightClickTrailEffect extends ClickTrailEffect {

    public RightClickTrailEffect(CursorFxConfig config) {
        super(TrailInfluence.RIGHT_PHASE, config.rightClickTrailBoost, config.rightClickTrailDurationMs);
    }

}
