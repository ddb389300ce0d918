// Stand-in for Minecraft 1.21.1's ContainerWidget (class_9017): a widget holding focusable children.
package net.minecraft;

public abstract class class_9017 extends class_339 implements class_4069 {
    private class_364 focused;

    public class_9017(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override
    public class_364 method_25399() {
        return this.focused;
    }

    @Override
    public void method_25395(class_364 focused) {
        this.focused = focused;
    }
}
