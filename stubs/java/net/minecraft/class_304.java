// Stand-in for Minecraft 1.21.1's KeyBinding (class_304): a binding registers itself under its key
// and counts that key's presses until wasPressed drains them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<Integer, class_304> BY_KEY = new HashMap<>();
    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        BY_KEY.put(code, this);
    }

    public static void onKeyPressed(int code) {
        class_304 binding = BY_KEY.get(code);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public int code() {
        return this.code;
    }
}
