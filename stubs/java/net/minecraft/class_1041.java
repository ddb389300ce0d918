// Stand-in for Minecraft 1.21.1's Window (class_1041): a real GLFW window with no client API, its
// size and position, and the GUI scale computed as the game computes it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class class_1041 {
    private final long handle;
    /**
     * The size is fixed at construction, since nothing here follows resizes, and both pairs of
     * size getters below return it; the game's window tracks resizes and keeps its framebuffer
     * size apart from its window size.
     */
    private final int width;
    private final int height;
    private int scaledWidth;
    private int scaledHeight;

    public class_1041(int width, int height, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display?");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (this.handle == 0L) {
            throw new IllegalStateException("GLFW could not create the window");
        }
        this.width = width;
        this.height = height;
        setScaleFactor(1);
    }

    public int method_4476(int guiScale, boolean forceUnicodeFont) {
        int scale = 1;
        while (scale != guiScale && scale < this.width && scale < this.height
                && this.width / (scale + 1) >= 320 && this.height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicodeFont && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaledWidth = (int) Math.ceil(this.width / (double) scaleFactor);
        this.scaledHeight = (int) Math.ceil(this.height / (double) scaleFactor);
    }

    public long method_4490() {
        return this.handle;
    }

    public int method_4499() {
        int[] x = new int[1];
        GLFW.glfwGetWindowPos(this.handle, x, new int[1]);
        return x[0];
    }

    public int method_4477() {
        int[] y = new int[1];
        GLFW.glfwGetWindowPos(this.handle, new int[1], y);
        return y[0];
    }

    public int method_4480() {
        return this.width;
    }

    public int method_4507() {
        return this.height;
    }

    public int method_4489() {
        return this.width;
    }

    public int method_4506() {
        return this.height;
    }

    public int method_4486() {
        return this.scaledWidth;
    }

    public int method_4502() {
        return this.scaledHeight;
    }
}
