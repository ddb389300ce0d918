/*
 * Checks that PNGs dropped into the import folder move into the cursor library under cleaned-up,
 * unique names, and that files that are not PNGs stay behind. It also checks that library entries
 * can be renamed and deleted by name without the extension. A second test loads an imported image
 * as a texture, reads its hotspot and scale from its opaque pixels, draws it in a frame once
 * selected, and reloads it after the file changes.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.test.TestGame;
import com.garnovel.cursorfx.test.TestGame.Recorder;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class ImportedCursorTest {
    /** A 32x32 image, opaque only from x 3..10 and y 5..8; the rest nearly transparent. */
    private static void drop(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, x >= 3 && x <= 10 && y >= 5 && y <= 8 ? 0xFFFF8000 : 0x08FFFFFF);
            }
        }
        // Writes into the import folder, so the next importFromInbox call picks the image up.
        ImageIO.write(image, "png", CursorImageLibrary.importDir().resolve(name).toFile());
    }

    private static List<String> library() throws IOException {
        try (Stream<Path> files = Files.list(CursorImageLibrary.libraryDir())) {
            return files.map(path -> path.getFileName().toString()).sorted().toList();
        }
    }

    @Test
    void importRenameAndDeleteKeepNamesSafeAndUnique() throws IOException {
        TestGame.client();
        drop("My Cursor?.png");
        drop("arrow.png");
        drop("Shiny.PNG");
        Files.writeString(CursorImageLibrary.importDir().resolve("notes.txt"), "not an image");
        // A clashing arrow.png is already in the library, so the imported arrow must land as
        // arrow_2.png.
        Files.copy(CursorImageLibrary.importDir().resolve("arrow.png"), CursorImageLibrary.libraryDir().resolve("arrow.png"));

        // Only the three PNGs count, including Shiny.PNG with its upper-case extension; notes.txt
        // is left in the inbox, as the next assertions check.
        assertEquals(3, CursorImageLibrary.importFromInbox());
        // Sorted by String order, upper-case names come first; "My Cursor?" becomes My_Cursor (the
        // space turns into an underscore and the '?' is dropped), and .PNG keeps its case.
        assertEquals(List.of("My_Cursor.png", "Shiny.PNG", "arrow.png", "arrow_2.png"), library());
        assertEquals(List.of(CursorImageLibrary.importDir().resolve("notes.txt")), Files.list(CursorImageLibrary.importDir()).toList());

        // "  pointer: big " is trimmed, loses the colon and turns its space into an underscore,
        // giving pointer_big.PNG.
        assertTrue(CursorImageLibrary.rename("Shiny", "  pointer: big "));
        // "pointer big" cleans up to the name the file already has, and the rename is expected to
        // fail.
        assertFalse(CursorImageLibrary.rename("pointer_big", "pointer big"));
        // arrow and arrow_2 are taken, so My_Cursor becomes arrow_3.
        assertTrue(CursorImageLibrary.rename("My_Cursor", "arrow"));
        assertEquals(List.of("arrow.png", "arrow_2.png", "arrow_3.png", "pointer_big.PNG"), library());
        assertFalse(CursorImageLibrary.rename("missing", "x"));

        assertTrue(CursorImageLibrary.delete("arrow_2"));
        // A second delete of the same name finds nothing and returns false.
        assertFalse(CursorImageLibrary.delete("arrow_2"));
        assertEquals(List.of("arrow.png", "arrow_3.png", "pointer_big.PNG"), library());
    }

    @Test
    void aLoadedImageTakesItsHotspotAndScaleFromItsOpaqueBoundsAndIsDrawnWhenSelected() throws IOException {
        TestGame.client();
        drop("Gem.png");
        CursorImageLibrary.importFromInbox();
        CursorImageLibrary.LoadedCursorTexture texture = CursorImageLibrary.texture(TestGame.client(), "Gem");
        // The hotspot is the top-left of the opaque block, x 3 and y 5.
        assertEquals(3, texture.hotspotX());
        assertEquals(5, texture.hotspotY());
        // The opaque block is 8 pixels wide (x 3..10), so the base scale is 28 / 8 = 3.5.
        assertEquals(28.0F / 8, texture.baseScale());
        // The width is that of the whole 32-pixel image, not of the opaque block.
        assertEquals(32, texture.width());
        assertNull(CursorImageLibrary.texture(TestGame.client(), "missing"));
        // A second lookup of an unchanged file gives an equal texture.
        assertEquals(texture, CursorImageLibrary.texture(TestGame.client(), "Gem"));

        CursorFxConfig config = CursorFxConfig.live();
        config.nativeSystemCursor = false;
        TestGame.view(false);
        TestGame.move(300, 200);
        // With the imported cursor off, the frame draws the built-in cyber_neon texture.
        assertEquals(List.of(class_2960.method_60655("garnovel_cursorfx", "textures/gui/cursor/cyber_neon.png")), TestGame.frame(new Recorder()).textures);
        config.useImportedCursor = true;
        config.importedCursorId = "Gem";
        assertEquals(List.of(texture.identifier()), TestGame.frame(new Recorder()).textures);

        // An edited file loads again, and the texture it replaces is freed.
        Files.setLastModifiedTime(CursorImageLibrary.libraryDir().resolve("Gem.png"), FileTime.fromMillis(texture.lastModified() + 5000));
        // The modification time is set 5 seconds past the recorded one, so the lookup reloads the
        // file under a new identifier.
        assertNotEquals(texture.identifier(), CursorImageLibrary.texture(TestGame.client(), "Gem").identifier());
        // Looking up the old identifier with a null default gives null.
        assertNull(TestGame.client().method_1531().method_34590(texture.identifier(), null));
        assertTrue(CursorImageLibrary.delete("Gem"));
    }
}
