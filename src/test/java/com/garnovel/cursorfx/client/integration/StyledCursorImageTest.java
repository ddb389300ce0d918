/*
 * Checks CursorRasterContext, which draws fills and textures into an 8 x 8 int array through its
 * matrix stack and shader colour. Textures come from a lookup function given to it. The other two
 * tests tick the game with a screen open and read the cursors that GlfwRecorderMixin saw created.
 * They check that a styled cursor stays within 128 px with its hotspot inside it at several
 * scales, and that an imported image with a faint halo still gets drawn.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.test.TestGame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class StyledCursorImageTest {
    private static final class_2960 TEXTURE = class_2960.method_60655("test", "two_by_two.png");

    /** Red, green / blue, transparent. */
    private static class_1011 twoByTwo() throws IOException {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        image.setRGB(1, 0, 0xFF00FF00);
        image.setRGB(0, 1, 0xFF0000FF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The PNG bytes are read back into the game's image type that the raster samples.
        return class_1011.method_4309(new ByteArrayInputStream(png.toByteArray()));
    }

    @Test
    void rasterFillsAndSamplesTexturesThroughTheMatrix() throws IOException {
        class_1011 source = twoByTwo();
        // The lookup serves the two-by-two image only for TEXTURE and gives null for any other id.
        CursorRasterContext raster = new CursorRasterContext(TestGame.client(), 8, 8, id -> id.equals(TEXTURE) ? source : null);
        // Translating by (1, 2) and then scaling by 2 maps a point (x, y) to pixel (1 + 2x, 2 +
        // 2y).
        raster.method_51448().method_46416(1.0F, 2.0F, 0.0F);
        raster.method_51448().method_22905(2.0F, 2.0F, 1.0F);

        // The unit fill therefore covers pixels x 1..2 and y 2..3; the indexes below are y × 8 +
        // x.
        raster.method_25294(0, 0, 1, 1, 0xFFFFFFFF);
        int[] pixels = raster.pixels();
        assertEquals(0xFFFFFFFF, pixels[2 * 8 + 1]);
        assertEquals(0xFFFFFFFF, pixels[3 * 8 + 2]);
        assertEquals(0, pixels[4 * 8 + 1]);
        assertEquals(0, pixels[2 * 8 + 3]);

        // The 2 x 2 texture at (1, 0) lands on pixels x 3..6 and y 2..5, each texel covering 2 x 2
        // pixels; green covers x 5..6 and y 2..3, and blue covers x 3..4 and y 4..5.
        raster.method_25291(TEXTURE, 1, 0, 0, 0.0F, 0.0F, 2, 2, 2, 2);
        assertEquals(0xFFFF0000, pixels[2 * 8 + 3]);
        assertEquals(0xFF00FF00, pixels[3 * 8 + 6]);
        assertEquals(0xFF0000FF, pixels[5 * 8 + 4]);
        // The transparent texel leaves the pixel at 0.
        assertEquals(0, pixels[5 * 8 + 6]);

        raster.method_51422(1.0F, 1.0F, 1.0F, 0.5F);
        // At shader alpha 0.5, black over white gives 255 × 0.5 = 127.5, stored as 0x7F, while
        // alpha stays 0xFF.
        raster.method_25294(0, 0, 1, 1, 0xFF000000);
        assertEquals(0xFF7F7F7F, pixels[2 * 8 + 1]);
    }

    @Test
    void theStyledCursorKeepsItsHotspotInsideItsImage() {
        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        CursorFxConfig config = CursorFxConfig.live();
        for (float scale : new float[] {0.05F, 1.0F, 2.5F}) {
            config.cursorScale = scale;
            TestGame.tick();
            // Each tick that builds a cursor adds one entry to the list, and the last entry
            // belongs to this scale; its fields are width, height, hotspot x and hotspot y.
            int[] cursor = TestGame.createdCursors.get(TestGame.createdCursors.size() - 1);
            assertTrue(cursor[0] <= 128 && cursor[1] <= 128, "at most 128 px");
            assertTrue(cursor[2] >= 0 && cursor[2] < cursor[0] && cursor[3] >= 0 && cursor[3] < cursor[1], "hotspot inside");
        }
    }

    @Test
    void anImportedCursorWithAFaintHaloPastTheCanvasEdgeStillBuilds() throws IOException {
        TestGame.client().method_1507(new class_437(class_2561.method_43470("Inventory")) {
        });
        BufferedImage halo = new BufferedImage(5, 4, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 5; x++) {
                // Only one pixel is opaque; every other pixel carries a faint alpha of 0x08.
                halo.setRGB(x, y, x == 2 && y == 1 ? 0xFFFF8000 : 0x08FFFFFF);
            }
        }
        ImageIO.write(halo, "png", CursorImageLibrary.libraryDir().resolve("halo.png").toFile());
        CursorFxConfig config = CursorFxConfig.live();
        config.useImportedCursor = true;
        config.importedCursorId = "halo";
        config.cursorScale = 2.2F;
        TestGame.tick();
        // At scale 2.2 this image must still produce a cursor that NativeCursorManager draws.
        assertTrue(NativeCursorManager.drawsMainCursor());
    }
}
