/*
 * Checks the mapping from window pixels to a point on a plane floating in the world. Until a draw
 * has been captured, the mapping returns the input point as is. Once InventoryRenderer has drawn
 * with a perspective projection, the mapping casts a ray and returns null where it misses the
 * plane.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garnovel.cursorfx.test.TestGame;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Vector2d;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.tastytrash.spatialGUI.render.InventoryRenderer;
import org.tastytrash.spatialGUI.util.InventoryBasis;
import org.tastytrash.spatialGUI.util.RenderUtil;

class SpatialGuiTest {
    /** A 2 x 1.5 plane two units in front of the camera, facing it. */
    private static final InventoryBasis FACING = new InventoryBasis(new Vector3f(0, 0, -2), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), new Vector3f(0, 0, 1), 1.0F, 0.75F);

    private static Vector2d ray(double x, double y, Object basis) {
        return RenderUtil.getInventoryMousePositionRay(x, y, (InventoryBasis) basis, null);
    }

    @Test
    void aCapturedDrawLetsWindowPointsBeMappedOntoThePlane() {
        TestGame.client();
        // Nothing captured yet: unknown, so SpatialGUI's own answer stands.
        assertEquals(new Vector2d(600, 100), ray(600, 100, FACING));

        // 70-degree vertical field of view on the 854 x 480 window.
        RenderSystem.setProjectionMatrix(new Matrix4f().setPerspective((float) Math.toRadians(70), 854 / 480.0F, 0.05F, 100.0F));
        class_4587 matrices = new class_4587();
        new InventoryRenderer().renderInWorld(matrices);
        matrices.method_46416(0.0F, 0.0F, 5.0F);

        // The window centre hits the plane's centre and maps to itself.
        assertEquals(new Vector2d(427, 240), ray(427, 240, FACING));
        // Worked number: 533.75 is x 0.25 in normalised device coordinates; 0.25 × 1.779 × tan 35°
        // × 2 units ≈ 0.623 on the plane, and 427 + 0.623 × 427 ≈ 692.9.
        Vector2d hit = ray(533.75, 240, FACING);
        assertEquals(692.9, hit.x, 0.5);
        assertEquals(240.0, hit.y, 0.01);
        // The corner ray reaches about x −2.46 at the plane's depth, past its half-width of 1, so
        // it misses.
        assertNull(ray(5, 5, FACING));
        // A plane behind the camera can't be hit.
        assertNull(ray(427, 240, new InventoryBasis(new Vector3f(0, 0, 2), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), new Vector3f(0, 0, 1), 1.0F, 0.75F)));
    }
}
