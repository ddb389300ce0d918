/*
 * Drives cursor effects from the game's mouse callbacks: each handler ignores events for any
 * window but the handle from client.method_22683().method_4490(), applies the same screen-or-world
 * gate, then passes the scaled, clamped cursor position to CursorFxEffectManager, and presses also
 * fire a click effect.
 */
package com.garnovel.cursorfx.client.mixin;

import com.garnovel.cursorfx.client.GarnovelCursorFxClient;
import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.effect.CursorFxEffectManager;
import com.garnovel.cursorfx.client.integration.DungeonIsoCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseMixin {

    @Inject(method = "onMouseButton", at = @At("HEAD"))
    private void garnovelCursorFx$onMouseButton(long window, int button, int action, int mods, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null || window != client.method_22683().method_4490()) {
            return;
        }

        // Releases and any other action return here, so only a press moves the effect cursor and
        // emits a click.
        if (action != GLFW.GLFW_PRESS) {
            return;
        }

        // This gate is repeated in onCursorPos; both copies must change together, or movement and
        // clicks would be filtered differently.
        CursorFxConfig config = CursorFxConfig.live();
        // Without a screen, effects only show in third person with the dungeon view mod present
        boolean shouldEmit = client.field_1755 == null
            ? (config.showHud && DungeonIsoCompat.isInstalled())
                && !client.field_1690.method_31044().method_31034()
            : config.showScreens;
        if (!shouldEmit) {
            return;
        }

        CursorFxEffectManager effects = CursorFxEffectManager.instance();
        // Each axis is the raw position times the method_4486 or method_4502 size over the
        // method_4480 or method_4507 size, then clamped: a raw x of 960 with 480 and 1920 gives
        // 240.
        effects.updateCursor(
            GarnovelCursorFxClient.clampScaledX(client, client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480()),
            GarnovelCursorFxClient.clampScaledY(client, client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507())
        );

        // The position is updated first so the click effect starts where the press happened; other
        // buttons such as the middle one emit nothing.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            effects.onLeftClick();
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            effects.onRightClick();
        }
    }

    /**
     * Runs at RETURN and reads the position back from client.field_1729 rather than the x and y
     * parameters, using the same scaling as the click handler.
     */
    @Inject(method = "onCursorPos", at = @At("RETURN"))
    private void garnovelCursorFx$onCursorPos(long window, double x, double y, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null || window != client.method_22683().method_4490()) {
            return;
        }

        CursorFxConfig config = CursorFxConfig.live();
        boolean shouldEmit = client.field_1755 == null
            ? (config.showHud && DungeonIsoCompat.isInstalled())
                && !client.field_1690.method_31044().method_31034()
            : config.showScreens;
        if (!shouldEmit) {
            return;
        }

        CursorFxEffectManager.instance().updateCursor(
            GarnovelCursorFxClient.clampScaledX(client, client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480()),
            GarnovelCursorFxClient.clampScaledY(client, client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507())
        );
    }
}
