// Stand-in for Minecraft 1.21.1's ResourceManager (class_3300): reads assets/<namespace>/<path>
// from the class path.
package net.minecraft;

import java.util.Optional;

@FunctionalInterface
public interface class_3300 extends class_5912 {
    static class_3300 classPath() {
        return id -> Optional.ofNullable(class_3300.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832()))
                .map(class_3298::new);
    }
}
