// Stand-in for Minecraft 1.21.1's MatrixStack (class_4587): a stack of JOML position matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        this.stack.push(new class_4665(new Matrix4f(method_23760().positionMatrix)));
    }

    public void method_22909() {
        this.stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        method_23760().positionMatrix.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        method_23760().positionMatrix.scale(x, y, z);
    }

    public class_4665 method_23760() {
        return this.stack.peek();
    }

    /**
     * Entries keep only a position matrix; the game's entries also carry a normal matrix, which
     * scaling adjusts.
     */
    public static final class class_4665 {
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        public Matrix4f method_23761() {
            return this.positionMatrix;
        }
    }
}
