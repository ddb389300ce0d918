/*
 * Reads the cursor held by CursorFxEffectManager's singleton on every call, exposing whether it is
 * initialized and its x and y as doubles, with nothing cached here.
 */
package com.garnovel.cursorfx.client.integration;

import com.garnovel.cursorfx.client.effect.CursorFxEffectManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CursorFxCursorBridge {
    private CursorFxCursorBridge() {
    }

    public static boolean hasCursor() {
        return CursorFxEffectManager.instance().currentCursor().initialized();
    }

    public static double getCursorX() {
        return CursorFxEffectManager.instance().currentCursor().x();
    }

    public static double getCursorY() {
        return CursorFxEffectManager.instance().currentCursor().y();
    }
}
