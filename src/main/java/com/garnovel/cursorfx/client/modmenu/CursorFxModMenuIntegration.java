/*
 * Supplies Mod Menu with a factory for the config screen; the constructor reference builds a
 * CursorFxConfigScreen from the parent screen Mod Menu passes in.
 */
package com.garnovel.cursorfx.client.modmenu;

import com.garnovel.cursorfx.client.CursorFxConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CursorFxModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return CursorFxConfigScreen::new;
    }
}
