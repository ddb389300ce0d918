// Stand-in for Fabric Loader's game class loader: defines the game, library and mod classes itself,
// each passed through Mixin. Installed as the system class loader with
// -Djava.system.class.loader=net.fabricmc.loader.impl.MixinClassLoader.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class MixinClassLoader extends ClassLoader {
    /** Loaded by the parent once for everyone: the JDK, the loader, Mixin and the test runner. */
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.", "org.spongepowered.", "org.objectweb.asm.",
        "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.", "net.fabricmc.loader.", "net.fabricmc.api."
    };

    static {
        registerAsParallelCapable();
    }

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = parentFirst(name) ? null : readClass(name);
                if (bytes == null) {
                    return getParent().loadClass(name);
                }
                bytes = FabricLoaderImpl.INSTANCE.transform(name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    byte[] readClass(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
