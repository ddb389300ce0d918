/*
 * Stores copies of the projection and model-view matrices from the last captured draw, then
 * answers whether a window-space point lands on a plane described by a caller-supplied basis
 * object. rayHit turns the point into a ray through the inverse of those matrices, intersects it
 * with the plane, and maps the hit back to window pixels. It returns the UNKNOWN sentinel when it
 * cannot decide, null on a certain miss, and a Vector2d on a hit. The plane accessors are looked
 * up by name and cached for one basis class, so captureDraw must run at least once before any
 * answer other than UNKNOWN is possible.
 */
package com.garnovel.cursorfx.client.integration;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Vector2d;
import org.joml.Vector3f;
import org.joml.Vector4f;

@Environment(EnvType.CLIENT)
public final class SpatialGuiCompat {

    /** Matrices of the last captured GUI design-plane draw; null until one occurs. */
    private static volatile Matrix4f projection;
    private static volatile Matrix4f modelView;

    /**
     * All six handles belong to basisClass; a different class that passes lookup replaces every
     * one of them.
     */
    private static MethodHandle centerOffset;
    private static MethodHandle right;
    private static MethodHandle up;
    private static MethodHandle normal;
    private static MethodHandle halfWidth;
    private static MethodHandle halfHeight;
    private static Class<?> basisClass;
    /**
     * Set after the first failed lookup and never cleared, so every later rayHit returns UNKNOWN.
     */
    private static boolean unusable;

    private SpatialGuiCompat() {
    }

    /** Records the matrices of a GUI design-plane draw. */
    public static void captureDraw(Matrix4f currentProjection, Matrix4f currentModelView) {
        // Copies are stored, so later changes to the caller's matrices do not alter what rayHit
        // sees.
        projection = new Matrix4f(currentProjection);
        modelView = new Matrix4f(currentModelView);
    }

    /**
     * Hit-tests a window-space point against a design-plane model.
     *
     * <p>Returns UNKNOWN when the test cannot be decided (no captured matrices, missing or mismatched
     * basis API). Returns a {@link Vector2d} of the game-framebuffer position on a hit, or null on a
     * certain miss.
     */
    public static Object rayHit(double windowX, double windowY, Object basis) {
        Matrix4f proj = projection;
        Matrix4f view = modelView;
        if (proj == null || view == null || basis == null || !accessors(basis.getClass())) {
            return UNKNOWN;
        }

        try {
            Vector3f center = (Vector3f) centerOffset.invoke(basis);
            Vector3f basisRight = (Vector3f) right.invoke(basis);
            Vector3f basisUp = (Vector3f) up.invoke(basis);
            Vector3f basisNormal = (Vector3f) normal.invoke(basis);
            float halfWidth = (float) SpatialGuiCompat.halfWidth.invoke(basis);
            float halfHeight = (float) SpatialGuiCompat.halfHeight.invoke(basis);

            class_310 client = class_310.method_1551();
            int windowWidth = client.method_22683().method_4489();
            int windowHeight = client.method_22683().method_4506();
            if (windowWidth <= 0 || windowHeight <= 0 || halfWidth <= 0 || halfHeight <= 0) {
                return UNKNOWN;
            }

            // Maps pixels to normalized device coordinates: windowX 0 gives -1 and windowWidth
            // gives 1, while windowY 0 gives +1 because device y points up.
            float ndcX = (float) (windowX / windowWidth * 2.0 - 1.0);
            float ndcY = (float) (1.0 - windowY / windowHeight * 2.0);

            // Inverting projection times model-view maps clip space back into the space where the
            // basis vectors are expressed.
            Matrix4f inverse = new Matrix4f(proj).mul(view).invert();
            // A singular matrix inverts to NaN or infinite entries, which no guard below catches.
            if (!inverse.isFinite()) {
                return UNKNOWN;
            }
            // Device depths -1 and 1 unproject to points on the near and far clip planes; dividing
            // by w below gives the ray's start and direction.
            Vector4f near = new Vector4f(ndcX, ndcY, -1.0F, 1.0F).mul(inverse);
            Vector4f far = new Vector4f(ndcX, ndcY, 1.0F, 1.0F).mul(inverse);
            if (Math.abs(near.w) < 1.0E-9F || Math.abs(far.w) < 1.0E-9F) {
                return UNKNOWN;
            }

            Vector3f origin = new Vector3f(near.x / near.w, near.y / near.w, near.z / near.w);
            Vector3f direction = new Vector3f(far.x / far.w, far.y / far.w, far.z / far.w).sub(origin);
            if (direction.lengthSquared() < 1.0E-12F) {
                return UNKNOWN;
            }
            direction.normalize();

            float denominator = direction.dot(basisNormal);
            if (Math.abs(denominator) < 1.0E-6F) {
                return null; // ray parallel to the plane: certain miss
            }

            // Distance along the normalized ray from its start to the plane through center,
            // measured along the plane normal.
            float distance = new Vector3f(center).sub(origin).dot(basisNormal) / denominator;
            if (distance <= 0) {
                return null; // plane behind the camera: certain miss
            }

            Vector3f local = new Vector3f(direction).mul(distance).add(origin).sub(center);
            float localRight = local.dot(basisRight);
            float localUp = local.dot(basisUp);

            // Model-local [-1, 1] -> viewport [0, 1]; up is flipped to a top-left origin below.
            float viewportX = localRight / halfWidth / 2.0F + 0.5F;
            float viewportY = localUp / halfHeight / 2.0F + 0.5F;
            if (viewportX < 0 || viewportX > 1 || viewportY < 0 || viewportY > 1) {
                return null;
            }

            // Example: viewportY 1 (the top edge, at plus halfHeight) gives y 0.
            return new Vector2d(viewportX * windowWidth, (1.0 - viewportY) * windowHeight);
        } catch (Throwable ignored) {
            return UNKNOWN;
        }
    }

    /**
     * Compared by identity; callers must check for this object before treating the result as a hit
     * or a miss.
     */
    public static final Object UNKNOWN = new Object();

    private static boolean accessors(Class<?> type) {
        if (unusable) {
            return false;
        }

        if (type == basisClass) {
            return true;
        }

        // publicLookup only finds public methods on accessible classes, so any other basis type
        // makes the helper unusable from then on.
        try {
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            centerOffset = lookup.findVirtual(type, "centerOffset", MethodType.methodType(Vector3f.class));
            right = lookup.findVirtual(type, "right", MethodType.methodType(Vector3f.class));
            up = lookup.findVirtual(type, "up", MethodType.methodType(Vector3f.class));
            normal = lookup.findVirtual(type, "normal", MethodType.methodType(Vector3f.class));
            halfWidth = lookup.findVirtual(type, "halfWidth", MethodType.methodType(float.class));
            halfHeight = lookup.findVirtual(type, "halfHeight", MethodType.methodType(float.class));
            basisClass = type;
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            unusable = true;
            return false;
        }
    }
}
