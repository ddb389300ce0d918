// Stand-in for Minecraft 1.21.1's DrawContext (class_332). The renderer is not rebuilt: draw calls
// draw nothing and are only counted, so a host can see that a frame drew.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final List<String> texts = new ArrayList<>();
    private int drawCalls;

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
    }

    public int drawCalls() {
        return this.drawCalls;
    }

    /** The texts drawn so far, in order. */
    public List<String> texts() {
        return this.texts;
    }

    public class_4587 method_51448() {
        return this.matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.drawCalls++;
    }

    public void method_25291(class_2960 texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        this.drawCalls++;
    }

    public void method_51422(float red, float green, float blue, float alpha) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        this.drawCalls++;
        this.texts.add(text.getString());
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        this.drawCalls++;
        this.texts.add(text.getString());
        return x + text.getString().length() * 6;
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        this.drawCalls++;
    }
}
