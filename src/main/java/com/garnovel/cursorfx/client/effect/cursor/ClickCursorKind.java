/*
 * Tells left-click cursor effects apart from right-click ones.
 */
package com.garnovel.cursorfx.client.effect.cursor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum ClickCursorKind {
    LEFT,
    RIGHT
}
