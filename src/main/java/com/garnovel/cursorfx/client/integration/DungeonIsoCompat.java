/*
 * Reports whether the mod with id dungeons_iso is loaded, asking the Fabric loader on every call
 * rather than caching the answer.
 */
package com.garnovel.cursorfx.client.integration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class DungeonIsoCompat {
    private static final String MOD_ID = "dungeons_iso";

    private DungeonIsoCompat() {
    }

    public static boolean isInstalled() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }
}
