package com.garnovel.cursorfx;

import net.fabricmc.api.ModInitializer;

public class GarnovelCursorFxMod implements ModInitializer {
    public static final String MOD_ID = "garnovel_cursorfx";

    /**
     * Left empty: all behaviour is registered by GarnovelCursorFxClient's client initializer.
     */
    @Override
    public void onInitialize() {
    }
}
