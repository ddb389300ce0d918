// Stand-in for Minecraft 1.21.1's ElementListWidget (class_4265): a list whose rows hold widgets.
package net.minecraft;

import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> implements class_4069 {
        private class_364 focusedChild;

        public abstract List<? extends class_6379> method_37025();

        @Override
        public class_364 method_25399() {
            return this.focusedChild;
        }

        /**
         * Only stores the child, unlike Minecraft, which also updates both children's focus flags.
         */
        @Override
        public void method_25395(class_364 focused) {
            this.focusedChild = focused;
        }
    }
}
