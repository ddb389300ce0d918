/*
 * Draws all of the cursor visuals for one frame onto a class_332 context: fading trail segments,
 * expanding click ripples, short-lived click-cursor marks and, when enabled, a virtual cursor
 * image. render is the entry point and draws these layers in a fixed order after shifting depth by
 * whether client.field_1755 is null. Each layer looks up a CursorFxVisualProfile from a config id
 * and switches on it, with shapes and lines drawn through CursorFxDrawUtil. For cursor images, an
 * imported image from CursorImageLibrary comes first, then bundled textures for three profiles,
 * then shapes built from primitives. All fields are static final constants, so no state carries
 * over between calls.
 */
package com.garnovel.cursorfx.client.effect;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.effect.cursor.ClickCursorEffect;
import com.garnovel.cursorfx.client.effect.cursor.ClickCursorKind;
import com.garnovel.cursorfx.client.effect.ripple.RippleEffect;
import com.garnovel.cursorfx.client.effect.ripple.RippleKind;
import com.garnovel.cursorfx.client.effect.trail.TrailMode;
import com.garnovel.cursorfx.client.effect.trail.TrailSegment;
import com.garnovel.cursorfx.client.integration.CursorImageLibrary;
import com.garnovel.cursorfx.client.integration.NativeCursorManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Marked for the client environment only, and holds no instance fields, so every call works from
 * its arguments and the static constants alone.
 */
@Environment(EnvType.CLIENT)
public final class CursorFxRenderer {
    /**
     * Depth offset that render passes to method_46416 when client.field_1755 is null (the inHud
     * case). It is larger than SCREEN_OVERLAY_Z.
     */
    private static final float HUD_OVERLAY_Z = 10000.0F;
    /**
     * Depth offset that render uses instead of HUD_OVERLAY_Z when client.field_1755 is non-null.
     */
    private static final float SCREEN_OVERLAY_Z = 1400.0F;
    /**
     * Hotspot of SIMPLE_CURSOR_TEXTURE, in the same texel space as CURSOR_TEXTURE_WIDTH by
     * CURSOR_TEXTURE_HEIGHT. The INFERNAL_GEM textured cursors pass it to texturedCursor.
     */
    private static final int SIMPLE_CURSOR_HOTSPOT_X = 247;
    private static final int SIMPLE_CURSOR_HOTSPOT_Y = 96;
    /**
     * Image drawn for the INFERNAL_GEM profile by the virtual cursor and by both click-cursor
     * paths. It is paired with the SIMPLE_CURSOR_HOTSPOT pair.
     */
    private static final class_2960 SIMPLE_CURSOR_TEXTURE = class_2960.method_60655("garnovel_cursorfx", "textures/gui/cursor/simple.png");
    /**
     * Image drawn for the CYBER_NEON profile by the virtual cursor and by both click-cursor paths.
     */
    private static final class_2960 CYBER_NEON_CURSOR_TEXTURE = class_2960.method_60655("garnovel_cursorfx", "textures/gui/cursor/cyber_neon.png");
    /**
     * Image drawn for the PRISM_PULSE profile by the virtual cursor and by both click-cursor
     * paths.
     */
    private static final class_2960 PRISM_PULSE_CURSOR_TEXTURE = class_2960.method_60655("garnovel_cursorfx", "textures/gui/cursor/prism_pulse.png");
    /**
     * Passed as the image width with each of the three bundled textures above; imported textures
     * supply their own size instead.
     */
    private static final int CURSOR_TEXTURE_WIDTH = 768;
    private static final int CURSOR_TEXTURE_HEIGHT = 512;
    /**
     * Per-texture hotspots, in texels of the 768×512 image. They are kept separate from
     * SIMPLE_CURSOR_HOTSPOT_X/Y because each image has its own tip position.
     */
    private static final int CYBER_NEON_CURSOR_HOTSPOT_X = 383;
    private static final int CYBER_NEON_CURSOR_HOTSPOT_Y = 243;
    /**
     * Hotspot pair passed with PRISM_PULSE_CURSOR_TEXTURE on every path that draws that texture.
     */
    private static final int PRISM_PULSE_CURSOR_HOTSPOT_X = 384;
    private static final int PRISM_PULSE_CURSOR_HOTSPOT_Y = 244;
    /**
     * Seventeen-row character grid that cursorPattern returns for CYBER_NEON and also for
     * INFERNAL_GEM.
     */
    private static final String[] CYBER_CURSOR = new String[]{
            ".A...............",
            "APA..............",
            "PSPA.............",
            "PSSPA............",
            "PSSSSPA..........",
            "PSSSSSSPA........",
            "PSSSSSSSSPA......",
            "PSSSSSSSSSSPA....",
            "PSSSSSSSSSSSSPA..",
            "PSSSSSSSSSSSPA...",
            "PSSSSSSSSSPA.....",
            "PSSSSSSSSPA......",
            "PSSSPPSSPA.......",
            "PSSP..PSSPA......",
            "PSP....PSSPA.....",
            "PA......PSSPA....",
            "A........PA......"
    };
    /**
     * Grid that cursorPattern returns for PRISM_PULSE.
     */
    private static final String[] PRISM_CURSOR = new String[]{
            "........A........",
            ".......APA.......",
            "......APSPA......",
            ".....APSSSPA.....",
            "....APSSSSSPA....",
            "...APSSSASSSPA...",
            "..APSSSAAASSSPA.",
            ".APSSSAAAAASSSPA.",
            "APSSSAAAAAAASSSPA",
            ".APSSSAAAAASSSPA.",
            "..APSSSAAASSSPA..",
            "...APSSSASSSPA...",
            "....APSSSSSPA....",
            ".....APSSSPA.....",
            "......APSPA......",
            ".......APA.......",
            "........A........"
    };
    /**
     * Grid that cursorPattern returns for CRIMSON_CIRCUIT.
     */
    private static final String[] CRIMSON_CURSOR = new String[]{
            "PPPPPPPPPPPPPPPPP",
            "PSSSSSSSSSSSSSSSP",
            "PSAAAAAAAAAAAAASP",
            "PSAPPPPPPPPPPPASP",
            "PSAPSSSSSSSSSPASP",
            "PSAPSAAAAAAASPASP",
            "PSAPSAPPPPPASPASP",
            "PSAPSAPAAAPASPASP",
            "PSAPSAPAPAPASPASP",
            "PSAPSAPAAAPASPASP",
            "PSAPSAPPPPPASPASP",
            "PSAPSAAAAAAASPASP",
            "PSAPSSSSSSSSSPASP",
            "PSAPPPPPPPPPPPASP",
            "PSAAAAAAAAAAAAASP",
            "PSSSSSSSSSSSSSSSP",
            "PPPPPPPPPPPPPPPPP"
    };
    /**
     * Grid that cursorPattern returns for AETHER_GRID.
     */
    private static final String[] AETHER_CURSOR = new String[]{
            "........A........",
            "........P........",
            ".....S..P..S.....",
            "......S.P.S......",
            ".......PPP.......",
            "..A...PPPPP...A..",
            "...S.PPPPPPP.S...",
            "....PPPPPPPPP....",
            "APPPPPPPAPPPPPPPA",
            "....PPPPPPPPP....",
            "...S.PPPPPPP.S...",
            "..A...PPPPP...A..",
            ".......PPP.......",
            "......S.P.S......",
            ".....S..P..S.....",
            "........P........",
            "........A........"
    };
    /**
     * Grid that cursorPattern returns for ANCIENT_MYTH.
     */
    private static final String[] ANCIENT_CURSOR = new String[]{
            "........A........",
            ".......APA.......",
            "......APSPA......",
            ".....APSSSPA.....",
            "....APSSSSSPA....",
            "...APSSSASSSPA...",
            "..APSSAAAAASSPA..",
            ".APSSAAAAAAASSPA.",
            "APSSAAAAAPAAASSPA",
            ".APSSAAAAAAASSPA.",
            "..APSSAAAAASSPA..",
            "...APSSSASSSPA...",
            "....APSSSSSPA....",
            ".....APSSSPA.....",
            "......APSPA......",
            ".......APA.......",
            "........A........"
    };
    /**
     * Grid that cursorPattern returns for VIOLET_OVERDRIVE.
     */
    private static final String[] VIOLET_CURSOR = new String[]{
            "P...............S",
            ".P.............S.",
            "..P...........S..",
            "...P.........S...",
            "....P.......S....",
            ".....P.....S.....",
            "......P...S......",
            ".......P.S.......",
            "AAAAAAAAPAAAAAAAA",
            ".......S.P.......",
            "......S...P......",
            ".....S.....P.....",
            "....S.......P....",
            "...S.........P...",
            "..S...........P..",
            ".S.............P.",
            "S...............P"
    };
    /**
     * Shared grid that leftClickPattern returns for both CYBER_NEON and INFERNAL_GEM; the other
     * profiles get arrays built inside that method.
     */
    private static final String[] LEFT_CLICK_STAMP = new String[]{
            ".....A...A.......",
            "...AAPPPPPAA.....",
            "..APPPPPPPPPA....",
            ".APPPSSSSSPPPA...",
            ".PPSSSAAASSSPP...",
            "APSSSAAAAASSSPA..",
            ".PSSAAAAAAASSP..",
            "APSSAAAAAAAASSPA.",
            "PPSAAAAAPAAAASSP.",
            "APSSAAAAAAAASSPA.",
            ".PSSAAAAAAAASSP..",
            "..APSSAAAAASSPA..",
            "...PPSSAAASSP....",
            "....APPPSSPPA....",
            ".....AAPPPAA.....",
            ".......A.A.......",
            "................."
    };
    /**
     * Shared grid that rightClickPattern returns for both CYBER_NEON and INFERNAL_GEM.
     */
    private static final String[] RIGHT_CLICK_STAMP = new String[]{
            ".......A.A.......",
            ".....AAPPPAA.....",
            "....APPPPPPPA....",
            "...APSSSASSSPA...",
            "..APSSAAAAASSPA..",
            ".APSSAAAAAAASSPA.",
            ".PSSAAAAPAAAASSP.",
            "APSSAAAAAPAAASSPA",
            "PSSAAAAAAAPAAASSP",
            "APSSAAAAAPAAASSPA",
            ".PSSAAAAPAAAASSP.",
            ".APSSAAAAAAASSPA.",
            "..APSSAAAAASSPA..",
            "...APSSSASSSPA...",
            "....APPPPPPPA....",
            ".....AAPPPAA.....",
            ".......A.A......."
    };

