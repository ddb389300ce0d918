// Stand-in for Minecraft 1.21.1's EntryListWidget (class_350): rows laid out top-down from the
// list's top, the row width centred, scrolled by the wheel; a click goes to the row under the
// mouse, which becomes focused, and keys go to the focused row.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_9017 {
    protected final class_310 field_22740;
    protected final int field_22741;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.field_22740 = client;
        this.field_22741 = itemHeight;
    }

    public int method_25322() {
        return 220;
    }

    protected int method_25329() {
        return method_46426() + this.field_22758 / 2 + method_25322() / 2 + 6;
    }

    protected int method_25321(E entry) {
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    protected void method_25339() {
        this.entries.clear();
        method_25395(null);
        this.scrollAmount = 0.0;
    }

    @Override
    public final List<E> method_25396() {
        return this.entries;
    }

    @SuppressWarnings("unchecked")
    public E method_25336() {
        return (E) super.method_25399();
    }

    /**
     * No header height is added here, whereas the game's list counts a header in its row
     * positions, hit tests and scroll range.
     */
    public int rowTop(int index) {
        return method_46427() + 4 - (int) this.scrollAmount + index * this.field_22741;
    }

    public int rowLeft() {
        return method_46426() + this.field_22758 / 2 - method_25322() / 2 + 2;
    }

    /** What row index shows: the texts it draws, its label first. */
    public List<String> rowTexts(int index) {
        class_332 context = new class_332(this.field_22740, null);
        this.entries.get(index).method_25343(context, index, rowTop(index), rowLeft(), method_25322(), this.field_22741 - 4, 0, 0, false, 0.0F);
        return context.texts();
    }

    /** Whether row index lies wholly inside the list, where it is drawn and takes clicks. */
    public boolean rowVisible(int index) {
        return rowTop(index) >= method_46427() && rowTop(index) + this.field_22741 - 4 <= method_46427() + this.field_22759;
    }

    private E entryAt(double mouseX, double mouseY) {
        int half = method_25322() / 2;
        int center = method_46426() + this.field_22758 / 2;
        int offset = (int) Math.floor(mouseY - method_46427()) + (int) this.scrollAmount - 4;
        int index = offset / this.field_22741;
        return mouseX >= center - half && mouseX <= center + half && offset >= 0 && index < this.entries.size()
                ? this.entries.get(index) : null;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the rows are drawn, with no scissor, so rows partly outside the list are drawn
        // whole; the game's list clips them and also draws its background, scroll bar and
        // selection outline.
        for (int index = 0; index < this.entries.size(); index++) {
            int top = rowTop(index);
            if (top + this.field_22741 >= method_46427() && top <= method_46427() + this.field_22759) {
                E entry = this.entries.get(index);
                // Here hovered can be true with the mouse above or below the list, because entryAt
                // checks only the row band, whereas the game first requires the mouse to be over
                // the list.
                entry.method_25343(context, index, top, rowLeft(), method_25322(), this.field_22741 - 4, mouseX, mouseY,
                        entry == entryAt(mouseX, mouseY), delta);
            }
        }
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseY >= method_46427() && mouseY < method_46427() + this.field_22759
                && mouseX >= method_46426() && mouseX < method_46426() + this.field_22758;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = entryAt(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            method_25395(entry);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int maxScroll = Math.max(0, this.entries.size() * this.field_22741 - (this.field_22759 - 4));
        this.scrollAmount = Math.max(0, Math.min(maxScroll, this.scrollAmount - verticalAmount * this.field_22741 / 2.0));
        return true;
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        private boolean focused;

        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float tickDelta);

        @Override
        public void method_25365(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean method_25370() {
            return this.focused;
        }
    }
}
