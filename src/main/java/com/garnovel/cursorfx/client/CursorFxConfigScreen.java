/*
 * Builds the client settings screen for the cursor effects: a row of page buttons, a scrolling
 * list of setting rows for the selected Page, and a Done button that saves the live CursorFxConfig
 * and returns to the parent screen. Each editable row is built from the current config value and
 * writes back through its own callback, mostly straight into config fields. Rows never re-read the
 * config after they are built. Callbacks that change other values therefore call method_41843 so
 * that method_25426 runs again and rebuilds every row. Most effect edits call markOverride, which
 * sets enableCustomOverride, while picking a preset clears that flag and reapplies the preset.
 */
package com.garnovel.cursorfx.client;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.config.CursorFxPreset;
import com.garnovel.cursorfx.client.config.CursorFxPresets;
import com.garnovel.cursorfx.client.effect.CursorFxVisualProfile;
import com.garnovel.cursorfx.client.effect.trail.TrailMode;
import com.garnovel.cursorfx.client.integration.CursorImageLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.Function;
import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_6379;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the current page and the id lists that the rows cycle through. method_25426 rebuilds
 * everything else on each initialisation, so anything that must survive a rebuild lives in these
 * fields.
 */
@Environment(EnvType.CLIENT)
public final class CursorFxConfigScreen extends class_437 {
    /**
     * Layout of the scrolling list: rows start 46 px from the top, 36 px are kept free at the
     * bottom for the Done button, and each row is 28 px tall.
     */
    private static final int LIST_TOP = 46;
    private static final int LIST_BOTTOM_OFFSET = 36;
    private static final int ROW_HEIGHT = 28;

    private final class_437 parent;
    /**
     * The shared live instance, not a copy. Every row callback edits it at once, but it is written
     * to disk only when method_25419 calls save.
     */
    private final CursorFxConfig config = CursorFxConfig.live();

    /**
     * Not reset by method_25426, so a page button can set it and then re-initialise the screen to
     * show that page.
     */
    private Page page = Page.GENERAL;
    /**
     * Replaced with a new list on every initialisation, so it always matches the current screen
     * size.
     */
    private ConfigListWidget listWidget;
    /**
     * Snapshot of the preset ids, taken on each initialisation. Their order is the order in which
     * the preset row cycles.
     */
    private List<String> presetIds;
    /**
     * The first element is always "", which the choice row shows as the "none" label. The library
     * ids follow in the order listEntries returns them.
     */
    private List<String> importedCursorIds;
    /**
     * Text of the rename field. It is kept on the screen, not in the config, and only the Rename
     * action passes it to the library.
     */
    private String importedCursorRename = "";