    /**
     * Draws one frame of effects in layer order: trail, ripples, click cursors, then the virtual
     * cursor. At equal depth, each later layer is painted after the earlier ones. The lists are
     * only read, never changed. The method has no early return, so method_22909 at the end always
     * follows the method_22903 made here.
     */
    public void render(class_332 context, class_310 client, CursorFxConfig config, CursorState cursor, Iterable<TrailSegment> trailSegments, List<RippleEffect> ripples, List<ClickCursorEffect> clickCursors) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // inHud picks both the depth offset and which of the two virtual-cursor config flags
        // applies.
        boolean inHud = client.field_1755 == null;
        matrices.method_46416(0.0F, 0.0F, inHud ? HUD_OVERLAY_Z : SCREEN_OVERLAY_Z);
        this.renderTrail(context, config, trailSegments);
        this.renderRipples(context, config, ripples);
        this.renderClickCursorEffects(context, config, clickCursors);
        // HUD and open-screen visibility are configured separately, so the cursor can be shown in
        // one context and hidden in the other.
        boolean renderVirtualCursor = inHud ? config.renderVirtualCursorHud : config.renderVirtualCursorScreens;
        // All three conditions must hold. An uninitialized CursorState has no position yet, and
        // when NativeCursorManager draws the main cursor itself, drawing here too would show two
        // cursors.
        if (renderVirtualCursor && cursor.initialized() && !NativeCursorManager.drawsMainCursor()) {
            // The virtual cursor uses cursorVisualProfile, which is separate from the trail,
            // ripple and click-cursor profile ids.
            this.renderVirtualCursor(context, config, cursor, CursorFxVisualProfile.byId(config.cursorVisualProfile));
        }
        matrices.method_22909();
    }

    /**
     * Draws the virtual cursor at a given point for callers outside render. It always builds an
     * initialized CursorState and skips render's visibility flags, the NativeCursorManager check
     * and the depth offset, so the caller handles those.
     */
    public void renderMainCursor(class_332 context, CursorFxConfig config, float x, float y) {
        this.renderVirtualCursor(context, config, new CursorState(x, y, true), CursorFxVisualProfile.byId(config.cursorVisualProfile));
    }

    /**
     * Walks the segments in iteration order and links each drawn one to the previously drawn one.
     * Segments whose life is at or below 0.01 are skipped and never become previous, so the
     * connecting line bridges straight over them. index counts only drawn segments, so it both
     * drives the colour cycle in trailColor and caps how many points are drawn.
     */
    private void renderTrail(class_332 context, CursorFxConfig config, Iterable<TrailSegment> trailSegments) {
        // The trail has its own profile id, independent of the cursor and click profiles.
        CursorFxVisualProfile profile = CursorFxVisualProfile.byId(config.trailVisualProfile);
        TrailSegment previous = null;
        int index = 0;
        for (TrailSegment segment : trailSegments) {
            float life = segment.life();
            if (life <= 0.01F) {
                continue;
            }
            // Alpha scales with glowStrength and fades with life, clamped to 10..220. For example,
            // glowStrength 0.5 and life 1 give (40+80)*1 = 120. Life 0.05 gives 6, which is raised
            // to 10. glowStrength 2 gives 360, which is capped at 220.
            int alpha = Math.max(10, Math.min(220, Math.round((40.0F + config.glowStrength * 160.0F) * life)));
            int color = CursorFxDrawUtil.withAlpha(this.trailColor(config, segment, index), alpha);
            // The first drawn segment has no predecessor, so it gets a point but no connection.
            if (previous != null) {
                this.renderTrailConnection(context, previous, segment, color, config, profile);
            }
            this.renderTrailPoint(context, segment, color, alpha, config, profile);
            previous = segment;
            index++;
            // The check comes after index is incremented, so at least one segment is always drawn.
            // A trailLength of 0 or 1 still stops after exactly one point.
            if (index >= config.trailLength) {
                break;
            }
        }
    }

    /**
     * Joins two trail points. The style depends on the current segment's influence, not the
     * previous one's, and then on the profile. Endpoints are rounded to whole coordinates. accent
     * reuses the line's alpha minus 40, with a floor of 20: a colour alpha of 120 gives 80, and 50
     * gives max(20, 10) = 20.
     */
    private void renderTrailConnection(class_332 context, TrailSegment previous, TrailSegment current, int color, CursorFxConfig config, CursorFxVisualProfile profile) {
        int x1 = (int) Math.round(previous.x());
        int y1 = (int) Math.round(previous.y());
        int x2 = (int) Math.round(current.x());
        int y2 = (int) Math.round(current.y());
        int accent = CursorFxDrawUtil.withAlpha(config.accentColor, Math.max(20, (color >>> 24 & 0xFF) - 40));

        switch (current.influence()) {
            case LEFT_FOCUS -> {
                switch (profile) {
                    case CYBER_NEON -> CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                    case PRISM_PULSE -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.drawLine(context, x1 + 1, y1, x2 + 1, y2, accent);
                    }
                    // Drawn as an L through the corner (x2, y1): first horizontal, then vertical,
                    // rather than as a diagonal.
                    case CRIMSON_CIRCUIT -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y1, color);
                        CursorFxDrawUtil.drawLine(context, x2, y1, x2, y2, color);
                    }
                    // Same L route as CRIMSON_CIRCUIT, but dotted, with the vertical leg in the
                    // accent colour.
                    case AETHER_GRID -> {
                        CursorFxDrawUtil.dottedLine(context, x1, y1, x2, y1, color, 2);
                        CursorFxDrawUtil.dottedLine(context, x2, y1, x2, y2, accent, 2);
                    }
                    case ANCIENT_MYTH -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.dottedLine(context, x1 - 1, y1 + 1, x2 - 1, y2 + 1, accent, 2);
                    }
                    case VIOLET_OVERDRIVE -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.drawLine(context, x1, y1 + 1, x2, y2 + 1, accent);
                    }
                    case INFERNAL_GEM -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.drawLine(context, x1 + 1, y1 + 1, x2 + 1, y2 + 1, accent);
                    }
                }
            }
            case RIGHT_PHASE -> {
                switch (profile) {
                    // Draws an arc centred on the current point whose radii grow with the step
                    // size. For example, dx 5 and dy 1 give radii max(3, 8) = 8 and max(2, 3) = 3.
                    // The start angle comes from the segment's phase.
                    case CYBER_NEON -> CursorFxDrawUtil.segmentedArc(context, x2, y2, Math.max(3, Math.abs(x2 - x1) + 3), Math.max(2, Math.abs(y2 - y1) + 2), current.phase(), Math.PI * 0.3D, color);
                    case PRISM_PULSE -> {
                        // The main line is dimmed to 65 percent alpha so the offset accent line
                        // stands out.
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, CursorFxDrawUtil.multiplyAlpha(color, 0.65F));
                        CursorFxDrawUtil.drawLine(context, x1 + 2, y1 - 1, x2 + 2, y2 - 1, accent);
                    }
                    case CRIMSON_CIRCUIT -> {
                        CursorFxDrawUtil.dottedLine(context, x1, y1, x2, y2, color, 2);
                        CursorFxDrawUtil.pixel(context, x2, y2, accent);
                    }
                    case AETHER_GRID -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y1, color);
                        CursorFxDrawUtil.dottedLine(context, x2, y1, x2, y2, accent, 2);
                    }
                    case ANCIENT_MYTH -> {
                        // Like the CYBER_NEON arc but with larger minimum radii and a wider sweep,
                        // plus an accent pixel on the point.
                        CursorFxDrawUtil.segmentedArc(context, x2, y2, Math.max(4, Math.abs(x2 - x1) + 4), Math.max(3, Math.abs(y2 - y1) + 3), current.phase(), Math.PI * 0.42D, color);
                        CursorFxDrawUtil.pixel(context, x2, y2, accent);
                    }
                    case VIOLET_OVERDRIVE -> {
                        CursorFxDrawUtil.drawLine(context, x1 + 1, y1 - 1, x2 + 1, y2 - 1, accent);
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                    }
                    case INFERNAL_GEM -> {
                        CursorFxDrawUtil.segmentedArc(context, x2, y2, Math.max(4, Math.abs(x2 - x1) + 4), Math.max(3, Math.abs(y2 - y1) + 3), current.phase(), Math.PI * 0.36D, color);
                        CursorFxDrawUtil.pixel(context, x2, y2, accent);
                    }
                }
            }
            case BASE -> {
                switch (profile) {
                    case CYBER_NEON -> CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                    case PRISM_PULSE -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.dottedLine(context, x1 - 1, y1 + 1, x2 - 1, y2 + 1, accent, 3);
                    }
                    case CRIMSON_CIRCUIT -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y1, color);
                        CursorFxDrawUtil.drawLine(context, x2, y1, x2, y2, color);
                    }
                    case AETHER_GRID -> {
                        CursorFxDrawUtil.dottedLine(context, x1, y1, x2, y2, color, 3);
                        CursorFxDrawUtil.cross(context, x2, y2, 1, accent);
                    }
                    case ANCIENT_MYTH -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.pixel(context, x2 + 1, y2, accent);
                        CursorFxDrawUtil.pixel(context, x2 - 1, y2 + 1, accent);
                    }
                    case VIOLET_OVERDRIVE -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.drawLine(context, x1, y1 + 1, x2, y2 + 1, accent);
                    }
                    case INFERNAL_GEM -> {
                        CursorFxDrawUtil.drawLine(context, x1, y1, x2, y2, color);
                        CursorFxDrawUtil.pixel(context, x2, y2, accent);
                    }
                }
            }
        }
    }

    /**
     * Turns a segment into a mark at its rounded centre and picks the drawing routine by
     * influence. accent is alpha+28, capped at 255. secondary is alpha-18, floored at 20.
     */
    private void renderTrailPoint(class_332 context, TrailSegment segment, int color, int alpha, CursorFxConfig config, CursorFxVisualProfile profile) {
        int cx = (int) Math.round(segment.x());
        int cy = (int) Math.round(segment.y());
        int accent = CursorFxDrawUtil.withAlpha(config.accentColor, Math.min(255, alpha + 28));
        int secondary = CursorFxDrawUtil.withAlpha(config.secondaryColor, Math.max(20, alpha - 18));
        // Size grows with intensity and shrinks with life, but life counts as no less than 0.55.
        // For example, thickness 3, intensity 0.5 and life 1 give 3*1.1*1 = 3.3, which rounds to
        // 3. Life 0.2 gives 3*1.1*0.55 = 1.815, which rounds to 2. The result is never below 1.
        int size = Math.max(1, Math.round(config.trailThickness * (0.7F + segment.intensity() * 0.8F) * Math.max(0.55F, segment.life())));

        switch (segment.influence()) {
            case LEFT_FOCUS -> {
                this.renderFocusedTrailPoint(context, cx, cy, size, color, accent, config, profile);
            }
            case RIGHT_PHASE -> {
                this.renderPhaseTrailPoint(context, cx, cy, size, color, secondary, profile, segment.phase());
            }
            case BASE -> {
                this.renderBaseTrailPoint(context, cx, cy, size, color, secondary, accent, config, profile, segment.mode());
            }
        }
    }

    /**
     * Draws the profile shape for an unmodified segment, then adds the TrailMode accent in the
     * secondary colour on top. Because of that order, the mode accent is painted over the profile
     * shape.
     */
    private void renderBaseTrailPoint(class_332 context, int cx, int cy, int size, int color, int secondary, int accent, CursorFxConfig config, CursorFxVisualProfile profile, TrailMode mode) {
        switch (profile) {
            case CYBER_NEON -> {
                // size/2 can be 0 when size is 1. max(0, ...) keeps the half-size from going
                // negative.
                CursorFxDrawUtil.filledSquare(context, cx, cy, Math.max(0, size / 2), color);
                CursorFxDrawUtil.pixel(context, cx, cy, accent);
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.filledSquare(context, cx, cy, Math.max(0, size / 2), CursorFxDrawUtil.multiplyAlpha(color, 0.82F));
                CursorFxDrawUtil.pixel(context, cx + 1, cy, accent);
                CursorFxDrawUtil.pixel(context, cx - 1, cy + 1, secondary);
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(1, size), color);
                CursorFxDrawUtil.pixel(context, cx, cy, accent);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.cross(context, cx, cy, Math.max(1, size), color);
                CursorFxDrawUtil.pixel(context, cx - 2, cy, secondary);
                CursorFxDrawUtil.pixel(context, cx + 2, cy, secondary);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.filledSquare(context, cx, cy, Math.max(0, size / 2), CursorFxDrawUtil.multiplyAlpha(color, 0.75F));
                CursorFxDrawUtil.pixel(context, cx + 1, cy - 1, accent);
                CursorFxDrawUtil.pixel(context, cx - 1, cy + 1, secondary);
            }
            case VIOLET_OVERDRIVE -> {
                CursorFxDrawUtil.drawLine(context, cx - size, cy + size, cx + size, cy - size, color);
                CursorFxDrawUtil.pixel(context, cx, cy, accent);
            }
            case INFERNAL_GEM -> {
                CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(1, size), color);
                CursorFxDrawUtil.pixel(context, cx, cy, accent);
                CursorFxDrawUtil.pixel(context, cx + 1, cy - 1, secondary);
            }
        }

        this.renderModeAccent(context, cx, cy, size, secondary, mode);
        // Only CYBER_NEON gets this extra centre pixel here; renderFocusedTrailPoint adds its
        // pixel for every profile.
        if (config.persistentFocusTrail && profile == CursorFxVisualProfile.CYBER_NEON) {
            CursorFxDrawUtil.pixel(context, cx, cy, accent);
        }
    }

    /**
     * Draws a larger, bracketed or crossed mark for LEFT_FOCUS segments. Most shapes use minimum
     * sizes of 2 so the mark stays visible even when size is 1.
     */
    private void renderFocusedTrailPoint(class_332 context, int cx, int cy, int size, int color, int accent, CursorFxConfig config, CursorFxVisualProfile profile) {
        switch (profile) {
            case CYBER_NEON -> {
                CursorFxDrawUtil.filledSquare(context, cx, cy, Math.max(1, size / 2), accent);
                CursorFxDrawUtil.cornerBrackets(context, cx, cy, 2 + size, 2, color);
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.diamond(context, cx, cy, Math.max(2, size + 1), accent);
                CursorFxDrawUtil.diamond(context, cx + 1, cy, Math.max(1, size), color);
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(2, size + 1), color);
                CursorFxDrawUtil.cross(context, cx, cy, Math.max(2, size + 2), accent);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.cornerBrackets(context, cx, cy, 3 + size, 2, color);
                CursorFxDrawUtil.cross(context, cx, cy, Math.max(2, size + 1), accent);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.diamond(context, cx, cy, Math.max(2, size + 1), color);
                CursorFxDrawUtil.drawLine(context, cx - size - 2, cy + 1, cx + size + 1, cy - 1, accent);
            }
            case VIOLET_OVERDRIVE -> {
                // Two crossing diagonals, each reaching a few units beyond size so the mark is
                // wider than a base point.
                CursorFxDrawUtil.drawLine(context, cx - (size + 3), cy + (size + 2), cx + (size + 3), cy - (size + 2), color);
                CursorFxDrawUtil.drawLine(context, cx - size, cy - (size + 3), cx + size, cy + (size + 3), accent);
            }
            case INFERNAL_GEM -> {
                CursorFxDrawUtil.diamond(context, cx, cy, Math.max(2, size + 1), accent);
                CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(2, size + 1), color);
            }
        }

        // When persistentFocusTrail is set, every profile gets a centre accent pixel here.
        if (config.persistentFocusTrail) {
            CursorFxDrawUtil.pixel(context, cx, cy, accent);
        }
    }

    /**
     * Places marks on an orbit around the centre. The orbit is driven by phase, with x following
     * cos(phase) and y following sin(0.8*phase). Because the two rates differ, the path does not
     * repeat every full turn. Most profiles mirror the secondary mark to the opposite offset.
     */
    private void renderPhaseTrailPoint(class_332 context, int cx, int cy, int size, int color, int secondary, CursorFxVisualProfile profile, float phase) {
        // For example, size 2 and phase 0 give ox = 4 and oy = 0. Phase about 1.5708 gives ox = 0
        // and oy = round(sin(1.2566)*3) = round(2.85) = 3.
        int ox = Math.round((float) Math.cos(phase) * (size + 2));
        int oy = Math.round((float) Math.sin(phase * 0.8F) * (size + 1));

        switch (profile) {
            case CYBER_NEON -> {
                CursorFxDrawUtil.pixel(context, cx + ox, cy + oy, color);
                CursorFxDrawUtil.pixel(context, cx - ox, cy - oy, secondary);
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.filledSquare(context, cx + ox, cy, Math.max(0, size / 2), color);
                CursorFxDrawUtil.pixel(context, cx - ox, cy + oy, secondary);
                CursorFxDrawUtil.pixel(context, cx + ox, cy - oy, secondary);
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.boxRing(context, cx + ox, cy + oy, Math.max(1, size), color);
                CursorFxDrawUtil.pixel(context, cx - ox, cy - oy, secondary);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.cross(context, cx + ox, cy, Math.max(1, size), color);
                CursorFxDrawUtil.pixel(context, cx, cy + oy, secondary);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.pixel(context, cx + ox, cy + oy, color);
                // Integer halving of the offsets pulls these two secondary pixels closer to the
                // centre than the primary one.
                CursorFxDrawUtil.pixel(context, cx - ox / 2, cy - oy, secondary);
                CursorFxDrawUtil.pixel(context, cx + ox / 2, cy - oy / 2, secondary);
            }
            case VIOLET_OVERDRIVE -> {
                CursorFxDrawUtil.drawLine(context, cx - size + ox, cy + size, cx + size + ox, cy - size, color);
                CursorFxDrawUtil.pixel(context, cx - ox, cy - oy, secondary);
            }
            case INFERNAL_GEM -> {
                CursorFxDrawUtil.boxRing(context, cx + ox, cy + oy, Math.max(1, size), color);
                CursorFxDrawUtil.pixel(context, cx - ox, cy - oy, secondary);
            }
        }
    }

    /**
     * Adds a small extra mark by trail mode: a pixel ahead for COMET, a faded ring for CIRCUIT, a
     * slash for BLADE. A mode without a case here adds nothing.
     */
    private void renderModeAccent(class_332 context, int cx, int cy, int size, int color, TrailMode mode) {
        switch (mode) {
            case COMET -> CursorFxDrawUtil.pixel(context, cx + size + 1, cy, color);
            case CIRCUIT -> CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(1, size + 1), CursorFxDrawUtil.multiplyAlpha(color, 0.72F));
            case BLADE -> CursorFxDrawUtil.drawLine(context, cx - size - 1, cy + size, cx + size + 1, cy - size, color);
        }
    }

    /**
     * Draws every ripple that has not yet finished. Alpha falls linearly with progress, and the
     * kind picks both the profile id and the drawing routine. A kind other than LEFT_STRIKE takes
     * the right-click path.
     */
    private void renderRipples(class_332 context, CursorFxConfig config, List<RippleEffect> ripples) {
        for (RippleEffect ripple : ripples) {
            float progress = ripple.progress();
            // A ripple at or past 0.999 progress is skipped, so no faint last frame is drawn
            // before it is removed.
            if (progress >= 0.999F) {
                continue;
            }
            // For example, progress 0 gives 220, progress 0.5 gives 110, and progress 0.95 gives
            // 11, which is raised to 16. accent adds 20, so its peak is 240.
            int alpha = Math.max(16, Math.round((1.0F - progress) * 220.0F));
            int lineColor = CursorFxDrawUtil.withAlpha(ripple.color(), alpha);
            int accent = CursorFxDrawUtil.withAlpha(ripple.accentColor(), Math.min(255, alpha + 20));

            CursorFxVisualProfile profile = ripple.kind() == RippleKind.LEFT_STRIKE ? CursorFxVisualProfile.byId(config.leftRippleVisualProfile) : CursorFxVisualProfile.byId(config.rightRippleVisualProfile);
            if (ripple.kind() == RippleKind.LEFT_STRIKE) {
                this.renderLeftRipple(context, ripple, lineColor, accent, profile);
            } else {
                this.renderRightRipple(context, ripple, lineColor, accent, profile);
            }
        }
    }

    /**
     * Draws two concentric rings that expand with eased progress, then a profile-specific overlay
     * scaled by the inner radius. INFERNAL_GEM has no case here, so it gets only the two rings.
     */
    private void renderLeftRipple(class_332 context, RippleEffect ripple, int color, int accent, CursorFxVisualProfile profile) {
        float progress = this.easeOut(ripple.progress());
        int cx = (int) Math.round(ripple.x());
        int cy = (int) Math.round(ripple.y());
        // For example, with speed 1 and scale 1, raw progress 0.5 eases to 0.75, giving radius
        // 4+12 = 16 and outer radius 7+18 = 25. At progress 0 the radii are 4 and 7, multiplied by
        // scale.
        int radius = Math.round((4.0F + progress * 16.0F * ripple.speed()) * ripple.scale());
        int outerRadius = Math.round((7.0F + progress * 24.0F * ripple.speed()) * ripple.scale());

        CursorFxDrawUtil.ring(context, cx, cy, Math.max(2, radius), color);
        // The outer ring stays at least 3 units beyond the inner one and is faded to 58 percent,
        // even when scale shrinks both formulas.
        CursorFxDrawUtil.ring(context, cx, cy, Math.max(radius + 3, outerRadius), CursorFxDrawUtil.multiplyAlpha(color, 0.58F));

        switch (profile) {
            case CYBER_NEON -> {
                CursorFxDrawUtil.filledSquare(context, cx, cy, 1, accent);
                CursorFxDrawUtil.cornerBrackets(context, cx, cy, radius + 2, 3, accent);
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.diamond(context, cx, cy, Math.max(3, radius - 2), accent);
                CursorFxDrawUtil.ring(context, cx + 1, cy, Math.max(3, radius - 4), CursorFxDrawUtil.multiplyAlpha(accent, 0.72F));
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(4, radius - 1), accent);
                CursorFxDrawUtil.cross(context, cx, cy, Math.max(4, radius + 2), color);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.cross(context, cx, cy, Math.max(4, radius + 3), accent);
                CursorFxDrawUtil.cornerBrackets(context, cx, cy, radius + 3, 3, color);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.ring(context, cx, cy, Math.max(3, radius - 1), CursorFxDrawUtil.multiplyAlpha(color, 0.66F));
                CursorFxDrawUtil.diamond(context, cx + 1, cy, Math.max(3, radius - 2), accent);
                CursorFxDrawUtil.pixel(context, cx - radius / 2, cy + 1, accent);
            }
            case VIOLET_OVERDRIVE -> {
                CursorFxDrawUtil.drawLine(context, cx - radius, cy + radius / 2, cx + radius, cy - radius / 2, accent);
                CursorFxDrawUtil.drawLine(context, cx - radius / 2, cy - radius, cx + radius / 2, cy + radius, color);
            }
        }
    }

    /**
     * Draws an elliptical burst that expands with ease-in-out. The ripple's seed and arcBias shift
     * the burst's centre off the click point, while a faint base ring stays on the click point.
     * INFERNAL_GEM has no case, so it gets only the base ring.
     */
    private void renderRightRipple(class_332 context, RippleEffect ripple, int color, int accent, CursorFxVisualProfile profile) {
        float progress = this.easeInOut(ripple.progress());
        int baseX = (int) Math.round(ripple.x());
        int baseY = (int) Math.round(ripple.y());
        // For example, with speed 1 and scale 1, raw progress 0.5 stays 0.5 after easing, giving
        // radiusX 6+12 = 18 and radiusY 4+9 = 13.
        int radiusX = Math.round((6.0F + progress * 24.0F * ripple.speed()) * ripple.scale());
        int radiusY = Math.round((4.0F + progress * 18.0F * ripple.speed()) * ripple.scale());
        // The seed picks the direction and arcBias stretches the distance. Seed 0 with arcBias 0
        // gives offsetX = 3 and offsetY = 0. Seed 0.25 with arcBias 1 gives offsetX about 0 and
        // offsetY = round(sin(pi/4)*5) = 4.
        int offsetX = Math.round((float) Math.cos(ripple.seed() * Math.PI * 2.0D) * (3.0F + ripple.arcBias() * 5.0F));
        int offsetY = Math.round((float) Math.sin(ripple.seed() * Math.PI) * (2.0F + ripple.arcBias() * 3.0F));
        int cx = baseX + offsetX;
        int cy = baseY + offsetY;

        // The base ring uses the smaller radius so it stays inside the ellipse, and it is dimmed
        // to 42 percent.
        CursorFxDrawUtil.ring(context, baseX, baseY, Math.max(3, Math.min(radiusX, radiusY)), CursorFxDrawUtil.multiplyAlpha(color, 0.42F));

        switch (profile) {
            case CYBER_NEON -> {
                // The start angle moves by half a turn over the ripple's life. The inner arc
                // starts opposite the outer one.
                CursorFxDrawUtil.segmentedArc(context, cx, cy, radiusX, radiusY, progress * Math.PI, Math.PI * 0.34D, color);
                CursorFxDrawUtil.segmentedArc(context, cx, cy, radiusX - 5, Math.max(3, radiusY - 3), progress * Math.PI + Math.PI, Math.PI * 0.28D, accent);
                CursorFxDrawUtil.pixel(context, cx, cy, accent);
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.segmentedArc(context, cx, cy, radiusX, radiusY, progress * Math.PI * 0.8D, Math.PI * 0.46D, color);
                CursorFxDrawUtil.segmentedArc(context, cx - 2, cy + 1, radiusX - 4, Math.max(3, radiusY - 2), progress * Math.PI * 0.8D + Math.PI * 0.55D, Math.PI * 0.38D, accent);
                CursorFxDrawUtil.diamond(context, cx, cy, Math.max(3, radiusY), accent);
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.boxRing(context, cx, cy, Math.max(4, radiusY + 2), color);
                // The horizontal line is split into two pieces with a 6-unit gap around the
                // centre.
                CursorFxDrawUtil.drawLine(context, cx - radiusX, cy, cx - 3, cy, accent);
                CursorFxDrawUtil.drawLine(context, cx + 3, cy, cx + radiusX, cy, accent);
                CursorFxDrawUtil.pixel(context, cx - radiusY, cy - radiusY, accent);
                CursorFxDrawUtil.pixel(context, cx + radiusY, cy + radiusY, accent);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.drawLine(context, cx - radiusX, cy, cx + radiusX, cy, color);
                CursorFxDrawUtil.drawLine(context, cx, cy - radiusY, cx, cy + radiusY, accent);
                CursorFxDrawUtil.cornerBrackets(context, cx, cy, Math.max(4, radiusY), 3, color);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.segmentedArc(context, cx, cy, radiusX, radiusY, progress * Math.PI * 0.75D, Math.PI * 0.34D, color);
                CursorFxDrawUtil.segmentedArc(context, cx - 1, cy + 1, radiusX - 3, Math.max(3, radiusY - 2), progress * Math.PI * 0.75D + Math.PI * 0.58D, Math.PI * 0.26D, accent);
                CursorFxDrawUtil.drawLine(context, cx - radiusY, cy - radiusY, cx + radiusY, cy + radiusY, accent);
            }
            case VIOLET_OVERDRIVE -> {
                CursorFxDrawUtil.segmentedArc(context, cx, cy, radiusX, radiusY, progress * Math.PI, Math.PI * 0.3D, color);
                CursorFxDrawUtil.drawLine(context, cx - radiusX, cy + radiusY / 2, cx + radiusX, cy - radiusY / 2, accent);
                CursorFxDrawUtil.drawLine(context, cx - radiusX / 2, cy - radiusY, cx + radiusX / 2, cy + radiusY, accent);
            }
        }
    }

    /**
     * Draws each click-cursor effect. Unlike ripples, no progress cutoff is applied, and alpha has
     * a floor of 18. The kind picks the left or right profile id and routine, with any kind other
     * than LEFT taken as a right click.
     */
    private void renderClickCursorEffects(class_332 context, CursorFxConfig config, List<ClickCursorEffect> clickCursors) {
        for (ClickCursorEffect effect : clickCursors) {
            float progress = effect.progress();
            // For example, progress 0 gives 210, progress 0.5 gives 105, and progress 1 gives 0,
            // which is raised to 18. accent adds 26, so it reaches at most 236.
            int alpha = Math.max(18, Math.round((1.0F - progress) * 210.0F));
            int color = CursorFxDrawUtil.withAlpha(effect.color(), alpha);
            int accent = CursorFxDrawUtil.withAlpha(effect.accentColor(), Math.min(255, alpha + 26));
            CursorFxVisualProfile profile = effect.kind() == ClickCursorKind.LEFT ? CursorFxVisualProfile.byId(config.leftClickCursorVisualProfile) : CursorFxVisualProfile.byId(config.rightClickCursorVisualProfile);

            if (effect.kind() == ClickCursorKind.LEFT) {
                this.renderLeftClickCursor(context, config, effect, color, accent, profile);
            } else {
                this.renderRightClickCursor(context, config, effect, color, accent, profile);
            }
        }
    }

    /**
     * Tries three renderers in order and stops at the first that draws: an imported image, a
     * bundled texture for CYBER_NEON, PRISM_PULSE or INFERNAL_GEM, and finally primitive shapes.
     * The image paths use config.clickCursorOpacity alone, so the progress-based colour fade only
     * affects the primitive fallback.
     */
    private void renderLeftClickCursor(class_332 context, CursorFxConfig config, ClickCursorEffect effect, int color, int accent, CursorFxVisualProfile profile) {
        float cx = (float) effect.x();
        float cy = (float) effect.y();
        // The imported image grows from 0.92 to 1.34 times effect.scale as eased progress goes
        // from 0 to 1.
        if (this.renderImportedCursor(context, config, cx, cy, effect.scale() * (0.92F + this.easeOut(effect.progress()) * 0.42F), config.clickCursorOpacity)) {
            return;
        }

        if (profile == CursorFxVisualProfile.CYBER_NEON) {
            // Texture scale grows from 0.070 to 0.120 times effect.scale. The 0.01 floor keeps it
            // positive when effect.scale is zero or negative.
            float textureScale = Math.max(0.01F, effect.scale() * (0.070F + this.easeOut(effect.progress()) * 0.050F));
            CursorFxDrawUtil.texturedCursor(
                    context,
                    CYBER_NEON_CURSOR_TEXTURE,
                    cx,
                    cy,
                    textureScale,
                    CYBER_NEON_CURSOR_HOTSPOT_X,
                    CYBER_NEON_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.clickCursorOpacity
            );
            return;
        }
        if (profile == CursorFxVisualProfile.PRISM_PULSE) {
            float textureScale = Math.max(0.01F, effect.scale() * (0.068F + this.easeOut(effect.progress()) * 0.048F));
            CursorFxDrawUtil.texturedCursor(
                    context,
                    PRISM_PULSE_CURSOR_TEXTURE,
                    cx,
                    cy,
                    textureScale,
                    PRISM_PULSE_CURSOR_HOTSPOT_X,
                    PRISM_PULSE_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.clickCursorOpacity
            );
            return;
        }

        if (profile == CursorFxVisualProfile.INFERNAL_GEM) {
            float textureScale = Math.max(0.01F, effect.scale() * (0.075F + this.easeOut(effect.progress()) * 0.055F));
            CursorFxDrawUtil.texturedCursor(
                    context,
                    SIMPLE_CURSOR_TEXTURE,
                    cx,
                    cy,
                    textureScale,
                    SIMPLE_CURSOR_HOTSPOT_X,
                    SIMPLE_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.clickCursorOpacity
            );
            return;
        }

        // Opacity is applied on top of the progress-faded alpha. secondary is a further 72 percent
        // of that, so it is always the faintest of the three colours.
        int adjustedColor = CursorFxDrawUtil.multiplyAlpha(color, config.clickCursorOpacity);
        int adjustedAccent = CursorFxDrawUtil.multiplyAlpha(accent, config.clickCursorOpacity);
        int secondary = CursorFxDrawUtil.multiplyAlpha(adjustedColor, 0.72F);
        this.renderStylizedClickCursor(context, cx, cy, effect.scale(), this.easeOut(effect.progress()), adjustedColor, secondary, adjustedAccent, profile, true);
    }

    /**
     * Same three-way fallback as the left-click version. It differs in using ease-in-out instead
     * of ease-out, slightly larger growth factors, a 68 percent secondary, and leftClick false for
     * the primitive shapes.
     */
    private void renderRightClickCursor(class_332 context, CursorFxConfig config, ClickCursorEffect effect, int color, int accent, CursorFxVisualProfile profile) {
        float cx = (float) effect.x();
        float cy = (float) effect.y();
        // The imported image grows from 0.96 to 1.44 times effect.scale.
        if (this.renderImportedCursor(context, config, cx, cy, effect.scale() * (0.96F + this.easeInOut(effect.progress()) * 0.48F), config.clickCursorOpacity)) {
            return;
        }

        if (profile == CursorFxVisualProfile.CYBER_NEON) {
            float textureScale = Math.max(0.01F, effect.scale() * (0.074F + this.easeInOut(effect.progress()) * 0.052F));
            CursorFxDrawUtil.texturedCursor(
                    context,
                    CYBER_NEON_CURSOR_TEXTURE,
                    cx,
                    cy,
                    textureScale,
                    CYBER_NEON_CURSOR_HOTSPOT_X,
                    CYBER_NEON_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.clickCursorOpacity
            );
            return;
        }
        if (profile == CursorFxVisualProfile.PRISM_PULSE) {
            float textureScale = Math.max(0.01F, effect.scale() * (0.072F + this.easeInOut(effect.progress()) * 0.050F));
            CursorFxDrawUtil.texturedCursor(
                    context,
                    PRISM_PULSE_CURSOR_TEXTURE,
                    cx,
                    cy,
                    textureScale,
                    PRISM_PULSE_CURSOR_HOTSPOT_X,
                    PRISM_PULSE_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.clickCursorOpacity
            );
            return;
        }

        if (profile == CursorFxVisualProfile.INFERNAL_GEM) {
            // INFERNAL_GEM grows from 0.082 to 0.142 times effect.scale, the largest of the
            // right-click textures.
            float textureScale = Math.max(0.01F, effect.scale() * (0.082F + this.easeInOut(effect.progress()) * 0.060F));
            CursorFxDrawUtil.texturedCursor(
                    context,
                    SIMPLE_CURSOR_TEXTURE,
                    cx,
                    cy,
                    textureScale,
                    SIMPLE_CURSOR_HOTSPOT_X,
                    SIMPLE_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.clickCursorOpacity
            );
            return;
        }

        int adjustedColor = CursorFxDrawUtil.multiplyAlpha(color, config.clickCursorOpacity);
        int adjustedAccent = CursorFxDrawUtil.multiplyAlpha(accent, config.clickCursorOpacity);
        int secondary = CursorFxDrawUtil.multiplyAlpha(adjustedColor, 0.68F);
        this.renderStylizedClickCursor(context, cx, cy, effect.scale(), this.easeInOut(effect.progress()), adjustedColor, secondary, adjustedAccent, profile, false);
    }

    /**
     * Draws the main cursor at the CursorState position. An imported image comes first, then the
     * bundled texture for CYBER_NEON, PRISM_PULSE or INFERNAL_GEM, and otherwise primitive shapes
     * in the config colours. Image paths use cursorScale and cursorOpacity directly.
     */
    private void renderVirtualCursor(class_332 context, CursorFxConfig config, CursorState cursor, CursorFxVisualProfile profile) {
        float cx = (float) cursor.x();
        float cy = (float) cursor.y();
        // The imported image is scaled by cursorScale alone. The bundled textures below multiply
        // it by small per-texture factors instead.
        if (this.renderImportedCursor(context, config, cx, cy, config.cursorScale, config.cursorOpacity)) {
            return;
        }

        if (profile == CursorFxVisualProfile.CYBER_NEON) {
            CursorFxDrawUtil.texturedCursor(
                    context,
                    CYBER_NEON_CURSOR_TEXTURE,
                    cx,
                    cy,
                    Math.max(0.01F, config.cursorScale * 0.072F),
                    CYBER_NEON_CURSOR_HOTSPOT_X,
                    CYBER_NEON_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.cursorOpacity
            );
            return;
        }

        if (profile == CursorFxVisualProfile.PRISM_PULSE) {
            CursorFxDrawUtil.texturedCursor(
                    context,
                    PRISM_PULSE_CURSOR_TEXTURE,
                    cx,
                    cy,
                    Math.max(0.01F, config.cursorScale * 0.070F),
                    PRISM_PULSE_CURSOR_HOTSPOT_X,
                    PRISM_PULSE_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.cursorOpacity
            );
            return;
        }

        if (profile == CursorFxVisualProfile.INFERNAL_GEM) {
            CursorFxDrawUtil.texturedCursor(
                    context,
                    SIMPLE_CURSOR_TEXTURE,
                    cx,
                    cy,
                    Math.max(0.01F, config.cursorScale * 0.080F),
                    SIMPLE_CURSOR_HOTSPOT_X,
                    SIMPLE_CURSOR_HOTSPOT_Y,
                    CURSOR_TEXTURE_WIDTH,
                    CURSOR_TEXTURE_HEIGHT,
                    config.cursorOpacity
            );
            return;
        }

        // Full opacity gives alphas of 225, 190 and 255. Opacity 0.5 gives round(112.5) = 113, 95
        // and round(127.5) = 128.
        int primary = CursorFxDrawUtil.withAlpha(config.primaryColor, Math.round(225.0F * config.cursorOpacity));
        int secondary = CursorFxDrawUtil.withAlpha(config.secondaryColor, Math.round(190.0F * config.cursorOpacity));
        int accent = CursorFxDrawUtil.withAlpha(config.accentColor, Math.round(255.0F * config.cursorOpacity));
        this.renderStylizedVirtualCursor(context, cx, cy, config.cursorScale, primary, secondary, accent, profile);
    }

    /**
     * Builds the cursor from lines and shapes in a local frame translated to the anchor, so the
     * origin is the cursor tip. The frame is undone by method_22909 at the end. Every coordinate
     * is a whole multiple or fraction of unit, so the shapes scale together.
     */
    private void renderStylizedVirtualCursor(class_332 context, float anchorX, float anchorY, float scale, int primary, int secondary, int accent, CursorFxVisualProfile profile) {
        // For example, scale 1 gives unit 4 and scale 0.2 gives round(0.8) = 1. The floor of 1
        // keeps the shapes from collapsing to a point.
        int unit = Math.max(1, Math.round(scale * 4.0F));
        // Below scale 0.7 the lines stay 1 unit thick. Otherwise scale 1 gives round(1.2) = 1 and
        // scale 2 gives round(2.4) = 2.
        int thickness = scale < 0.7F ? 1 : Math.max(1, Math.round(scale * 1.2F));
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(anchorX, anchorY, 0.0F);

        // Integer halving: unit 4 gives spineX 6 and unit 5 gives 5+2 = 7.
        int spineX = unit + unit / 2;
        int spineY = unit * 2;
        switch (profile) {
            case CYBER_NEON -> {
                CursorFxDrawUtil.drawThickLine(context, 0, 0, spineX, spineY, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit * 2, unit * 6, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, unit * 2, unit * 6, spineX, spineY + unit, secondary, thickness);
                CursorFxDrawUtil.drawLine(context, unit, unit, spineX - 1, spineY, accent);
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit, unit * 5, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit * 3, unit * 2, accent, thickness);
                CursorFxDrawUtil.diamond(context, unit * 3, unit * 3, Math.max(2, unit + 1), secondary);
                CursorFxDrawUtil.drawLine(context, unit, unit * 2, unit * 3, unit * 3, accent);
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.drawThickLine(context, 0, 0, 0, unit * 6, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit * 4, unit * 2, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, 0, unit * 6, unit * 2, unit * 4, secondary, thickness);
                CursorFxDrawUtil.boxRing(context, unit * 2, unit * 3, Math.max(1, unit), accent);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.cross(context, unit * 2, unit * 3, Math.max(2, unit + 1), accent);
                CursorFxDrawUtil.cornerBrackets(context, unit * 2, unit * 3, Math.max(2, unit + 1), Math.max(2, unit), primary);
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit * 2, unit * 3, secondary, thickness);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit, unit * 6, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit * 3, unit * 2, accent, thickness);
                CursorFxDrawUtil.drawLine(context, unit, unit * 2, unit * 2, unit * 5, secondary);
                CursorFxDrawUtil.chevron(context, unit * 2, unit * 6, Math.max(1, unit), accent);
            }
            case VIOLET_OVERDRIVE -> {
                CursorFxDrawUtil.drawThickLine(context, 0, 0, unit * 4, unit * 4, primary, thickness);
                CursorFxDrawUtil.drawThickLine(context, unit, 0, unit * 2, unit * 6, accent, thickness);
                CursorFxDrawUtil.drawLine(context, unit * 2, unit, unit * 4, unit * 3, secondary);
                CursorFxDrawUtil.drawLine(context, unit, unit * 4, unit * 3, unit * 5, accent);
            }
        }

        matrices.method_22909();
    }

    /**
     * Draws the user's imported cursor image and returns true, which tells each caller to skip its
     * own drawing. It returns false when the feature is off, when the id is null or blank, or when
     * CursorImageLibrary yields no texture, and in those cases nothing is drawn.
     */
    private boolean renderImportedCursor(class_332 context, CursorFxConfig config, float x, float y, float scale, float opacity) {
        if (!config.useImportedCursor || config.importedCursorId == null || config.importedCursorId.isBlank()) {
            return false;
        }

        // The client comes from class_310.method_1551() rather than a parameter, and the texture
        // is looked up again on every call.
        CursorImageLibrary.LoadedCursorTexture texture = CursorImageLibrary.texture(class_310.method_1551(), config.importedCursorId);
        if (texture == null) {
            return false;
        }

        // The caller's scale is multiplied by the texture's own baseScale and floored at 0.01. The
        // hotspot and size come from the loaded texture, not from the bundled constants.
        CursorFxDrawUtil.texturedCursor(
                context,
                texture.identifier(),
                x,
                y,
                Math.max(0.01F, scale * texture.baseScale()),
                texture.hotspotX(),
                texture.hotspotY(),
                texture.width(),
                texture.height(),
                opacity
        );
        return true;
    }

    /**
     * Draws a click mark from primitives in a local frame centred on the click point. progress
     * arrives already eased by the caller. leftClick flips the orientation of one detail per
     * profile: the axis of the CYBER_NEON line, the side of the PRISM_PULSE pixel, and the sign of
     * the ANCIENT_MYTH chevron offset.
     */
    private void renderStylizedClickCursor(class_332 context, float cx, float cy, float scale, float progress, int primary, int secondary, int accent, CursorFxVisualProfile profile, boolean leftClick) {
        // For example, scale 1 gives radius 3 at progress 0 and 10 at progress 1. Tiny scales are
        // held at 2.
        int radius = Math.max(2, Math.round((3.0F + progress * 7.0F) * scale));
        // outer adds round(2.5*scale), at least 2. At scale 1 that is 3, so outer runs from 6 to
        // 13.
        int outer = radius + Math.max(2, Math.round(scale * 2.5F));
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(cx, cy, 0.0F);

        switch (profile) {
            case CYBER_NEON -> {
                CursorFxDrawUtil.cornerBrackets(context, 0, 0, radius, Math.max(2, radius / 2), primary);
                CursorFxDrawUtil.filledSquare(context, 0, 0, Math.max(1, radius / 3), accent);
                if (leftClick) {
                    CursorFxDrawUtil.drawLine(context, -outer, 0, outer, 0, secondary);
                } else {
                    CursorFxDrawUtil.drawLine(context, 0, -outer, 0, outer, secondary);
                }
            }
            case PRISM_PULSE -> {
                CursorFxDrawUtil.diamond(context, 0, 0, radius, primary);
                CursorFxDrawUtil.diamond(context, 0, 0, Math.max(2, radius - 2), accent);
                CursorFxDrawUtil.pixel(context, leftClick ? outer : -outer, 0, secondary);
            }
            case CRIMSON_CIRCUIT -> {
                CursorFxDrawUtil.boxRing(context, 0, 0, radius, primary);
                CursorFxDrawUtil.cross(context, 0, 0, Math.max(2, radius - 1), accent);
                CursorFxDrawUtil.drawLine(context, -outer, outer / 2, outer, outer / 2, secondary);
            }
            case AETHER_GRID -> {
                CursorFxDrawUtil.cross(context, 0, 0, outer, primary);
                CursorFxDrawUtil.cornerBrackets(context, 0, 0, radius, Math.max(2, radius / 2), accent);
                CursorFxDrawUtil.pixel(context, 0, 0, secondary);
            }
            case ANCIENT_MYTH -> {
                CursorFxDrawUtil.diamond(context, 0, 0, radius, primary);
                CursorFxDrawUtil.chevron(context, 0, leftClick ? outer / 2 : -outer / 2, Math.max(2, radius / 2), accent);
                CursorFxDrawUtil.drawLine(context, -radius, radius, radius, -radius, secondary);
            }
            case VIOLET_OVERDRIVE -> {
                CursorFxDrawUtil.drawLine(context, -outer, outer, outer, -outer, primary);
                CursorFxDrawUtil.drawLine(context, -radius, -outer, radius, outer, accent);
                CursorFxDrawUtil.pixel(context, 0, 0, secondary);
            }
        }

        matrices.method_22909();
    }

    /**
     * Maps each profile to a cursor grid. INFERNAL_GEM shares CYBER_CURSOR rather than having its
     * own. The returned array is the shared constant, so modifying it would change the constant
     * for later calls.
     */
    private String[] cursorPattern(CursorFxVisualProfile profile) {
        return switch (profile) {
            case CYBER_NEON -> CYBER_CURSOR;
            case PRISM_PULSE -> PRISM_CURSOR;
            case CRIMSON_CIRCUIT -> CRIMSON_CURSOR;
            case AETHER_GRID -> AETHER_CURSOR;
            case ANCIENT_MYTH -> ANCIENT_CURSOR;
            case VIOLET_OVERDRIVE -> VIOLET_CURSOR;
            case INFERNAL_GEM -> CYBER_CURSOR;
        };
    }

    /**
     * CYBER_NEON and INFERNAL_GEM return the shared LEFT_CLICK_STAMP, while the other cases build
     * a new array on every call. Only in the two shared cases would changes to the result persist.
     */
    private String[] leftClickPattern(CursorFxVisualProfile profile) {
        return switch (profile) {
            case CYBER_NEON -> LEFT_CLICK_STAMP;
            case PRISM_PULSE -> new String[]{
                    "........A........",
                    "......AAPAA......",
                    "....AAPSSSPAA....",
                    "...APSSSSSSSPA...",
                    "..APSSSAAASSSPA..",
                    ".APSSAAAAAAASSPA.",
                    ".PSSAAAAAAAASSP..",
                    "APSSAAAAAPAAASSPA",
                    ".PSSAAAAAAAASSP..",
                    ".APSSAAAAAAASSPA.",
                    "..APSSSAAASSSPA..",
                    "...APSSSSSSSPA...",
                    "....AAPSSSPAA....",
                    "......AAPAA......",
                    "........A........",
                    ".................",
                    "................."
            };
            case CRIMSON_CIRCUIT -> new String[]{
                    "PPPPPPPPPPPPPPPPP",
                    "PSSSSSSSSSSSSSSSP",
                    "PSAAAAAAAAAAAAASP",
                    "PSAPPPPPPPPPPPASP",
                    "PSAPSSSSSSSSSPASP",
                    "PSAPSAAAAAAASPASP",
                    "PSAPSAPPPPPASPASP",
                    "PSAPSAPAPAPASPASP",
                    "PSAPSAPPPPPASPASP",
                    "PSAPSAAAAAAASPASP",
                    "PSAPSSSSSSSSSPASP",
                    "PSAPPPPPPPPPPPASP",
                    "PSAAAAAAAAAAAAASP",
                    "PSSSSSSSSSSSSSSSP",
                    "PPPPPPPPPPPPPPPPP",
                    ".................",
                    "................."
            };
            case AETHER_GRID -> new String[]{
                    "........A........",
                    "........P........",
                    ".....S..P..S.....",
                    "......SPPPS......",
                    "...A..PPPPP..A...",
                    "....SPPPPPPPS....",
                    "...PPPPPPPPPPP...",
                    "..APPPPPAPPPPPA..",
                    "...PPPPPPPPPPP...",
                    "....SPPPPPPPS....",
                    "...A..PPPPP..A...",
                    "......SPPPS......",
                    ".....S..P..S.....",
                    "........P........",
                    "........A........",
                    ".................",
                    "................."
            };
            case ANCIENT_MYTH -> new String[]{
                    ".......A.........",
                    "......APA........",
                    ".....APSPA.......",
                    "....APSSSPA......",
                    "...APSSSSSPA.....",
                    "..APSSAAAAASPA...",
                    ".APSSAAAAAAASPA..",
                    "APSSAAAAAPAAASPA",
                    ".APSSAAAAAAASPA..",
                    "..APSSAAAAASPA...",
                    "...APSSSSSPA.....",
                    "....APSSSPA......",
                    ".....APSPA.......",
                    "......APA........",
                    ".......A.........",
                    ".................",
                    "................."
            };
            case VIOLET_OVERDRIVE -> new String[]{
                    "P...............S",
                    ".P.............S.",
                    "..P...........S..",
                    "...P.........S...",
                    "....P.......S....",
                    ".....P.....S.....",
                    "......P...S......",
                    ".......P.A.......",
                    "AAAAAAAAPAAAAAAAA",
                    ".......A.P.......",
                    "......S...P......",
                    ".....S.....P.....",
                    "....S.......P....",
                    "...S.........P...",
                    "..S...........P..",
                    ".S.............P.",
                    "S...............P"
            };
            case INFERNAL_GEM -> LEFT_CLICK_STAMP;
        };
    }

    /**
     * Same sharing pattern as leftClickPattern: CYBER_NEON and INFERNAL_GEM return
     * RIGHT_CLICK_STAMP, and the other profiles get a freshly built array on every call.
     */
    private String[] rightClickPattern(CursorFxVisualProfile profile) {
        return switch (profile) {
            case CYBER_NEON -> RIGHT_CLICK_STAMP;
            case PRISM_PULSE -> new String[]{
                    "........A........",
                    "......AAPAA......",
                    "....AAPPSPPAA....",
                    "...APSSAAAASPA...",
                    "..APSSAAAAAASPA..",
                    ".APSSAAAAAAAASPA.",
                    ".PSSAAAAAPAAAASP.",
                    "APSSAAAAPPPAASSPA",
                    ".PSSAAAAAPAAAASP.",
                    ".APSSAAAAAAAASPA.",
                    "..APSSAAAAAASPA..",
                    "...APSSAAAASPA...",
                    "....AAPPSPPAA....",
                    "......AAPAA......",
                    "........A........",
                    ".................",
                    "................."
            };
            case CRIMSON_CIRCUIT -> new String[]{
                    "PPPPPPPPPPPPPPPPP",
                    "PSSSSSSPPSSSSSSSP",
                    "PSAAAASPPSAAAASP",
                    "PSAPAPSPPSAPAPSP",
                    "PSAAPASPPSAAPASP",
                    "PSSAAPSPPSAASSSP",
                    "PPPSAPSPPSAPSPPP",
                    "..PSAPPPAPPPASP..",
                    "PPPSAPSPPSAPSPPP",
                    "PSSAAPSPPSAASSSP",
                    "PSAAPASPPSAAPASP",
                    "PSAPAPSPPSAPAPSP",
                    "PSAAAASPPSAAAASP",
                    "PSSSSSSPPSSSSSSSP",
                    "PPPPPPPPPPPPPPPPP",
                    ".................",
                    "................."
            };
            case AETHER_GRID -> new String[]{
                    "........P........",
                    "......A.P.A......",
                    ".....S..P..S.....",
                    "....A..PSP..A....",
                    "...SPPPSASPPPS...",
                    "..APPPPSASPPPPA..",
                    "...SPPPSASPPPS...",
                    "....A..PSP..A....",
                    ".....S..P..S.....",
                    "......A.P.A......",
                    "........P........",
                    ".................",
                    ".................",
                    ".................",
                    ".................",
                    ".................",
                    "................."
            };
            case ANCIENT_MYTH -> new String[]{
                    "........A........",
                    ".......APA.......",
                    "......APSPA......",
                    ".....APSSSPA.....",
                    "....APSSPSSPA....",
                    "...APSSAAASSPA...",
                    "..APSSAAAAASSPA..",
                    ".APSSAAAAPAASSPA.",
                    "..APSSAAAAASSPA..",
                    "...APSSAAASSPA...",
                    "....APSSPSSPA....",
                    ".....APSSSPA.....",
                    "......APSPA......",
                    ".......APA.......",
                    "........A........",
                    ".................",
                    "................."
            };
            case VIOLET_OVERDRIVE -> new String[]{
                    "A.......P.......A",
                    ".S.....P.P.....S.",
                    "..S...P.A.P...S..",
                    "...S.P..A..P.S...",
                    "....SP..A..PS....",
                    ".....PAAAAAAP.....",
                    "....SPAAAAAAPS....",
                    "...SPAAAAAAAAPS...",
                    "AAPPPAAAAAAAAPPPAA",
                    "...SPAAAAAAAAPS...",
                    "....SPAAAAAAPS....",
                    ".....PAAAAAAP.....",
                    "....SP..A..PS....",
                    "...S.P..A..P.S...",
                    "..S...P.A.P...S..",
                    ".S.....P.P.....S.",
                    "A.......P.......A"
            };
            case INFERNAL_GEM -> RIGHT_CLICK_STAMP;
        };
    }

    /**
     * Picks an opaque base colour from the config by influence and by the count of drawn segments.
     * The caller then applies alpha. LEFT_FOCUS alternates accent and primary, starting with
     * accent. RIGHT_PHASE alternates secondary and accent.
     */
    private int trailColor(CursorFxConfig config, TrailSegment segment, int index) {
        return switch (segment.influence()) {
            case LEFT_FOCUS -> index % 2 == 0 ? config.accentColor : config.primaryColor;
            case RIGHT_PHASE -> index % 2 == 0 ? config.secondaryColor : config.accentColor;
            // BASE cycles primary, secondary, accent by index mod 3. For example, index 4 gives 1,
            // which is secondary. Skipped segments do not advance the cycle, because renderTrail
            // only counts drawn ones.
            case BASE -> index % 3 == 0 ? config.primaryColor : index % 3 == 1 ? config.secondaryColor : config.accentColor;
        };
    }

    /**
     * Quadratic ease-out on a value clamped to 0..1: it rises fast, then slows. For example, 0.5
     * gives 1 - 0.25 = 0.75, and inputs below 0 or above 1 give 0 and 1.
     */
    private float easeOut(float value) {
        float clamped = Math.max(0.0F, Math.min(1.0F, value));
        return 1.0F - (1.0F - clamped) * (1.0F - clamped);
    }

    /**
     * Quadratic ease-in-out on a value clamped to 0..1, symmetric about 0.5. For example, 0.25
     * gives 2*0.0625 = 0.125, 0.5 gives 1 - 1/2 = 0.5, and 0.75 gives 1 - 0.25/2 = 0.875.
     */
    private float easeInOut(float value) {
        float clamped = Math.max(0.0F, Math.min(1.0F, value));
        return clamped < 0.5F
                ? 2.0F * clamped * clamped
                : 1.0F - (float) Math.pow(-2.0F * clamped + 2.0F, 2.0D) / 2.0F;
    }
}
