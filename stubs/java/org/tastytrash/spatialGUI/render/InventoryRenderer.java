// Stand-in for the SpatialGUI mod's InventoryRenderer: draws nothing itself.
package org.tastytrash.spatialGUI.render;

import net.minecraft.class_4587;

public final class InventoryRenderer {
    public void renderInWorld(class_4587 matrices) {
    }
}
