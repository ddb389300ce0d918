// Stand-in for Minecraft 1.21.1's ClickableWidget (class_339): a box with a message that takes
// left clicks inside it while active and visible.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    public int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private int x;
    private int y;
    private class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /**
     * No hovered state is kept here, whereas the game's widget updates it from the mouse position
     * on each render before drawing.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    /**
     * This draws a filled box and the centred message, whereas in the game this method is abstract
     * and each kind of widget draws itself.
     */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(this.x, this.y, this.x + this.field_22758, this.y + this.field_22759, this.field_22763 ? 0xFF404040 : 0xFF202020);
        context.method_27534(class_310.method_1551().field_1772, this.message, this.x + this.field_22758 / 2, this.y + 6, 0xFFFFFF);
    }

    /** What a person reads on the widget: its message, or for inputs their current value. */
    public String valueText() {
        return this.message.getString();
    }

    public int method_46426() {
        return this.x;
    }

    public int method_46427() {
        return this.y;
    }

    @Override
    public void method_46421(int x) {
        this.x = x;
    }

    @Override
    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25405(mouseX, mouseY)) {
            // No click sound is played here, whereas the game's widget plays its press sound
            // before calling the click handler.
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return this.focused;
    }
}
