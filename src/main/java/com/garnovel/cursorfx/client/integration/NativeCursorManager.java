package com.garnovel.cursorfx.client.integration;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.effect.CursorFxEffectManager;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;

@Environment(EnvType.CLIENT)
public final class NativeCursorManager {

    /**
     * Created on first use and kept for reuse; 0 means not created yet or creation failed, and a
     * failed creation is retried on the next call.
     */
    private static long transparentCursor;
    private static final int CURSOR_SIZE = 16;
    private static final int HOTSPOT_X = 1;
    private static final int HOTSPOT_Y = 1;

    // --- Native styled-cursor system ---

    /** Half-size of the source render area, in framebuffer pixels. */
    private static final int REACH = 256;
    /**
     * Longest edge of the output image; a larger crop is scaled down, a smaller one is never
     * scaled up.
     */
    private static final int MAX_CURSOR = 128;

    /** The styled (image) cursor currently handed to GLFW, or 0. */
    private static long styledCursor;
    /** Signature of the settings the styled cursor was built from; a change triggers a rebuild. */
    private static Signature styledSignature;
    /** True while the styled cursor should stay shown. */
    private static boolean engaged;

    /**
     * Millisecond time of the last lookup and the value it returned; between lookups that value is
     * reused whatever id is asked for.
     */
    private static long lastImportedCheck;
    private static long importedModified;

    private NativeCursorManager() {
    }

    // --- Observation feeds ---
    //
    // Track which cursor GLFW was last told to show, and which handles are standard shapes,
    // so re-assertion only replaces a plain pointer and leaves other shapes alone.

    /** Window and cursor of the most recent glfwSetCursor call. */
    private static volatile long shownWindow;
    private static volatile long shownCursor;

    /** Standard cursor handles → their standard shape. */
    private static final Map<Long, Integer> STANDARD_SHAPES = new ConcurrentHashMap<>();

    /**
     * A 0 cursor is recorded as is and later counts as the default arrow.
     */
    public static void observeSetCursor(long window, long cursor) {
        shownWindow = window;
        shownCursor = cursor;
    }

    /**
     * Handle 0 is a failed creation and is never mapped to a shape.
     */
    public static void observeStandardCursor(int shape, long handle) {
        if (handle != 0) {
            STANDARD_SHAPES.put(handle, shape);
        }
    }

    /**
     * Forget the handle so a later handle with the same value is not taken for a standard shape,
     * and so a destroyed cursor is not treated as still shown.
     */
    public static void observeDestroyCursor(long handle) {
        STANDARD_SHAPES.remove(handle);
        if (handle == shownCursor) {
            shownCursor = 0;
        }
    }

    /**
     * True when showing the styled cursor would not hide a special shape. Another window, the
     * default arrow (0) and this class's own cursors count as plain; an unknown custom handle maps
     * to -1 and does not.
     */
    private static boolean showsPlainPointer(long window) {
        if (shownWindow != window && shownWindow != 0) {
            return true;
        }

        long cursor = shownCursor;

        if (cursor == 0 || cursor == styledCursor || cursor == transparentCursor) {
            return true;
        }

        return STANDARD_SHAPES.getOrDefault(cursor, -1) == GLFW.GLFW_ARROW_CURSOR;
    }

    /**
     * Disengage so reassert does not swap the styled cursor back over the hidden one. If creation
     * fails, both the window cursor and engaged are left unchanged.
     */
    public static void applyTransparentCursor(long windowHandle) {
        if (transparentCursor == 0) {
            transparentCursor = createTransparentCursor();
        }

        if (transparentCursor != 0) {
            GLFW.glfwSetCursor(windowHandle, transparentCursor);
            engaged = false;
        }
    }

    /**
     * 0 makes GLFW show its default arrow.
     */
    public static void restoreDefaultCursor(long windowHandle) {
        GLFW.glfwSetCursor(windowHandle, 0L);
        engaged = false;
    }

    // --- Native styled-cursor API (rebuilds from rendered pixels) ---

    /** True while the styled cursor is engaged. */
    public static boolean drawsMainCursor() {
        return engaged;
    }

    /**
     * Shows the styled cursor for the current settings and imports, rebuilding only when those change.
     * Returns whether it is now in effect.
     */
    public static boolean applyStyledCursor(class_310 client, long windowHandle) {
        Signature signature = Signature.of(client, CursorFxConfig.live());
        if (!signature.equals(styledSignature)) {
            rebuild(windowHandle, signature, client);
        }

        // An empty or failed build stays in effect until the signature changes or invalidate runs,
        // because the signature was already stored.
        if (styledCursor == 0) {
            releaseStyledCursor(windowHandle);
            return false;
        }

        engaged = true;
        reassert(windowHandle);
        return true;
    }

    /** Re-shows the styled cursor if vanilla replaced it, or after it has been hidden. */
    public static void reassert(long windowHandle) {
        if (!engaged || styledCursor == 0) {
            return;
        }

        // Skips redundant calls and leaves non-arrow shapes set by others in place.
        if (shownCursor != styledCursor && showsPlainPointer(windowHandle)) {
            GLFW.glfwSetCursor(windowHandle, styledCursor);
        }
    }