    public CursorFxConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.garnovel_cursorfx.config"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Earlier runs already added the page buttons, the list and Done, and method_41843 leads
        // back here. Clearing first keeps each widget from being added a second time.
        method_37067();
        // Runs before listEntries so the library folders exist by the time they are listed.
        CursorImageLibrary.ensureDirectories();
        this.presetIds = new ArrayList<>(CursorFxPresets.all().keySet());
        this.importedCursorIds = new ArrayList<>();
        // "" is the "no imported cursor" choice. It must be in the list so the choice row can
        // start on it and the user can cycle back to it.
        this.importedCursorIds.add("");
        CursorImageLibrary.listEntries().forEach(entry -> this.importedCursorIds.add(entry.id()));
        // A saved id that the library no longer lists is dropped together with the use flag.
        // Example: config holds "a", the library lists only "b"; the list becomes ["", "b"], the
        // id becomes "" and useImportedCursor becomes false. This also means the choice row's
        // initial value is always one of its values.
        if (!this.config.importedCursorId.isBlank() && !this.importedCursorIds.contains(this.config.importedCursorId)) {
            this.config.importedCursorId = "";
            this.config.useImportedCursor = false;
        }
        // Refilled from the selected entry on every initialisation, so rename text that was typed
        // but not applied is lost whenever the screen rebuilds.
        this.importedCursorRename = this.config.importedCursorId.isBlank()
                ? ""
                : CursorImageLibrary.displayName(this.config.importedCursorId);
        addPageButtons();
        // The list height is the screen height minus 46 and 36. Example: a 480 px screen gives 398
        // px, enough for 14 whole rows of 28 px.
        this.listWidget = new ConfigListWidget(this.field_22787, this.field_22789, this.field_22790 - LIST_TOP - LIST_BOTTOM_OFFSET, LIST_TOP, ROW_HEIGHT);
        // Must come after the list is created and after importedCursorIds is filled, because the
        // Images page's choice row reads that list.
        rebuildEntries();
        method_37063(this.listWidget);
        // A 200 px button centred at width/2 and placed 26 px above the bottom, inside the 36 px
        // the list leaves free. It goes through method_25419, so closing with Done saves.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background first, then the inherited pass draws the children, then the title and the
        // page description go on top. The description at y 36 sits below the page buttons (16 to
        // 36) and above the list (46).
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xF3F8FF);
        context.method_27534(this.field_22793, class_2561.method_43471(this.page.descriptionKey), this.field_22789 / 2, 36, 0xB8D8E8);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The list gets the click first, and the screen's inherited handling runs only when the
        // list returns false. The release, key and character handlers below follow the same order,
        // which is how typing reaches the focused text field in a row.
        return (this.listWidget != null && this.listWidget.method_25402(mouseX, mouseY, button)) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return (this.listWidget != null && this.listWidget.method_25406(mouseX, mouseY, button)) || super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return (this.listWidget != null && this.listWidget.method_25404(keyCode, scanCode, modifiers)) || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return (this.listWidget != null && this.listWidget.method_25400(chr, modifiers)) || super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25419() {
        // Saving happens only here; leaving through any path that does not reach this method keeps
        // the edits in memory only.
        this.config.save();
        this.field_22787.method_1507(this.parent);
    }

    private void addPageButtons() {
        // The buttons are 94 px wide with 4 px gaps. With the six pages: 6*94 + 5*4 = 584 px. On
        // an 854 px screen, startX = 427 - 292 = 135, and button i starts at 135 + i*98.
        int totalWidth = Page.values().length * 94 + (Page.values().length - 1) * 4;
        int startX = this.field_22789 / 2 - totalWidth / 2;
        for (int index = 0; index < Page.values().length; index++) {
            // A final copy per iteration, so each button's lambda selects its own page rather than
            // the last one.
            final Page current = Page.values()[index];
            class_4185 button = class_4185.method_46430(class_2561.method_43471(current.titleKey), value -> {
                        this.page = current;
                        // Re-initialises the screen; because page is not reset in method_25426,
                        // the rebuilt list and buttons follow the new page.
                        method_41843();
                    })
                    .method_46434(startX + index * 98, 16, 94, 20)
                    .method_46431();
            // The button of the page being shown is inactive, so only the other pages can be
            // chosen.
            button.field_22763 = current != this.page;
            method_37063(button);
        }
    }

    private void rebuildEntries() {
        // The page builders only append, so this starts from an empty list.
        this.listWidget.clearConfigEntries();
        // A Page constant with no case here gives a page with no rows.
        switch (this.page) {
            case GENERAL -> rebuildGeneralEntries();
            case CURSOR -> rebuildCursorEntries();
            case IMAGES -> rebuildImagesEntries();
            case MOTION -> rebuildMotionEntries();
            case LEFT_CLICK -> rebuildLeftClickEntries();
            case RIGHT_CLICK -> rebuildRightClickEntries();
        }
    }

    private void rebuildGeneralEntries() {
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.display"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.show_hud", this.config.showHud, value -> this.config.showHud = value));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.show_screens", this.config.showScreens, value -> this.config.showScreens = value));
        // Cycles through presetIds. The callback clears the override flag before
        // applySelectedPresetIfNeeded, then re-initialises so every row, including the override
        // toggle below, is rebuilt from the values the preset left in the config.
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.preset", this.presetIds, this::presetLabel, this.config.preset, value -> {
            this.config.preset = value;
            this.config.enableCustomOverride = false;
            this.config.applySelectedPresetIfNeeded();
            method_41843();
        }));
        // Turning the toggle off reapplies the selected preset and rebuilds the rows to show its
        // values. Turning it on only records the flag and leaves the shown values as they are.
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.custom_override", this.config.enableCustomOverride, value -> {
            this.config.enableCustomOverride = value;
            if (!value) {
                this.config.applySelectedPresetIfNeeded();
                method_41843();
            }
        }));
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.layers"));
        // These three toggles write only their flag and do not call markOverride.
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.enable_trail", this.config.enableTrail, value -> this.config.enableTrail = value));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.left_ripple", this.config.enableLeftRipple, value -> this.config.enableLeftRipple = value));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.right_ripple", this.config.enableRightRipple, value -> this.config.enableRightRipple = value));
        this.listWidget.addConfigEntry(new InfoEntry("config.garnovel_cursorfx.general_hint"));
    }

    /**
     * Effect values here (scale, opacity, styles, click cursor settings) call markOverride, while
     * the focus trail, native cursor and HUD or screen cursor switches only set their flags. The
     * left and right click cursor rows use the same config fields as the click pages, so an edit
     * on either page shows on the other the next time it is built.
     */
    private void rebuildCursorEntries() {
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.cursor_base"));
        // The field hands over a double, which is narrowed to float here. Example: typing "1.5"
        // stores 1.5f and sets the override flag.
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.cursor_scale", this.config.cursorScale, value -> {
            this.config.cursorScale = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.cursor_opacity", this.config.cursorOpacity, value -> {
            this.config.cursorOpacity = (float) value;
            markOverride();
        }, true));
        // byId turns the stored id into a profile for the starting position, and the callback
        // stores value.id() back. Cycling follows the order of CursorFxVisualProfile.values().
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.cursor_style", List.of(CursorFxVisualProfile.values()), this::profileLabel, CursorFxVisualProfile.byId(this.config.cursorVisualProfile), value -> {
            this.config.cursorVisualProfile = value.id();
            markOverride();
        }));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.persistent_focus_trail", this.config.persistentFocusTrail, value -> this.config.persistentFocusTrail = value));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.native_system_cursor", this.config.nativeSystemCursor, value -> this.config.nativeSystemCursor = value));

        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.cursor_hud"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.virtual_cursor_hud", this.config.renderVirtualCursorHud, value -> this.config.renderVirtualCursorHud = value));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.replace_system_cursor_hud", this.config.replaceSystemCursorHud, value -> this.config.replaceSystemCursorHud = value));

        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.cursor_ui"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.virtual_cursor_screens", this.config.renderVirtualCursorScreens, value -> this.config.renderVirtualCursorScreens = value));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.replace_system_cursor_screens", this.config.replaceSystemCursorScreens, value -> this.config.replaceSystemCursorScreens = value));

        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.cursor_left"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.left_click_cursor", this.config.enableLeftClickCursor, value -> {
            this.config.enableLeftClickCursor = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.left_click_cursor_style", List.of(CursorFxVisualProfile.values()), this::profileLabel, CursorFxVisualProfile.byId(this.config.leftClickCursorVisualProfile), value -> {
            this.config.leftClickCursorVisualProfile = value.id();
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.click_cursor_opacity", this.config.clickCursorOpacity, value -> {
            this.config.clickCursorOpacity = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.left_click_cursor_scale", this.config.leftClickCursorScale, value -> {
            this.config.leftClickCursorScale = (float) value;
            markOverride();
        }, true));
        // Whole-number row: the IntFieldEntry field accepts digits only, and the callback stores
        // the parsed int as it is.
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.left_click_cursor_duration", this.config.leftClickCursorDurationMs, value -> {
            this.config.leftClickCursorDurationMs = value;
            markOverride();
        }, true));

        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.cursor_right"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.right_click_cursor", this.config.enableRightClickCursor, value -> {
            this.config.enableRightClickCursor = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.right_click_cursor_style", List.of(CursorFxVisualProfile.values()), this::profileLabel, CursorFxVisualProfile.byId(this.config.rightClickCursorVisualProfile), value -> {
            this.config.rightClickCursorVisualProfile = value.id();
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.right_click_cursor_scale", this.config.rightClickCursorScale, value -> {
            this.config.rightClickCursorScale = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.right_click_cursor_duration", this.config.rightClickCursorDurationMs, value -> {
            this.config.rightClickCursorDurationMs = value;
            markOverride();
        }, true));
    }

    /**
     * All rows on this page call markOverride, so any motion edit switches the config to the
     * custom override.
     */
    private void rebuildMotionEntries() {
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.motion"));
        // The label key is "trail.garnovel_cursorfx." followed by the mode's id, so each TrailMode
        // id needs a matching translation.
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.trail_mode", List.of(TrailMode.values()), mode -> class_2561.method_43471("trail.garnovel_cursorfx." + mode.id()), TrailMode.byId(this.config.trailMode), value -> {
            this.config.trailMode = value.id();
            markOverride();
        }));
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.trail_style", List.of(CursorFxVisualProfile.values()), this::profileLabel, CursorFxVisualProfile.byId(this.config.trailVisualProfile), value -> {
            this.config.trailVisualProfile = value.id();
            markOverride();
        }));
        // Same pattern as above in compact form: narrow to float, store, mark override.
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.glow", this.config.glowStrength, value -> { this.config.glowStrength = (float) value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.trail_density", this.config.trailDensity, value -> { this.config.trailDensity = (float) value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.trail_fade", this.config.trailFadeSpeed, value -> { this.config.trailFadeSpeed = (float) value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.trail_turbulence", this.config.trailTurbulence, value -> { this.config.trailTurbulence = (float) value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.trail_length_numeric", this.config.trailLength, value -> { this.config.trailLength = value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.trail_lifetime", this.config.trailLifetimeMs, value -> { this.config.trailLifetimeMs = value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.trail_spacing", this.config.trailSpacing, value -> { this.config.trailSpacing = (float) value; markOverride(); }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.trail_thickness", this.config.trailThickness, value -> { this.config.trailThickness = (float) value; markOverride(); }, true));
    }

    /**
     * Writes the same left-click fields as the Cursor page's left section, and the same
     * enableLeftRipple flag as the General page. Unlike the General toggle, the ripple toggle here
     * also calls markOverride.
     */
    private void rebuildLeftClickEntries() {
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.click_cursor"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.left_click_cursor", this.config.enableLeftClickCursor, value -> {
            this.config.enableLeftClickCursor = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.left_click_cursor_scale", this.config.leftClickCursorScale, value -> {
            this.config.leftClickCursorScale = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.left_click_cursor_duration", this.config.leftClickCursorDurationMs, value -> {
            this.config.leftClickCursorDurationMs = value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.click_ripple"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.left_ripple", this.config.enableLeftRipple, value -> {
            this.config.enableLeftRipple = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.left_ripple_style", List.of(CursorFxVisualProfile.values()), this::profileLabel, CursorFxVisualProfile.byId(this.config.leftRippleVisualProfile), value -> {
            this.config.leftRippleVisualProfile = value.id();
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.left_ripple_scale", this.config.leftRippleScale, value -> {
            this.config.leftRippleScale = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.left_ripple_duration", this.config.leftRippleDurationMs, value -> {
            this.config.leftRippleDurationMs = value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.left_ripple_speed", this.config.leftRippleSpeed, value -> {
            this.config.leftRippleSpeed = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.left_ripple_arc_bias", this.config.leftRippleArcBias, value -> {
            this.config.leftRippleArcBias = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.click_trail"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.left_click_trail", this.config.enableLeftClickTrail, value -> {
            this.config.enableLeftClickTrail = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.left_click_trail_boost", this.config.leftClickTrailBoost, value -> {
            this.config.leftClickTrailBoost = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.left_click_trail_duration", this.config.leftClickTrailDurationMs, value -> {
            this.config.leftClickTrailDurationMs = value;
            markOverride();
        }, true));
    }

    /**
     * Mirrors the left-click page row for row, bound to the right-click fields; the ripple toggle
     * shares enableRightRipple with the General page.
     */
    private void rebuildRightClickEntries() {
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.click_cursor"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.right_click_cursor", this.config.enableRightClickCursor, value -> {
            this.config.enableRightClickCursor = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.right_click_cursor_scale", this.config.rightClickCursorScale, value -> {
            this.config.rightClickCursorScale = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.right_click_cursor_duration", this.config.rightClickCursorDurationMs, value -> {
            this.config.rightClickCursorDurationMs = value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.click_ripple"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.right_ripple", this.config.enableRightRipple, value -> {
            this.config.enableRightRipple = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.right_ripple_style", List.of(CursorFxVisualProfile.values()), this::profileLabel, CursorFxVisualProfile.byId(this.config.rightRippleVisualProfile), value -> {
            this.config.rightRippleVisualProfile = value.id();
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.right_ripple_scale", this.config.rightRippleScale, value -> {
            this.config.rightRippleScale = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.right_ripple_duration", this.config.rightRippleDurationMs, value -> {
            this.config.rightRippleDurationMs = value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.right_ripple_speed", this.config.rightRippleSpeed, value -> {
            this.config.rightRippleSpeed = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.right_ripple_arc_bias", this.config.rightRippleArcBias, value -> {
            this.config.rightRippleArcBias = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.click_trail"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.right_click_trail", this.config.enableRightClickTrail, value -> {
            this.config.enableRightClickTrail = value;
            markOverride();
        }));
        this.listWidget.addConfigEntry(new FloatFieldEntry("config.garnovel_cursorfx.right_click_trail_boost", this.config.rightClickTrailBoost, value -> {
            this.config.rightClickTrailBoost = (float) value;
            markOverride();
        }, true));
        this.listWidget.addConfigEntry(new IntFieldEntry("config.garnovel_cursorfx.right_click_trail_duration", this.config.rightClickTrailDurationMs, value -> {
            this.config.rightClickTrailDurationMs = value;
            markOverride();
        }, true));
    }

    /**
     * Works with the library through CursorImageLibrary. Actions that change which cursors exist,
     * or what they are called, re-initialise the screen so importedCursorIds and the rename text
     * are read again.
     */
    private void rebuildImagesEntries() {
        this.listWidget.addConfigEntry(new SectionEntry("config.garnovel_cursorfx.section.cursor_import"));
        this.listWidget.addConfigEntry(new BooleanEntry("config.garnovel_cursorfx.use_imported_cursor", this.config.useImportedCursor, value -> {
            // The flag can become true only while a cursor id is selected. Toggling it on with no
            // selection leaves it false, and the rows are rebuilt so the toggle shows it.
            this.config.useImportedCursor = value && !this.config.importedCursorId.isBlank();
            markOverride();
            // Only the case where the flag was forced to false differs from value; turning the
            // toggle off needs no rebuild.
            if (this.config.useImportedCursor != value) {
                method_41843();
            }
        }));
        // Cycles through the importedCursorIds snapshot. A non-blank choice turns the use flag on
        // and fills the rename field with that entry's display name; choosing "" turns both off.
        // The rebuild updates the use toggle above.
        this.listWidget.addConfigEntry(new ChoiceEntry<>("config.garnovel_cursorfx.imported_cursor_choice", this.importedCursorIds, this::importedCursorLabel, this.config.importedCursorId, value -> {
            this.config.importedCursorId = value;
            this.config.useImportedCursor = !value.isBlank();
            this.importedCursorRename = value.isBlank() ? "" : CursorImageLibrary.displayName(value);
            markOverride();
            method_41843();
        }));
        // Typing only updates importedCursorRename; nothing changes in the library until the
        // Rename action runs.
        this.listWidget.addConfigEntry(new StringFieldEntry("config.garnovel_cursorfx.imported_cursor_name", this.importedCursorRename, value -> this.importedCursorRename = value));
        this.listWidget.addConfigEntry(new ActionEntry("config.garnovel_cursorfx.import_folder", "config.garnovel_cursorfx.action_open", CursorImageLibrary::openImportFolder));
        // After importing, re-initialising makes method_25426 list the library again, so new ids
        // join the choice row.
        this.listWidget.addConfigEntry(new ActionEntry("config.garnovel_cursorfx.import_scan", "config.garnovel_cursorfx.action_import", () -> {
            CursorImageLibrary.importFromInbox();
            method_41843();
        }));
        this.listWidget.addConfigEntry(new ActionEntry("config.garnovel_cursorfx.cursor_library_folder", "config.garnovel_cursorfx.action_open", CursorImageLibrary::openLibraryFolder));
        this.listWidget.addConfigEntry(new ActionEntry("config.garnovel_cursorfx.rename_imported_cursor", "config.garnovel_cursorfx.action_rename", () -> {
            // Needs a selected id. The screen rebuilds only when rename returns true, and the
            // rebuild then refills the rename field from displayName.
            if (!this.config.importedCursorId.isBlank() && CursorImageLibrary.rename(this.config.importedCursorId, this.importedCursorRename)) {
                method_41843();
            }
        }));
        this.listWidget.addConfigEntry(new ActionEntry("config.garnovel_cursorfx.delete_imported_cursor", "config.garnovel_cursorfx.action_delete", () -> {
            // On a successful delete the selection and the use flag are cleared before the
            // rebuild, so method_25426 does not see a missing id.
            if (!this.config.importedCursorId.isBlank() && CursorImageLibrary.delete(this.config.importedCursorId)) {
                this.config.importedCursorId = "";
                this.config.useImportedCursor = false;
                method_41843();
            }
        }));
    }

    /**
     * Sets the flag only and does not rebuild, so the General page's override toggle shows it the
     * next time that page is built.
     */
    private void markOverride() {
        this.config.enableCustomOverride = true;
    }

    /**
     * The ids come from CursorFxPresets.all(), and each is looked up again here to get the
     * translation key of its preset.
     */
    private class_2561 presetLabel(String id) {
        CursorFxPreset preset = CursorFxPresets.byId(id);
        return class_2561.method_43471(preset.translationKey());
    }

    /**
     * Style labels use the "preset.garnovel_cursorfx." key prefix followed by the profile id, so
     * each profile id needs a matching translation.
     */
    private class_2561 profileLabel(CursorFxVisualProfile profile) {
        return class_2561.method_43471("preset.garnovel_cursorfx." + profile.id());
    }

    /**
     * Null or blank means no selection and shows the translated "none" text. Any other id shows
     * the library's display name as literal, untranslated text.
     */
    private class_2561 importedCursorLabel(String id) {
        return id == null || id.isBlank()
                ? class_2561.method_43471("config.garnovel_cursorfx.imported_cursor_none")
                : class_2561.method_43470(CursorImageLibrary.displayName(id));
    }

    /**
     * Scrolling list of ConfigEntry rows with a fixed row height. It narrows the rows and moves
     * the scrollbar to sit beside them.
     */
    @Environment(EnvType.CLIENT)
    private static final class ConfigListWidget extends class_4265<ConfigEntry> {
        private ConfigListWidget(class_310 client, int width, int height, int top, int itemHeight) {
            super(client, width, height, top, itemHeight);
        }

        @Override
        public int method_25322() {
            // Rows are at most 420 px and keep at least 28 px free on each side. Example: an 854
            // px list gives 420; a 400 px list gives 344.
            return Math.min(420, this.field_22758 - 56);
        }

        @Override
        protected int method_25329() {
            // Scrollbar x is 10 px past the right edge of a row centred at width/2. Example: 854
            // px wide with 420 px rows gives 427 + 210 + 10 = 647.
            return this.field_22758 / 2 + method_25322() / 2 + 10;
        }

        /**
         * Wrappers that let the enclosing screen clear and fill the list through the inherited
         * methods.
         */
        private void clearConfigEntries() {
            method_25339();
        }

        private void addConfigEntry(ConfigEntry entry) {
            method_25321(entry);
        }

        /**
         * Reports what the superclass's method_25336 returns, which may be null.
         */
        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }
    }

    @Environment(EnvType.CLIENT)
    private static abstract class ConfigEntry extends class_4265.class_4266<ConfigEntry> {
        protected final class_2561 label;

        protected ConfigEntry(String translationKey) {
            this.label = class_2561.method_43471(translationKey);
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Passes only position, size, mouse and tick data on; the index, row height and hover
            // flag are not used by any row.
            renderRow(context, y, x, entryWidth, mouseX, mouseY, tickDelta);
        }

        protected abstract void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta);

        @Override
        public List<? extends class_364> method_25396() {
            return List.of();
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of();
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class SectionEntry extends ConfigEntry {
        private SectionEntry(String translationKey) {
            super(translationKey);
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            // A 22 px band from y+2 to y+24 inside the 28 px row, with a border around the same
            // rectangle and the label drawn at x+10, y+10.
            context.method_25294(x, y + 2, x + entryWidth, y + 24, 0x58242C38);
            context.method_49601(x, y + 2, entryWidth, 22, 0x90303B4A);
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 10, y + 10, 0xEAF6FF);
        }

    }

    @Environment(EnvType.CLIENT)
    private static final class InfoEntry extends ConfigEntry {
        private InfoEntry(String translationKey) {
            super(translationKey);
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            // A single line of hint text, drawn lower in colour contrast than the setting labels
            // and with no widget.
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xB8D8E8);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class BooleanEntry extends ConfigEntry {
        private final class_5676<Boolean> widget;

        private BooleanEntry(String translationKey, boolean value, Consumer<Boolean> consumer) {
            super(translationKey);
            // The 136 by 20 button starts on the given value; after each click the callback
            // receives the new value and passes it to consumer.
            this.widget = class_5676.method_32613(value)
                    .method_32617(0, 0, 136, 20, this.label, (button, currentValue) -> consumer.accept(currentValue));
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xFFFFFF);
            // Right edge minus 142 leaves a 6 px margin for the 136 px button, and y+4 centres the
            // 20 px button in the 28 px row (4 + 20 + 4).
            this.widget.method_48229(x + entryWidth - 142, y + 4);
            this.widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return this.widget.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return this.widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(this.widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(this.widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class ChoiceEntry<T> extends ConfigEntry {
        private final class_5676<T> widget;

        private ChoiceEntry(String translationKey, List<T> values, Function<T, class_2561> labeler, T initialValue, Consumer<T> consumer) {
            super(translationKey);
            // labeler::apply adapts the Function to the builder's label function. method_32620
            // fixes the cycle order and method_32619 sets the starting value.
            this.widget = class_5676.method_32606(labeler::apply)
                    .method_32620(values)
                    .method_32619(initialValue)
                    .method_32617(0, 0, 174, 20, this.label, (button, currentValue) -> consumer.accept(currentValue));
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xFFFFFF);
            // Right edge minus 180 leaves a 6 px margin for the 174 px button.
            this.widget.method_48229(x + entryWidth - 180, y + 4);
            this.widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return this.widget.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return this.widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(this.widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(this.widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class FloatFieldEntry extends ConfigEntry {
        private final class_342 widget;

        private FloatFieldEntry(String translationKey, float value, DoubleConsumer consumer, boolean markOverride) {
            super(translationKey);
            class_310 client = class_310.method_1551();
            this.widget = new class_342(client.field_1772, 0, 0, 132, 20, this.label);
            // At most 16 characters.
            this.widget.method_1880(16);
            this.widget.method_1888(true);
            // Accepts partial numbers so the user can type through them: "", "-", "3.", ".5" and
            // "-0.25" pass, while "1e3", "1,5", "+2" and "1.2.3" are refused.
            this.widget.method_1890(text -> text.isEmpty() || text.matches("-?\\d*(\\.\\d*)?"));
            // Locale.ROOT forces '.' as the decimal mark, matching the filter above. Two decimals
            // are shown, so 0.125f reads "0.13", and that rounded value is stored only after an
            // edit.
            this.widget.method_1852(String.format(Locale.ROOT, "%.2f", value));
            // Registered only after the initial text is set, so building the row never calls
            // consumer, and opening a page neither rounds the stored value nor sets the override
            // flag.
            this.widget.method_1863(text -> {
                try {
                    // Texts that are allowed but do not parse ("", "-", ".") are skipped, so the
                    // config keeps the last value that parsed. "3." parses as 3.0 and "-.5" as
                    // -0.5.
                    consumer.accept(Double.parseDouble(text));
                } catch (NumberFormatException ignored) {
                }
            });
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xFFFFFF);
            this.widget.method_48229(x + entryWidth - 138, y + 4);
            this.widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Focus follows the click: the field gains focus on a hit and loses it when a click
            // this row receives misses the field.
            boolean clicked = this.widget.method_25402(mouseX, mouseY, button);
            this.widget.method_25365(clicked);
            return clicked;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return this.widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            // Key presses arrive here through the screen and the list, which lets the field handle
            // editing keys once it has focus.
            return this.widget.method_25404(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean method_25400(char chr, int modifiers) {
            return this.widget.method_25400(chr, modifiers);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(this.widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(this.widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class StringFieldEntry extends ConfigEntry {
        private final class_342 widget;

        private StringFieldEntry(String translationKey, String value, Consumer<String> consumer) {
            super(translationKey);
            class_310 client = class_310.method_1551();
            this.widget = new class_342(client.field_1772, 0, 0, 132, 20, this.label);
            this.widget.method_1880(48);
            this.widget.method_1888(true);
            // A null start value shows as an empty field; the listener is set afterwards, so this
            // initial text does not reach consumer.
            this.widget.method_1852(value == null ? "" : value);
            this.widget.method_1863(consumer);
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xFFFFFF);
            this.widget.method_48229(x + entryWidth - 138, y + 4);
            this.widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            boolean clicked = this.widget.method_25402(mouseX, mouseY, button);
            this.widget.method_25365(clicked);
            return clicked;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return this.widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            return this.widget.method_25404(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean method_25400(char chr, int modifiers) {
            return this.widget.method_25400(chr, modifiers);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(this.widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(this.widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class ActionEntry extends ConfigEntry {
        private final class_4185 widget;

        private ActionEntry(String translationKey, String buttonKey, Runnable action) {
            super(translationKey);
            // The button shows buttonKey's text, while the row label uses translationKey.
            this.widget = class_4185.method_46430(class_2561.method_43471(buttonKey), button -> action.run())
                    .method_46434(0, 0, 132, 20)
                    .method_46431();
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xFFFFFF);
            this.widget.method_48229(x + entryWidth - 138, y + 4);
            this.widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return this.widget.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return this.widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(this.widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(this.widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class IntFieldEntry extends ConfigEntry {
        private final class_342 widget;

        private IntFieldEntry(String translationKey, int value, IntConsumer consumer, boolean markOverride) {
            super(translationKey);
            class_310 client = class_310.method_1551();
            this.widget = new class_342(client.field_1772, 0, 0, 132, 20, this.label);
            this.widget.method_1880(16);
            this.widget.method_1888(true);
            // Allows an optional leading minus and digits only: "", "-" and "120" pass, while
            // "1.5" is refused.
            this.widget.method_1890(text -> text.isEmpty() || text.matches("-?\\d*"));
            this.widget.method_1852(Integer.toString(value));
            this.widget.method_1863(text -> {
                try {
                    // Text that does not fit an int is skipped. Example: typing "3000000000" one
                    // digit at a time stores 300000000 at nine digits, and the tenth digit exceeds
                    // 2147483647 and is ignored, so 300000000 stays stored.
                    consumer.accept(Integer.parseInt(text));
                } catch (NumberFormatException ignored) {
                }
            });
        }

        @Override
        protected void renderRow(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            context.method_27535(class_310.method_1551().field_1772, this.label, x + 6, y + 10, 0xFFFFFF);
            this.widget.method_48229(x + entryWidth - 138, y + 4);
            this.widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            boolean clicked = this.widget.method_25402(mouseX, mouseY, button);
            this.widget.method_25365(clicked);
            return clicked;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return this.widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            return this.widget.method_25404(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean method_25400(char chr, int modifiers) {
            return this.widget.method_25400(chr, modifiers);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(this.widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(this.widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private enum Page {
        GENERAL("config.garnovel_cursorfx.page.general", "config.garnovel_cursorfx.page.general_desc"),
        CURSOR("config.garnovel_cursorfx.page.cursor", "config.garnovel_cursorfx.page.cursor_desc"),
        IMAGES("config.garnovel_cursorfx.page.images", "config.garnovel_cursorfx.page.images_desc"),
        MOTION("config.garnovel_cursorfx.page.motion", "config.garnovel_cursorfx.page.motion_desc"),
        LEFT_CLICK("config.garnovel_cursorfx.page.left_click", "config.garnovel_cursorfx.page.left_click_desc"),
        RIGHT_CLICK("config.garnovel_cursorfx.page.right_click", "config.garnovel_cursorfx.page.right_click_desc");

        private final String titleKey;
        private final String descriptionKey;

        Page(String titleKey, String descriptionKey) {
            this.titleKey = titleKey;
            this.descriptionKey = descriptionKey;
        }
    }
}
