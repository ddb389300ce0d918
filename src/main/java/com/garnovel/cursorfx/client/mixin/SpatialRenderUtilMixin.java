/*
 * Lets SpatialGuiCompat take over the other mod's mapping from a screen position to an inventory
 * position: at the head of getInventoryMousePositionRay the coordinates and basis, taken as Object
 * through @Coerce, go to rayHit, and any result other than the UNKNOWN sentinel cancels the
 * original method with that value.
 */
package com.garnovel.cursorfx.client.mixin;

import com.garnovel.cursorfx.client.integration.SpatialGuiCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_6367;

import org.joml.Vector2d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "org.tastytrash.spatialGUI.util.RenderUtil", remap = false)
public abstract class SpatialRenderUtilMixin {

    @Inject(method = "getInventoryMousePositionRay", at = @At("HEAD"), cancellable = true, require = 0)
    private static void garnovelCursorFx$projectedRay(
        double screenX,
        double screenY,
        @Coerce Object basis,
        class_6367 target,
        CallbackInfoReturnable<Vector2d> cir
    ) {
        Object hit = SpatialGuiCompat.rayHit(screenX, screenY, basis);
        // UNKNOWN leaves the original computation in place
        if (hit != SpatialGuiCompat.UNKNOWN) {
            // The check against UNKNOWN is by identity, so any other object rayHit returns must be
            // a Vector2d for this cast to succeed.
            cir.setReturnValue((Vector2d) hit);
        }
    }
}