    /** Drops the styled cursor. */
    public static void releaseStyledCursor(long windowHandle) {
        // The handle is kept so a later apply with the same settings reuses it without a rebuild;
        // the window is reset only if this cursor is the one showing.
        engaged = false;
        if (styledCursor != 0 && shownCursor == styledCursor) {
            GLFW.glfwSetCursor(windowHandle, 0L);
        }
    }

    /** Re-renders the styled cursor for a new settings signature. */
    private static void rebuild(long windowHandle, Signature signature, class_310 client) {
        long previous = styledCursor;
        // Stored before building so a build that throws is not retried every frame.
        styledSignature = signature;

        long built;
        try {
            built = build(client, signature);
        } catch (RuntimeException ignored) {
            built = 0;
        }
        styledCursor = built;

        if (previous != 0) {
            // Swap in the replacement while the old cursor is still alive, then destroy it.
            if (shownCursor == previous) {
                // If the build produced 0, this puts the default arrow in the window.
                GLFW.glfwSetCursor(windowHandle, built);
            }
            GLFW.glfwDestroyCursor(previous);
        }
    }

    private static long build(class_310 client, Signature signature) {
        CursorFxConfig config = CursorFxConfig.live();
        // 512 x 512 canvas; the effect origin and the hotspot land at (256, 256).
        int canvas = REACH * 2;
        CursorRasterContext raster =
                new CursorRasterContext(client, canvas, canvas, NativeCursorManager::sourceImage);

        // Move the whole (origin-centered) effect into the middle of the canvas and apply the
        // GUI scale.
        raster.method_51448().method_46416(REACH, REACH, 0.0F);
        raster.method_51448().method_22905(signature.guiScale(), signature.guiScale(), 1.0F);

        CursorFxEffectManager.instance().renderMainCursor(raster, config, 0.0F, 0.0F);

        int[] pixels = raster.pixels();
        int minX = canvas;
        int minY = canvas;
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < canvas; y++) {
            for (int x = 0; x < canvas; x++) {
                // Any pixel with nonzero alpha counts toward the crop.
                if ((pixels[y * canvas + x] >>> 24 & 0xFF) > 0) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }

        if (maxX < 0) {
            return 0;
        }

        // The hotspot (mouse impact origin) must stay visible: keep it inside the crop.
        minX = Math.min(minX, REACH);
        minY = Math.min(minY, REACH);
        maxX = Math.max(maxX, REACH);
        maxY = Math.max(maxY, REACH);

        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        int hotX = REACH - minX;
        int hotY = REACH - minY;

        // Example: a 300 x 200 crop gives shrink 128/300 ≈ 0.427 and an output of 128 x 85.
        float shrink = Math.min(1.0F, MAX_CURSOR / (float) Math.max(width, height));
        int outW = Math.max(1, Math.round(width * shrink));
        int outH = Math.max(1, Math.round(height * shrink));

        ByteBuffer rgba = BufferUtils.createByteBuffer(outW * outH * 4);
        for (int oy = 0; oy < outH; oy++) {
            for (int ox = 0; ox < outW; ox++) {
                int argb;
                if (shrink >= 1.0F) {
                    argb = pixels[(minY + oy) * canvas + (minX + ox)];
                } else {
                    // Each output pixel covers a source block 1/shrink pixels wide, about 2.34 in
                    // the example above. The last block ends at the crop, whatever the rounding.
                    argb = average(pixels, canvas, minX + ox / shrink, minY + oy / shrink,
                            Math.min(maxX + 1, minX + (ox + 1) / shrink), Math.min(maxY + 1, minY + (oy + 1) / shrink));
                }

                // GLFW takes straight RGBA bytes row by row; the ARGB int is reordered here.
                rgba.put((byte) (argb >>> 16 & 0xFF)); // R
                rgba.put((byte) (argb >>> 8 & 0xFF));  // G
                rgba.put((byte) (argb & 0xFF));        // B
                rgba.put((byte) (argb >>> 24 & 0xFF)); // A
            }
        }
        // Without flip the limit would not cover the written pixels.
        rgba.flip();

        try (GLFWImage image = GLFWImage.malloc()) {
            image.set(outW, outH, rgba);
            // Scaled like the image, then clamped so the hotspot stays inside it.
            int hx = Math.max(0, Math.min(outW - 1, Math.round(hotX * shrink)));
            int hy = Math.max(0, Math.min(outH - 1, Math.round(hotY * shrink)));
            return GLFW.glfwCreateCursor(image, hx, hy);
        }
    }

