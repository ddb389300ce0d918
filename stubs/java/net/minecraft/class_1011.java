// Stand-in for Minecraft 1.21.1's NativeImage (class_1011): PNG and JPEG decoded with javax.imageio,
// pixels kept in the game's ABGR order.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    private class_1011(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Unsupported image format");
        }
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            pixels[i] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >>> 16 & 0xFF;
        }
        return new class_1011(image.getWidth(), image.getHeight(), pixels);
    }

    public int method_4307() {
        return this.width;
    }

    public int method_4323() {
        return this.height;
    }

    public int method_4315(int x, int y) {
        if (this.pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        if (x < 0 || y < 0 || x >= this.width || y >= this.height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + this.width + ", " + this.height + ")");
        }
        return this.pixels[y * this.width + x];
    }

    public byte method_4311(int x, int y) {
        return (byte) (method_4315(x, y) >>> 24);
    }

    @Override
    public void close() {
        // Closing only drops the pixel array, so later reads throw "Image is not allocated."; the
        // game's image also frees the native memory that holds its pixels.
        this.pixels = null;
    }
}
