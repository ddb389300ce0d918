/*
 * Tags which click shapes a trail; the left and right trail bursts use LEFT_FOCUS and RIGHT_PHASE.
 */
package com.garnovel.cursorfx.client.effect.trail;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum TrailInfluence {
    BASE,
    LEFT_FOCUS,
    RIGHT_PHASE
}
