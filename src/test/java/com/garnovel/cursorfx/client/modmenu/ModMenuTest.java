/*
 * Checks that the one "modmenu" entrypoint found on the class path builds CursorFxConfigScreen
 * over the screen it is given. It then checks that pressing Done brings back that same parent
 * screen.
 */
package com.garnovel.cursorfx.client.modmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garnovel.cursorfx.client.CursorFxConfigScreen;
import com.garnovel.cursorfx.test.TestGame;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ModMenuTest {
    @Test
    void modMenuOpensTheSettingsOverTheGivenParent() {
        TestGame.client();
        class_437 modList = new class_437(class_2561.method_43470("Mods")) {
        };
        TestGame.client().method_1507(modList);
        List<ModMenuApi> apis = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        // Exactly one mod on the class path declares a "modmenu" entrypoint.
        assertEquals(1, apis.size());

        TestGame.client().method_1507(apis.get(0).getModConfigScreenFactory().create(modList));
        assertInstanceOf(CursorFxConfigScreen.class, TestGame.client().field_1755);
        TestGame.frame();
        TestGame.clickButton("Done");
        // The very parent instance is back, not a new screen.
        assertSame(modList, TestGame.client().field_1755);
    }
}
