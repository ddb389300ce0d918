// Stand-in for Minecraft 1.21.1's Widget (class_8021).
package net.minecraft;

public interface class_8021 {
    void method_46421(int x);

    void method_46419(int y);

    default void method_48229(int x, int y) {
        method_46421(x);
        method_46419(y);
    }
}
