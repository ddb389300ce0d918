// Stand-in for Minecraft 1.21.1's MutableText (class_5250). Translation keys resolve through every
// assets/<namespace>/lang/en_us.json on the class path, or stay as the key.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Holds one plain string with no style or siblings; the game's text builds getString from its
 * content and siblings.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String string;

    class_5250(String string) {
        this.string = string;
    }

    static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            List<String> namespaces = new ArrayList<>(FabricLoaderImpl.INSTANCE.modIds());
            namespaces.add("minecraft");
            for (String namespace : namespaces) {
                try (InputStream in = class_5250.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (in != null) {
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language.getOrDefault(key, key);
    }

    @Override
    public String getString() {
        return this.string;
    }

    @Override
    public String toString() {
        return this.string;
    }
}
