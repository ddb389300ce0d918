// Stand-in for Minecraft 1.21.1's Mouse (class_312). onCursorPos (method_1600), onMouseButton
// (method_1601) and onMouseScroll (method_1598) are what the game's GLFW callbacks call; the host
// calls them the same way. A locked cursor is GLFW's disabled cursor, as in the game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    private boolean cursorLocked;

    public class_312(class_310 client) {
        this.client = client;
    }

    public void method_1600(long window, double x, double y) {
        if (window != this.client.method_22683().method_4490()) {
            return;
        }
        this.x = x;
        this.y = y;
        if (this.client.field_1755 != null) {
            this.client.field_1755.method_16014(scaledX(), scaledY());
        }
    }

    public void method_1601(long window, int button, int action, int mods) {
        class_437 screen = this.client.field_1755;
        // When no screen is open, a press or release is dropped here, whereas the game's mouse
        // locks the cursor on such a press.
        if (window != this.client.method_22683().method_4490() || screen == null) {
            return;
        }
        if (action == GLFW.GLFW_PRESS) {
            screen.method_25402(scaledX(), scaledY(), button);
        } else if (action == GLFW.GLFW_RELEASE) {
            screen.method_25406(scaledX(), scaledY(), button);
        }
    }

    public void method_1598(long window, double horizontal, double vertical) {
        class_437 screen = this.client.field_1755;
        if (window == this.client.method_22683().method_4490() && screen != null) {
            screen.method_25401(scaledX(), scaledY(), horizontal, vertical);
        }
    }

    public double scaledX() {
        return this.x * this.client.method_22683().method_4486() / this.client.method_22683().method_4480();
    }

    public double scaledY() {
        return this.y * this.client.method_22683().method_4502() / this.client.method_22683().method_4507();
    }

    public double method_1603() {
        return this.x;
    }

    public double method_1604() {
        return this.y;
    }

    public boolean method_1613() {
        return this.cursorLocked;
    }

    public void method_1612() {
        if (!this.cursorLocked) {
            this.cursorLocked = true;
            centerCursor(GLFW.GLFW_CURSOR_DISABLED);
        }
    }

    public void method_1610() {
        if (this.cursorLocked) {
            this.cursorLocked = false;
            centerCursor(GLFW.GLFW_CURSOR_NORMAL);
        }
    }

    private void centerCursor(int mode) {
        class_1041 window = this.client.method_22683();
        this.x = window.method_4480() / 2.0;
        this.y = window.method_4507() / 2.0;
        GLFW.glfwSetCursorPos(window.method_4490(), this.x, this.y);
        GLFW.glfwSetInputMode(window.method_4490(), GLFW.GLFW_CURSOR, mode);
    }
}
