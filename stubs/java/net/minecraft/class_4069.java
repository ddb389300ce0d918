// Stand-in for Minecraft 1.21.1's ParentElement (class_4069): clicks go to the first child that
// takes them, which becomes focused; keys and typed characters go to the focused child.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    class_364 method_25399();

    void method_25395(class_364 focused);

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game's ParentElement, which also starts dragging when the left button clicks
        // a child, this stub keeps no dragging state.
        for (class_364 child : method_25396()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    default void method_25365(boolean focused) {
    }

    @Override
    default boolean method_25370() {
        return method_25399() != null;
    }
}
