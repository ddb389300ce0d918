/*
 * Tells left-click ripples apart from right-click ones.
 */
package com.garnovel.cursorfx.client.effect.ripple;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum RippleKind {
    LEFT_STRIKE,
    RIGHT_GATE
}
