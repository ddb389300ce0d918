/*
 * Adds hooks to LWJGL's static GLFW methods that copy their arguments into TestGame's static
 * fields, where the tests read them.
 */
package com.garnovel.cursorfx.test.mixin;

import com.garnovel.cursorfx.test.TestGame;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets the tests see which cursor GLFW was last told to show and the cursors created. */
@Mixin(value = GLFW.class, remap = false)
public abstract class GlfwRecorderMixin {
    /**
     * Recorded at HEAD, before the real call runs.
     */
    @Inject(method = "glfwSetCursor", at = @At("HEAD"))
    private static void cursorfxTest$set(long window, long cursor, CallbackInfo ci) {
        TestGame.shownCursor = cursor;
    }

    /**
     * The descriptor picks the GLFWImage overload, and RETURN records the cursor only once
     * creation returns.
     */
    @Inject(method = "glfwCreateCursor(Lorg/lwjgl/glfw/GLFWImage;II)J", at = @At("RETURN"))
    private static void cursorfxTest$create(GLFWImage image, int xhot, int yhot, CallbackInfoReturnable<Long> cir) {
        // The order is width, height, hotspot x, hotspot y, which StyledCursorImageTest indexes as
        // 0 to 3.
        TestGame.createdCursors.add(new int[] {image.width(), image.height(), xhot, yhot});
    }
}
