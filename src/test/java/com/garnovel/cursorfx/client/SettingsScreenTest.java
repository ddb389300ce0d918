/*
 * Opens the settings screen over a plain parent before each test and drives it through TestGame's
 * clicks and typing. The tests check that each page lists its rows, that edits change the live
 * config at once, and that Done and Escape both save to the JSON file and return to the parent.
 * They also check that number fields filter their text and that the Images page manages imported
 * cursor files. Every test asserts on the one live config object fetched in open.
 */
package com.garnovel.cursorfx.client;

import static com.garnovel.cursorfx.test.TestGame.clickButton;
import static com.garnovel.cursorfx.test.TestGame.clickOn;
import static com.garnovel.cursorfx.test.TestGame.retype;
import static com.garnovel.cursorfx.test.TestGame.row;
import static com.garnovel.cursorfx.test.TestGame.rowLabels;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.integration.CursorImageLibrary;
import com.garnovel.cursorfx.test.TestGame;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsScreenTest {
    /**
     * An empty anonymous subclass gives a distinct parent, so assertSame can show that Done and
     * Escape return to exactly this screen.
     */
    private final class_437 parent = new class_437(class_2561.method_43470("Options")) {
    };
    private CursorFxConfig config;

    @BeforeEach
    void open() {
        TestGame.client().method_1507(new CursorFxConfigScreen(this.parent));
        this.config = CursorFxConfig.live();
        TestGame.frame();
    }

    /**
     * Reads the settings straight from disk, so the asserts see only what the screen saved.
     */
    private static JsonObject savedFile() throws IOException {
        return JsonParser.parseString(Files.readString(TestGame.configDir().resolve("garnovel_cursorfx.json"))).getAsJsonObject();
    }

    @Test
    void eachPageListsItsRows() {
        // Each list holds only the leading rows of its page, and it is compared against that many
        // labels from the top, so rows further down can change freely. Labels such as Click cursor
        // and Left ripple appear on more than one page.
        Map<String, List<String>> pages = Map.of(
                "General", List.of("Display", "Show in game", "Show on screens", "Preset", "Custom override", "Layers", "Trail", "Left ripple", "Right ripple"),
                "Cursor", List.of("Cursor", "Cursor scale", "Cursor opacity", "Cursor style", "Persistent focus trail", "Styled system cursor", "In game"),
                "Images", List.of("Imported cursors", "Use imported cursor", "Imported cursor", "Cursor name", "Import folder", "Import new images", "Cursor library folder", "Rename cursor", "Delete cursor"),
                "Motion", List.of("Motion", "Trail mode", "Trail style", "Glow strength", "Trail density", "Trail fade speed", "Trail turbulence", "Trail length", "Trail lifetime (ms)", "Trail spacing", "Trail thickness"),
                "Left click", List.of("Click cursor", "Left click cursor", "Left click cursor scale", "Left click cursor duration", "Click ripple", "Left ripple"),
                "Right click", List.of("Click cursor", "Right click cursor", "Right click cursor scale", "Right click cursor duration", "Click ripple", "Right ripple"));
        for (Map.Entry<String, List<String>> page : pages.entrySet()) {
            clickButton(page.getKey());
            List<String> labels = rowLabels();
            // The page name is the failure message, so a failure names the page that went wrong.
            assertEquals(page.getValue(), labels.subList(0, page.getValue().size()), page.getKey());
        }
    }

    @Test
    void toggleChoiceAndNumberChangeTheSettingsAndDoneSavesThem() throws IOException {
        // One click on a toggle flips it at once; showHud starts on, so it reads false afterwards.
        clickOn(row("Show in game"));
        assertFalse(this.config.showHud);

        clickButton("Motion");
        // A choice row steps to its next value, which from the starting trail mode is comet.
        clickOn(row("Trail mode"));
        assertEquals("comet", this.config.trailMode);
        // The config takes the typed number, and the row shows it back as text.
        retype("Trail length", "20");
        assertEquals(20, this.config.trailLength);
        assertEquals("20", row("Trail length").valueText());

        clickButton("Done");
        assertSame(this.parent, TestGame.client().field_1755);
        JsonObject saved = savedFile();
        assertFalse(saved.get("showHud").getAsBoolean());
        assertEquals("comet", saved.get("trailMode").getAsString());
        assertEquals(20, saved.get("trailLength").getAsInt());
    }

    @Test
    void numberFieldsRefuseLettersAndKeepTheLastValueOnTextThatDoesNotParse() {
        clickButton("Cursor");
        // The typed text holds a letter and a trailing dot, yet both the row and the config end up
        // at 1.5.
        retype("Cursor scale", "1.5x.");
        assertEquals("1.5", row("Cursor scale").valueText());
        assertEquals(1.5F, this.config.cursorScale);

        clickButton("Left click");
        // Eleven nines are more than an int can hold, and the stored duration comes out as
        // 999,999,999 rather than a wrapped value.
        retype("Left click cursor duration", "99999999999");
        assertEquals(999_999_999, this.config.leftClickCursorDurationMs);
    }

    @Test
    void escapeAlsoSavesAndReturnsToTheParent() throws IOException {
        clickButton("Motion");
        retype("Trail spacing", "7.5");
        // Escape saves just as Done does, and 7.5 checks that a fractional float reaches the file.
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(this.parent, TestGame.client().field_1755);
        assertEquals(7.5F, savedFile().get("trailSpacing").getAsFloat());
    }

    @Test
    void theImagesPageImportsSelectsRenamesAndDeletesCursorImages() throws IOException {
        // A blank 8 by 8 PNG is put in the import folder before the page opens. The space in its
        // name becomes an underscore in the id, giving Dropped_One.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", CursorImageLibrary.importDir().resolve("Dropped One.png").toFile());
        clickButton("Images");
        // useImportedCursor starts on here, so this click turns it off; choosing an image below
        // turns it back on.
        clickOn(row("Use imported cursor"));
        assertFalse(this.config.useImportedCursor);

        clickOn(row("Import new images"));
        clickOn(row("Imported cursor"));
        assertEquals("Dropped_One", this.config.importedCursorId);
        assertTrue(this.config.useImportedCursor);
        assertEquals("Dropped_One", row("Cursor name").valueText());

        retype("Cursor name", "renamed");
        clickOn(row("Rename cursor"));
        assertTrue(CursorImageLibrary.exists("renamed"));
        // The selection still names the old file, which the rebuilt page then clears.
        assertEquals("", this.config.importedCursorId);

        clickOn(row("Imported cursor"));
        assertEquals("renamed", this.config.importedCursorId);
        // Deleting the selected image removes the file, clears the selection and turns the
        // imported cursor off, so the row falls back to None.
        clickOn(row("Delete cursor"));
        assertFalse(CursorImageLibrary.exists("renamed"));
        assertEquals("", this.config.importedCursorId);
        assertFalse(this.config.useImportedCursor);
        assertEquals("None", row("Imported cursor").valueText());
    }
}
