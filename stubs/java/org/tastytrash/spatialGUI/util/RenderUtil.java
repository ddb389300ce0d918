// Stand-in for the SpatialGUI mod's RenderUtil: its own ray test is not rebuilt; it answers as if
// the inventory lay flat on the window.
package org.tastytrash.spatialGUI.util;

import net.minecraft.class_6367;

import org.joml.Vector2d;

public final class RenderUtil {
    private RenderUtil() {
    }

    public static Vector2d getInventoryMousePositionRay(double screenX, double screenY, InventoryBasis basis, class_6367 target) {
        return new Vector2d(screenX, screenY);
    }
}
