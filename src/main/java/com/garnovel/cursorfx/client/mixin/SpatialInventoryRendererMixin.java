/*
 * Optionally hooks a class of another mod named only by string; @Pseudo with require = 0 lets
 * loading go on when that class or renderInWorld is absent. At the start of each renderInWorld
 * call it hands the current RenderSystem projection matrix and the matrix from
 * matrices.method_23760().method_23761() to SpatialGuiCompat.captureDraw.
 */
package com.garnovel.cursorfx.client.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.garnovel.cursorfx.client.integration.SpatialGuiCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "org.tastytrash.spatialGUI.render.InventoryRenderer", remap = false)
public abstract class SpatialInventoryRendererMixin {

    @Inject(method = "renderInWorld", at = @At("HEAD"), require = 0)
    private void garnovelCursorFx$captureDraw(
        class_4587 matrices,
        CallbackInfo ci
    ) {
        // Captured at HEAD, so the stored matrices are the ones in effect before the renderer
        // draws anything.
        SpatialGuiCompat.captureDraw(
            RenderSystem.getProjectionMatrix(),
            matrices.method_23760().method_23761()
        );
    }
}
