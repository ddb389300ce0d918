/*
 * Manages a folder of user cursor images under the Fabric config directory. Images dropped in an
 * import folder are moved into a library folder under sanitized, unique names, and each library
 * file becomes an entry whose id is its filename minus the last extension. Every lookup by id
 * rescans the library through listEntries and findPath, so ids reflect the files on disk at that
 * moment. texture turns a file into a registered texture whose hotspot and scale come from its
 * opaque pixels, and caches it by id and modification time. rename, delete and reloads call
 * invalidate, which drops stale cache entries.
 */
package com.garnovel.cursorfx.client.integration;

import java.awt.Desktop;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class CursorImageLibrary {
    private static final Path ROOT = FabricLoader.getInstance().getConfigDir().resolve("garnovel_cursorfx");
    private static final Path LIBRARY_DIR = ROOT.resolve("cursor_library");
    private static final Path IMPORT_DIR = ROOT.resolve("cursor_imports");
    /**
     * Textures built by texture, keyed by library id; entries are removed only through invalidate,
     * which also hands their identifier to method_4615.
     */
    private static final Map<String, LoadedCursorTexture> CACHE = new HashMap<>();

    private CursorImageLibrary() {
    }

    /**
     * Creation failures are swallowed, so callers continue and later listing or copying simply
     * finds nothing or fails there.
     */
    public static void ensureDirectories() {
        try {
            Files.createDirectories(LIBRARY_DIR);
            Files.createDirectories(IMPORT_DIR);
        } catch (IOException ignored) {
        }
    }

    public static Path libraryDir() {
        ensureDirectories();
        return LIBRARY_DIR;
    }

    public static Path importDir() {
        ensureDirectories();
        return IMPORT_DIR;
    }

    public static List<Entry> listEntries() {
        ensureDirectories();
        List<Entry> entries = new ArrayList<>();
        try (Stream<Path> stream = Files.list(LIBRARY_DIR)) {
            stream
                .filter(Files::isRegularFile)
                .filter(CursorImageLibrary::isSupportedImage)
                .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                .forEach(path -> {
                    String filename = path.getFileName().toString();
                    int dotIndex = filename.lastIndexOf('.');
                    // A name whose only dot is at index 0, such as .png, keeps the whole filename
                    // as its id.
                    String id = dotIndex > 0 ? filename.substring(0, dotIndex) : filename;
                    entries.add(new Entry(id, id, path));
                });
        } catch (IOException ignored) {
        }
        // When the directory cannot be opened for listing, the list comes back empty rather than
        // failing.
        return entries;
    }

    public static boolean exists(String id) {
        return !id.isBlank() && findPath(id) != null;
    }

    public static String displayName(String id) {
        if (id == null || id.isBlank()) {
            return "None";
        }
        // Entries are built with displayName equal to id, so a match returns the id itself, the
        // same as the fallback for an unknown id.
        return listEntries().stream()
            .filter(entry -> entry.id().equals(id))
            .map(Entry::displayName)
            .findFirst()
            .orElse(id);
    }

    // Moves every supported image from the import folder into the library under a sanitized, unique name.
    public static int importFromInbox() {
        ensureDirectories();
        int imported = 0;
        try (Stream<Path> stream = Files.list(IMPORT_DIR)) {
            for (Path source : stream
                .filter(Files::isRegularFile)
                .filter(CursorImageLibrary::isSupportedImage)
                .toList()) {
                String originalName = source.getFileName().toString();
                int dotIndex = originalName.lastIndexOf('.');
                String extension = dotIndex >= 0 ? originalName.substring(dotIndex) : ".png";
                // Example: a file named .png has its dot at index 0, so the whole name is
                // sanitized to png and the library copy becomes png.png.
                String baseName = sanitizeName(dotIndex > 0 ? originalName.substring(0, dotIndex) : originalName);
                Path target = uniquePath(baseName, extension);
                // The source is deleted only after the copy succeeds, so a failed copy leaves the
                // original in the import folder.
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                Files.deleteIfExists(source);
                imported++;
            }
        } catch (IOException ignored) {
        }
        return imported;
    }

    public static boolean rename(String id, String requestedName) {
        Path source = findPath(id);
        if (source == null) {
            return false;
        }

        String sanitized = sanitizeName(requestedName);
        // If the sanitized name equals the id, uniquePath would pick a suffixed name such as
        // cursor_2, so this returns false instead of moving the file.
        if (sanitized.isBlank() || sanitized.equals(id)) {
            return false;
        }

        String filename = source.getFileName().toString();
        String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".png";
        // The new id may carry a numeric suffix when the sanitized name is taken, so it need not
        // equal requestedName.
        Path target = uniquePath(sanitized, extension);

        try {
            Files.move(source, target);
            // The cache entry under the old id is dropped; the file is loaded fresh under its new
            // id on the next texture call.
            invalidate(id);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public static boolean delete(String id) {
        Path source = findPath(id);
        if (source == null) {
            return false;
        }

        try {
            Files.deleteIfExists(source);
            invalidate(id);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Returns 0 both for an unknown id and for a time that cannot be read.
     */
    public static long lastModified(String id) {
        Path path = findPath(id);
        if (path == null) {
            return 0L;
        }
        try {
            return Files.getLastModifiedTime(path).toMillis();
        } catch (IOException ignored) {
            return 0L;
        }
    }

    public static void openImportFolder() {
        openFolder(importDir());
    }

    public static void openLibraryFolder() {
        openFolder(libraryDir());
    }

    // Loads the image as a dynamic texture, reusing the cached one while the file is unchanged.
    public static LoadedCursorTexture texture(class_310 client, String id) {
        if (client == null || id == null || id.isBlank()) {
            return null;
        }

        Path path = findPath(id);
        if (path == null) {
            // A file that has disappeared also loses its cached texture here.
            invalidate(id);
            return null;
        }

        long modified;
        try {
            modified = Files.getLastModifiedTime(path).toMillis();
        } catch (IOException ignored) {
            // A time of 0 still works as a cache key, so such a file is loaded once and then
            // reused.
            modified = 0L;
        }

        LoadedCursorTexture cached = CACHE.get(id);
        if (cached != null && cached.lastModified() == modified) {
            return cached;
        }

        // Reached on first load or when the file's time changed; the old entry is removed before a
        // new one is registered under the same name.
        invalidate(id);

        try (InputStream input = Files.newInputStream(path)) {
            class_1011 image = class_1011.method_4309(input);
            OpaqueBounds bounds = findBounds(image);
            class_2960 identifier = client.method_1531()
                .method_4617("garnovel_cursorfx_custom_" + sanitizeName(id).toLowerCase(Locale.ROOT), new class_1043(image));
            // Makes the larger side of the opaque box 28 units: a 56 by 40 box gives 28 / 56 =
            // 0.5; the max with 1 guards a zero-sized box.
            float baseScale = 28.0f / Math.max(1.0f, Math.max(bounds.width(), bounds.height()));
            LoadedCursorTexture loaded = new LoadedCursorTexture(
                identifier,
                image.method_4307(),
                image.method_4323(),
                bounds.hotspotX(),
                bounds.hotspotY(),
                baseScale,
                modified
            );
            CACHE.put(id, loaded);
            return loaded;
        } catch (IOException ignored) {
            // A failed read leaves nothing cached for this id, because invalidate already ran
            // above.
            return null;
        }
    }

    /**
     * Removes the cache entry and, when method_1551 returns a client, passes the identifier to
     * method_4615 on method_1531(), the object texture registered it with through method_4617.
     */
    private static void invalidate(String id) {
        LoadedCursorTexture previous = CACHE.remove(id);
        if (previous != null) {
            class_310 client = class_310.method_1551();
            if (client != null) {
                client.method_1531().method_4615(previous.identifier());
            }
        }
    }

    /**
     * Rescans the library on each call and returns the first match in listEntries order, or null.
     */
    private static Path findPath(String id) {
        return listEntries().stream()
            .filter(entry -> entry.id().equals(id))
            .map(Entry::path)
            .findFirst()
            .orElse(null);
    }

    private static Path uniquePath(String baseName, String extension) {
        // Example: if cursor.png and cursor_2.png exist, this returns cursor_3.png; the first
        // retry uses 2, not 1.
        Path candidate = LIBRARY_DIR.resolve(baseName + extension);
        int index = 2;
        while (Files.exists(candidate)) {
            candidate = LIBRARY_DIR.resolve(baseName + "_" + index + extension);
            index++;
        }
        return candidate;
    }

    private static boolean isSupportedImage(Path path) {
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    private static String sanitizeName(String raw) {
        // NFKC first folds compatibility forms such as full-width letters to ASCII. Then 'My
        // Cursor: v2' becomes 'My Cursor  v2' and then 'My_Cursor_v2'; \p{Alnum} is ASCII-only
        // here, so other letters are removed.
        String normalized = Normalizer.normalize(raw == null ? "" : raw, Normalizer.Form.NFKC)
            .replaceAll("[\\\\/:*?\"<>|]", " ")
            .replaceAll("\\s+", "_")
            .replaceAll("[^\\p{Alnum}_-]", "");
        String trimmed = normalized.replaceAll("^[_-]+|[_-]+$", "");
        // Anything that sanitizes to nothing, including null, becomes cursor_image.
        return trimmed.isBlank() ? "cursor_image" : trimmed;
    }

    // Finds the bounding box of pixels with noticeable opacity; its top-left corner becomes the hotspot.
    private static OpaqueBounds findBounds(class_1011 image) {
        // Minimums start at the last index and maximums at 0, so the first counted pixel sets all
        // four.
        int minX = image.method_4307() - 1;
        int minY = image.method_4323() - 1;
        int maxX = 0;
        int maxY = 0;
        boolean found = false;
        for (int y = 0; y < image.method_4323(); y++) {
            for (int x = 0; x < image.method_4307(); x++) {
                // Pixels whose opacity is 8 or less out of 255 do not widen the bounds.
                if ((image.method_4311(x, y) & 0xFF) > 8) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                    found = true;
                }
            }
        }
        if (!found) {
            // With no counted pixel, the box is the whole image and the hotspot is 0, 0.
            return new OpaqueBounds(0, 0, image.method_4307(), image.method_4323(), 0, 0);
        }
        // Example: counted pixels spanning x 3 to 10 and y 2 to 20 give an 8 by 19 box with
        // hotspot 3, 2.
        return new OpaqueBounds(minX, minY, maxX - minX + 1, maxY - minY + 1, minX, minY);
    }

    private static void openFolder(Path path) {
        ensureDirectories();
        try {
            // Without desktop support the call does nothing; errors while opening are swallowed
            // too.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(path.toFile());
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * listEntries sets id and displayName to the same value, the filename minus its last
     * extension.
     */
    @Environment(EnvType.CLIENT)
    public record Entry(String id, String displayName, Path path) {
    }

    /**
     * width and height are the full image size, while the hotspot and baseScale come from the
     * opaque box; lastModified is what the cache check compares.
     */
    @Environment(EnvType.CLIENT)
    public record LoadedCursorTexture(
        class_2960 identifier,
        int width,
        int height,
        int hotspotX,
        int hotspotY,
        float baseScale,
        long lastModified
    ) {
    }

    @Environment(EnvType.CLIENT)
    private record OpaqueBounds(int minX, int minY, int width, int height, int hotspotX, int hotspotY) {
    }
}
