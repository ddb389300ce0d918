/*
 * Groups the cursor state with the trail segment, ripple and click-cursor lists, so all of them
 * can be passed around as one value.
 */
package com.garnovel.cursorfx.client.effect;

import com.garnovel.cursorfx.client.effect.cursor.ClickCursorEffect;
import com.garnovel.cursorfx.client.effect.ripple.RippleEffect;
import com.garnovel.cursorfx.client.effect.trail.TrailSegment;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record CursorFxEffectSnapshot(
	CursorState cursor,
	List<TrailSegment> trailSegments,
	List<RippleEffect> ripples,
	List<ClickCursorEffect> clickCursors
) {
}
