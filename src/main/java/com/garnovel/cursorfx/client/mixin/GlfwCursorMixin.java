/*
 * Observes native cursor calls made through GLFW's static API: after glfwSetCursor,
 * glfwCreateStandardCursor or glfwDestroyCursor returns, the window and cursor handles are handed
 * to NativeCursorManager, so it sees each cursor set, creation and destruction made by any caller.
 */
package com.garnovel.cursorfx.client.mixin;

import com.garnovel.cursorfx.client.integration.NativeCursorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = GLFW.class, remap = false)
public abstract class GlfwCursorMixin {

    /**
     * Injecting at RETURN means the call has already taken effect when it is reported.
     */
    @Inject(method = "glfwSetCursor", at = @At("RETURN"))
    private static void garnovelCursorFx$observeSet(long window, long cursor, CallbackInfo ci) {
        NativeCursorManager.observeSetCursor(window, cursor);
    }

    @Inject(method = "glfwCreateStandardCursor", at = @At("RETURN"))
    private static void garnovelCursorFx$observeStandard(int shape, CallbackInfoReturnable<Long> cir) {
        // getReturnValueJ reads the new cursor handle as a primitive long without unboxing.
        NativeCursorManager.observeStandardCursor(shape, cir.getReturnValueJ());
    }

    @Inject(method = "glfwDestroyCursor", at = @At("RETURN"))
    private static void garnovelCursorFx$observeDestroy(long cursor, CallbackInfo ci) {
        NativeCursorManager.observeDestroyCursor(cursor);
    }
}
