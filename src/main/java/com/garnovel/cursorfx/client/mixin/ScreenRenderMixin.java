/*
 * Draws cursor effects on top of the active screen: after a screen's renderWithTooltip finishes,
 * NativeCursorManager.reassert is called with the window handle and then the effects are rendered
 * at the mouse position.
 */
package com.garnovel.cursorfx.client.mixin;

import com.garnovel.cursorfx.client.GarnovelCursorFxClient;
import com.garnovel.cursorfx.client.integration.NativeCursorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class ScreenRenderMixin {

    @Inject(method = "renderWithTooltip", at = @At("TAIL"))
    private void garnovelCursorFx$renderEffects(
        class_332 context,
        int mouseX,
        int mouseY,
        float delta,
        CallbackInfo ci
    ) {
        class_310 client = class_310.method_1551();
        // Only the instance stored in client.field_1755 continues, so any other class_437 rendered
        // in the same frame does not draw effects a second time.
        if (client.field_1755 != (Object) this) {
            return;
        }
        // reassert runs before renderScreen on every frame that this screen renders.
        NativeCursorManager.reassert(client.method_22683().method_4490());
        GarnovelCursorFxClient.renderScreen(context, mouseX, mouseY);
    }
}
