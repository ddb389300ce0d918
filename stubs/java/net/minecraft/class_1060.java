// Stand-in for Minecraft 1.21.1's TextureManager (class_1060): dynamic textures registered under
// generated ids and closed when destroyed.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    private final Map<String, Integer> dynamicIds = new HashMap<>();

    /**
     * Stores the texture without loading or uploading it, which the real manager does on
     * registration.
     */
    public class_2960 method_4617(String prefix, class_1043 texture) {
        int id = this.dynamicIds.merge(prefix, 1, Integer::sum);
        class_2960 identifier = class_2960.method_60655("minecraft", "dynamic/" + prefix + "_" + id);
        this.textures.put(identifier, texture);
        return identifier;
    }

    public void method_4615(class_2960 id) {
        class_1044 texture = this.textures.remove(id);
        if (texture != null) {
            texture.close();
        }
    }

    public class_1044 method_34590(class_2960 id, class_1044 fallback) {
        return this.textures.getOrDefault(id, fallback);
    }
}
