// Stand-in for Minecraft 1.21.1's CyclingButtonWidget (class_5676): each press moves to the next
// value, shows "option: value" and calls back with the new value.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_4264 {
    private final class_2561 optionText;
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5678<T> callback;
    private int index;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, T value,
                       Function<T, class_2561> valueToText, class_5678<T> callback) {
        super(x, y, width, height, optionText);
        this.optionText = optionText;
        this.values = values;
        this.valueToText = valueToText;
        this.callback = callback;
        this.index = Math.max(0, values.indexOf(value));
        setValue(value);
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5677<>(valueToText);
    }

    public static class_5677<Boolean> method_32613(boolean initialValue) {
        return new class_5677<Boolean>(value -> class_2561.method_43471(value ? "options.on" : "options.off"))
                .method_32620(List.of(Boolean.TRUE, Boolean.FALSE))
                .method_32619(initialValue);
    }

    @Override
    public void method_25306() {
        // Always steps forward; the game steps back while Shift is held and also cycles when
        // scrolled, which this stub ignores.
        this.index = Math.floorMod(this.index + 1, this.values.size());
        setValue(this.values.get(this.index));
        this.callback.onValueChange(this, this.value);
    }

    private void setValue(T value) {
        this.value = value;
        method_25355(class_2561.method_43470(this.optionText.getString() + ": " + this.valueToText.apply(value).getString()));
    }

    @Override
    public String valueText() {
        return this.valueToText.apply(this.value).getString();
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initialValue;

        public class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        public class_5677<T> method_32620(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public class_5677<T> method_32619(T value) {
            this.initialValue = value;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5678<T> callback) {
            T value = this.initialValue != null ? this.initialValue : this.values.get(0);
            return new class_5676<>(x, y, width, height, optionText, this.values, value, this.valueToText, callback);
        }
    }

    @FunctionalInterface
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
