/*
 * Subclass of class_332 that keeps its own width by height ARGB buffer, starting fully
 * transparent. It overrides method_25294 fills and method_25291 textured quads to draw into that
 * buffer without calling the superclass, after transforming coordinates by the current matrix from
 * method_51448. Colors passed to method_51422 are stored and multiplied into later fills and
 * texels, so that call must come before the draws it should affect. Texture pixels come from the
 * sources function, and pixels() returns the live buffer for reading after drawing.
 */
package com.garnovel.cursorfx.client.integration;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// Draw context that rasterizes fills and textured quads into an in-memory ARGB pixel buffer.
@Environment(EnvType.CLIENT)
public final class CursorRasterContext extends class_332 {
    private final int width;
    private final int height;
    /**
     * Row-major, indexed y * width + x; entries change only through blend.
     */
    private final int[] pixels;
    /**
     * Supplies the image behind a texture identifier; a null result makes that quad draw nothing.
     */
    private final Function<class_2960, class_1011> sources;
    /**
     * Channel multipliers set by method_51422; 1 leaves a channel unchanged.
     */
    private float tintR = 1.0f;
    private float tintG = 1.0f;
    private float tintB = 1.0f;
    private float tintA = 1.0f;

    public CursorRasterContext(
        class_310 client,
        int width,
        int height,
        Function<class_2960, class_1011> sources
    ) {
        super(client, client.method_22940().method_23000());
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
        this.sources = sources;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int[] pixels() {
        return pixels;
    }

    @Override
    public void method_51422(float red, float green, float blue, float alpha) {
        tintR = red;
        tintG = green;
        tintB = blue;
        tintA = alpha;
    }

    @Override
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Matrix4f matrix = method_51448().method_23760().method_23761();
        Vector3f a = matrix.transformPosition(x1, y1, 0.0f, new Vector3f());
        Vector3f b = matrix.transformPosition(x2, y2, 0.0f, new Vector3f());
        // ceil(v - 0.5) selects pixels whose centers lie in [min, max): x from 1.2 to 3.7 gives
        // px0 = 1 and px1 = 4, so pixels 1 to 3 are filled.
        int px0 = (int) Math.ceil(Math.min(a.x, b.x) - 0.5f);
        int px1 = (int) Math.ceil(Math.max(a.x, b.x) - 0.5f);
        int py0 = (int) Math.ceil(Math.min(a.y, b.y) - 0.5f);
        int py1 = (int) Math.ceil(Math.max(a.y, b.y) - 0.5f);
        int tinted = tint(color);
        // Loop bounds are clamped to the buffer, so blend never receives an out-of-range index.
        for (int y = Math.max(0, py0); y < Math.min(height, py1); y++) {
            for (int x = Math.max(0, px0); x < Math.min(width, px1); x++) {
                blend(x, y, tinted);
            }
        }
    }

    @Override
    public void method_25291(
        class_2960 texture,
        int x,
        int y,
        int z,
        float u,
        float v,
        int regionWidth,
        int regionHeight,
        int textureWidth,
        int textureHeight
    ) {
        class_1011 source = sources.apply(texture);
        if (source == null || regionWidth <= 0 || regionHeight <= 0) {
            return;
        }

        Matrix4f matrix = method_51448().method_23760().method_23761();
        // The inverse maps buffer pixels back into the quad's local units for sampling.
        Matrix4f inverse = matrix.invert(new Matrix4f());
        Vector3f a = matrix.transformPosition(x, y, 0.0f, new Vector3f());
        // Only two corners are transformed, so the pixel range is the box they span; the inverse
        // mapping below places each pixel within it.
        Vector3f b = matrix.transformPosition(x + regionWidth, y + regionHeight, 0.0f, new Vector3f());
        int px0 = Math.max(0, (int) Math.floor(Math.min(a.x, b.x)));
        int px1 = Math.min(width, (int) Math.ceil(Math.max(a.x, b.x)));
        int py0 = Math.max(0, (int) Math.floor(Math.min(a.y, b.y)));
        int py1 = Math.min(height, (int) Math.ceil(Math.max(a.y, b.y)));
        // A 64-pixel-wide image declared with textureWidth 32 gives 2 texels per unit, so u and
        // local offsets are scaled into real pixels.
        double texelsPerUnitX = (double) source.method_4307() / textureWidth;
        double texelsPerUnitY = (double) source.method_4323() / textureHeight;

        // Map each destination pixel back into texture space and average the texels it covers.
        Vector3f corner = new Vector3f();
        for (int py = py0; py < py1; py++) {
            for (int px = px0; px < px1; px++) {
                inverse.transformPosition(px, py, 0.0f, corner);
                double lx0 = corner.x;
                double ly0 = corner.y;
                inverse.transformPosition(px + 1.0f, py + 1.0f, 0.0f, corner);
                double lx1 = corner.x;
                double ly1 = corner.y;
                double sx0 = (u + Math.min(lx0, lx1) - x) * texelsPerUnitX;
                double sx1 = (u + Math.max(lx0, lx1) - x) * texelsPerUnitX;
                double sy0 = (v + Math.min(ly0, ly1) - y) * texelsPerUnitY;
                double sy1 = (v + Math.max(ly0, ly1) - y) * texelsPerUnitY;
                // The last four arguments bound the box to u..u+regionWidth and v..v+regionHeight,
                // so texels outside the requested region are not averaged in.
                int sampled = boxSample(
                    source,
                    sx0,
                    sy0,
                    sx1,
                    sy1,
                    (u + regionWidth) * texelsPerUnitX,
                    (v + regionHeight) * texelsPerUnitY,
                    u * texelsPerUnitX,
                    v * texelsPerUnitY
                );
                // Fully transparent samples are skipped before tinting.
                if ((sampled >>> 24) != 0) {
                    blend(px, py, tint(sampled));
                }
            }
        }
    }

