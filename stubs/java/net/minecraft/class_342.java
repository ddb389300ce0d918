// Stand-in for Minecraft 1.21.1's TextFieldWidget (class_342): edits its text at the end while
// focused and editable, keeps to its predicate and maximum length, and tells its listener of
// every change.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 implements class_4068 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> textPredicate = Objects::nonNull;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1852(String text) {
        if (this.textPredicate.test(text)) {
            this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
            onChanged(text);
        }
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
            onChanged(this.text);
        }
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1890(Predicate<String> textPredicate) {
        this.textPredicate = textPredicate;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public String valueText() {
        return this.text;
    }

    private void onChanged(String newText) {
        if (this.changedListener != null) {
            this.changedListener.accept(newText);
        }
    }

    private boolean isActive() {
        return this.field_22764 && method_25370() && this.editable;
    }

    private void replace(String newText) {
        if (newText.length() <= this.maxLength && this.textPredicate.test(newText)) {
            this.text = newText;
            onChanged(newText);
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The game's field also refuses the section sign, which this check lets through, but it
        // accepts the C1 control range that Character.isISOControl rejects.
        if (!isActive() || Character.isISOControl(chr)) {
            return false;
        }
        replace(this.text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isActive()) {
            return false;
        }
        // Only Backspace is handled here, and it removes the last character; the game's field also
        // handles Delete, the arrow keys, Home, End and clipboard shortcuts, and it edits at the
        // cursor.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!this.text.isEmpty()) {
                replace(this.text.substring(0, this.text.length() - 1));
            }
            return true;
        }
        return false;
    }
}