    /** Premultiplied-alpha average of the source pixels covering [x0,x1) x [y0,y1) — clean edges when shrinking. */
    private static int average(int[] pixels, int stride, float x0, float y0, float x1, float y1) {
        int ix0 = (int) Math.floor(x0);
        int iy0 = (int) Math.floor(y0);
        // The block is at least one pixel wide and tall even when the range is narrower.
        int ix1 = Math.max(ix0 + 1, (int) Math.ceil(x1));
        int iy1 = Math.max(iy0 + 1, (int) Math.ceil(y1));

        double sumAlpha = 0;
        double sumRed = 0;
        double sumGreen = 0;
        double sumBlue = 0;
        int count = 0;

        for (int y = iy0; y < iy1; y++) {
            for (int x = ix0; x < ix1; x++) {
                int argb = pixels[y * stride + x];
                double alpha = (argb >>> 24 & 0xFF) / 255.0;
                sumAlpha += alpha;
                sumRed += (argb >>> 16 & 0xFF) * alpha;
                sumGreen += (argb >>> 8 & 0xFF) * alpha;
                sumBlue += (argb & 0xFF) * alpha;
                count++;
            }
        }

        // A fully transparent block returns 0, which also avoids dividing by zero.
        if (sumAlpha <= 0) {
            return 0;
        }

        // Alpha is the mean over every pixel, transparent ones included, while color is weighted
        // by alpha. Example: an opaque red pixel next to a transparent one gives alpha 128 and red
        // 255.
        int outA = (int) Math.round(sumAlpha / count * 255.0);
        return Math.min(255, outA) << 24
                | Math.min(255, (int) Math.round(sumRed / sumAlpha)) << 16
                | Math.min(255, (int) Math.round(sumGreen / sumAlpha)) << 8
                | Math.min(255, (int) Math.round(sumBlue / sumAlpha));
    }

    /**
     * A null result from the loader is not stored by computeIfAbsent, so a failed decode is tried
     * again on the next lookup.
     */
    private static final Map<class_2960, class_1011> RESOURCE_IMAGES = new HashMap<>();

    /** Source image for an atlas sprite or resource texture. */
    private static class_1011 sourceImage(class_2960 id) {
        class_310 client = class_310.method_1551();
        class_1044 texture = client.method_1531().method_34590(id, null);

        // Returned straight from the texture, so it is neither cached nor closed by invalidate.
        if (texture instanceof class_1043 dynamic && dynamic.method_4525() != null) {
            // Dynamic textures: the backing image, not the GPU texture.
            return dynamic.method_4525();
        }

        return RESOURCE_IMAGES.computeIfAbsent(id, key -> {
            try (InputStream stream = client.method_1478().getResourceOrThrow(key).method_14482()) {
                return class_1011.method_4309(stream);
            } catch (Exception ignored) {
                return null;
            }
        });
    }

    /** Forgets every decoded image and forces a rebuild. */
    public static void invalidate() {
        // A null signature never equals a new one, so the next apply rebuilds.
        styledSignature = null;
        RESOURCE_IMAGES.values().forEach(image -> {
            if (image != null) image.close();
        });
        RESOURCE_IMAGES.clear();
    }

    /** Everything the native cursor image depends on; a change means it must be rebuilt. */
    @Environment(EnvType.CLIENT)
    private record Signature(
            String profile,
            int primary,
            int secondary,
            int accent,
            float scale,
            float opacity,
            boolean imported,
            String importedId,
            long importedModified,
            int guiScale
    ) {
        static Signature of(class_310 client, CursorFxConfig config) {
            boolean imported = config.useImportedCursor
                    && config.importedCursorId != null
                    && !config.importedCursorId.isBlank();

            // With no import, id and date are fixed to "" and 0, so changes to an unused id cause
            // no rebuild.
            long modified = imported ? importedFileDate(config.importedCursorId) : 0L;

            int guiScale = client.method_22683().method_4476(
                    client.field_1690.method_42474().method_41753(),
                    client.method_1573()
            );

            return new Signature(
                    Objects.toString(config.cursorVisualProfile, ""),
                    config.primaryColor,
                    config.secondaryColor,
                    config.accentColor,
                    config.cursorScale,
                    config.cursorOpacity,
                    imported,
                    imported ? config.importedCursorId : "",
                    modified,
                    Math.max(1, guiScale)
            );
        }
    }

    /** Throttled mtime lookup so the signature check does not stat the file every frame. */
    private static long importedFileDate(String id) {
        long now = System.currentTimeMillis();
        // At most one file lookup per second.
        if (now - lastImportedCheck >= 1000L) {
            lastImportedCheck = now;
            importedModified = CursorImageLibrary.lastModified(id);
        }

        return importedModified;
    }

    private static long createTransparentCursor() {
        ByteBuffer pixels = BufferUtils.createByteBuffer(CURSOR_SIZE * CURSOR_SIZE * 4);

        // Zero bytes make every pixel fully transparent; the puts also advance the position so
        // flip sets the limit to the full image.
        for (int i = 0; i < CURSOR_SIZE * CURSOR_SIZE; i++) {
            pixels.put((byte) 0);
            pixels.put((byte) 0);
            pixels.put((byte) 0);
            pixels.put((byte) 0);
        }

        pixels.flip();

        GLFWImage image = GLFWImage.malloc();
        image.set(CURSOR_SIZE, CURSOR_SIZE, pixels);

        // Returns 0 on failure, which applyTransparentCursor checks.
        long cursor = GLFW.glfwCreateCursor(image, HOTSPOT_X, HOTSPOT_Y);

        image.free();

        return cursor;
    }
}
