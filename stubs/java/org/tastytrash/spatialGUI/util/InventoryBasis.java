// Stand-in for the SpatialGUI mod's design-plane basis, with the public accessors SpatialGuiCompat reads.
package org.tastytrash.spatialGUI.util;

import org.joml.Vector3f;

public record InventoryBasis(Vector3f centerOffset, Vector3f right, Vector3f up, Vector3f normal, float halfWidth, float halfHeight) {
}