    // Alpha-weighted average of the ABGR source texels in the given box, returned as ARGB.
    private static int boxSample(
        class_1011 source,
        double sx0,
        double sy0,
        double sx1,
        double sy1,
        double maxX,
        double maxY,
        double minX,
        double minY
    ) {
        // The box is clamped to the region, then to the image, and widened to at least one texel
        // so a pixel smaller than a texel still samples the texel under it.
        int x0 = (int) Math.floor(Math.max(minX, sx0));
        int y0 = (int) Math.floor(Math.max(minY, sy0));
        int x1 = (int) Math.ceil(Math.min(maxX, sx1));
        int y1 = (int) Math.ceil(Math.min(maxY, sy1));
        x0 = Math.max(0, x0);
        y0 = Math.max(0, y0);
        x1 = Math.min(source.method_4307(), Math.max(x1, x0 + 1));
        y1 = Math.min(source.method_4323(), Math.max(y1, y0 + 1));
        // Empty when the box lies wholly outside the image.
        if (x0 >= x1 || y0 >= y1) {
            return 0;
        }

        double a = 0.0;
        double r = 0.0;
        double g = 0.0;
        double b = 0.0;
        int count = 0;
        for (int ty = y0; ty < y1; ty++) {
            for (int tx = x0; tx < x1; tx++) {
                int abgr = source.method_4315(tx, ty);
                double alpha = ((abgr >>> 24) & 0xFF) / 255.0;
                a += alpha;
                // Colors are weighted by alpha so transparent texels add no color; in ABGR red is
                // the low byte.
                r += (abgr & 0xFF) * alpha;
                g += ((abgr >>> 8) & 0xFF) * alpha;
                b += ((abgr >>> 16) & 0xFF) * alpha;
                count++;
            }
        }
        if (a <= 0.0) {
            return 0;
        }

        // Alpha is the plain mean over count: one opaque red texel plus one transparent texel give
        // outA round(127.5) = 128, with red still 255.
        int outA = (int) Math.round((a / count) * 255.0);
        int outR = clamp((int) Math.round(r / a));
        int outG = clamp((int) Math.round(g / a));
        int outB = clamp((int) Math.round(b / a));
        return clamp(outA) << 24 | outR << 16 | outG << 8 | outB;
    }

    private int tint(int argb) {
        // Multipliers above 1 are clamped at 255 per channel.
        int a = Math.round(((argb >>> 24) & 0xFF) * tintA);
        int r = Math.round(((argb >>> 16) & 0xFF) * tintR);
        int g = Math.round(((argb >>> 8) & 0xFF) * tintG);
        int b = Math.round((argb & 0xFF) * tintB);
        return clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    // Source-over compositing into the pixel buffer.
    private void blend(int x, int y, int src) {
        int index = y * width + x;
        int dst = pixels[index];
        double sa = ((src >>> 24) & 0xFF) / 255.0;
        // Zero source alpha returns early, which also keeps outA above 0 for the divisions below.
        if (sa <= 0.0) {
            return;
        }
        double da = ((dst >>> 24) & 0xFF) / 255.0;
        // Straight-alpha over: 50% white onto an empty pixel gives outA 0.5, red 255 * 0.5 / 0.5 =
        // 255 and stored alpha 128.
        double outA = sa + da * (1.0 - sa);
        int r = clamp((int) Math.round((((src >>> 16) & 0xFF) * sa + ((dst >>> 16) & 0xFF) * da * (1.0 - sa)) / outA));
        int g = clamp((int) Math.round((((src >>> 8) & 0xFF) * sa + ((dst >>> 8) & 0xFF) * da * (1.0 - sa)) / outA));
        int b = clamp((int) Math.round(((src & 0xFF) * sa + (dst & 0xFF) * da * (1.0 - sa)) / outA));
        pixels[index] = clamp((int) Math.round(outA * 255.0)) << 24 | r << 16 | g << 8 | b;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
