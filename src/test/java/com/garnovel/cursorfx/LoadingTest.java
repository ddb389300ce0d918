/*
 * Checks that starting the client through TestGame leaves the mod fully loaded. Each mixin handler
 * is merged into its target class, the settings file exists with the default preset and schema,
 * and the config key is registered. merged only looks for a declared method whose name ends with
 * the handler's name, so it passes whatever prefix the merge adds.
 */
package com.garnovel.cursorfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.test.TestGame;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Arrays;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_312;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.tastytrash.spatialGUI.render.InventoryRenderer;
import org.tastytrash.spatialGUI.util.RenderUtil;

class LoadingTest {
    /** Mixin merges each handler into its target under a name that keeps the handler's own. */
    private static boolean merged(Class<?> target, String handler) {
        return Arrays.stream(target.getDeclaredMethods()).anyMatch(method -> method.getName().endsWith(handler));
    }

    @Test
    void loaderAppliesEveryMixinRunsTheEntrypointsAndTheModWritesItsSettings() throws Exception {
        // client() boots the game and loader, and the reflection checks and the file read below
        // depend on it having run.
        TestGame.client();

        assertTrue(merged(GLFW.class, "garnovelCursorFx$observeSet"));
        assertTrue(merged(class_312.class, "garnovelCursorFx$onMouseButton"));
        assertTrue(merged(class_312.class, "garnovelCursorFx$onCursorPos"));
        assertTrue(merged(class_437.class, "garnovelCursorFx$renderEffects"));
        assertTrue(merged(InventoryRenderer.class, "garnovelCursorFx$captureDraw"));
        assertTrue(merged(RenderUtil.class, "garnovelCursorFx$projectedRay"));

        // The file is read from disk rather than through CursorFxConfig, so this proves the mod
        // wrote it, with cyber_neon as the preset and 9 as the schema version.
        JsonObject settings = JsonParser.parseString(Files.readString(TestGame.configDir().resolve("garnovel_cursorfx.json"))).getAsJsonObject();
        assertEquals("cyber_neon", settings.get("preset").getAsString());
        assertEquals(9, settings.get("schemaVersion").getAsInt());

        // get(0) relies on the open-config key being the first binding registered through the
        // helper.
        class_304 openConfig = KeyBindingHelper.registered().get(0);
        assertEquals("key.garnovel_cursorfx.open_config", openConfig.translationKey());
        assertEquals(GLFW.GLFW_KEY_F10, openConfig.code());
    }
}
