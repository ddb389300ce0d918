/*
 * Keeps one shared set of cursor effects and turns cursor moves and clicks into them. updateCursor
 * drops sample points at an even spacing along each move and pushes a trail segment for each one
 * onto the front of a bounded deque. The click handlers add cursor, ripple and click-trail
 * effects. The newest click trail changes the spacing and the shape of segments made while it
 * lives. render advances every collection by the frame time and then passes them to the renderer,
 * and clearTransientEffects returns all of this state to its starting values.
 */
package com.garnovel.cursorfx.client.effect;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.effect.cursor.ClickCursorEffect;
import com.garnovel.cursorfx.client.effect.cursor.LeftClickCursorEffect;
import com.garnovel.cursorfx.client.effect.cursor.RightClickCursorEffect;
import com.garnovel.cursorfx.client.effect.ripple.LeftClickRippleEffect;
import com.garnovel.cursorfx.client.effect.ripple.RightClickRippleEffect;
import com.garnovel.cursorfx.client.effect.ripple.RippleEffect;
import com.garnovel.cursorfx.client.effect.trail.ClickTrailEffect;
import com.garnovel.cursorfx.client.effect.trail.LeftClickTrailEffect;
import com.garnovel.cursorfx.client.effect.trail.RightClickTrailEffect;
import com.garnovel.cursorfx.client.effect.trail.TrailInfluence;
import com.garnovel.cursorfx.client.effect.trail.TrailMode;
import com.garnovel.cursorfx.client.effect.trail.TrailSegment;
import com.garnovel.cursorfx.client.integration.NativeCursorManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class CursorFxEffectManager {
	private static final CursorFxEffectManager INSTANCE = new CursorFxEffectManager();
	/**
	 * Limits how many samples one long move can emit, so a jump across the screen adds at most 12
	 * segments.
	 */
	private static final int MAX_EMITTED_SEGMENTS_PER_UPDATE = 12;
	/**
	 * Upper bound on the configured trail length. Trimming in updateCursor still keeps at least 4
	 * segments.
	 */
	private static final int MAX_ACTIVE_TRAIL_SEGMENTS = 14;

	/**
	 * Newest segment is at the head (addFirst) and the oldest is at the tail, which is where
	 * trimming removes from.
	 */
	private final ArrayDeque<TrailSegment> trailSegments = new ArrayDeque<>();
	private final List<RippleEffect> ripples = new ArrayList<>();
	private final List<ClickCursorEffect> clickCursors = new ArrayList<>();
	private final List<ClickTrailEffect> clickTrails = new ArrayList<>();
	private final CursorFxRenderer renderer = new CursorFxRenderer();

	private CursorState cursor = CursorState.empty();
	/**
	 * Distance moved since the last emitted sample. It carries across calls so spacing stays even
	 * over many small moves.
	 */
	private double accumulatedDistance;
	/**
	 * Zero means no frame has been timed yet, so the next advanceFrame only records the time.
	 */
	private long lastFrameNanos;
	private double smoothedDirectionX;
	private double smoothedDirectionY;
	/**
	 * NaN makes the isFinite check fail, so the first position after a reset is never skipped as a
	 * duplicate.
	 */
	private double lastSubmittedX = Double.NaN;
	private double lastSubmittedY = Double.NaN;
	/**
	 * Lets clearTransientEffects return early when nothing has been added since the last reset.
	 */
	private boolean cleared = true;

	private CursorFxEffectManager() {
	}

	public static CursorFxEffectManager instance() {
		return INSTANCE;
	}

	public void updateCursor(double x, double y) {
		// Skip positions that barely differ from the last submitted one.
		if (Double.isFinite(this.lastSubmittedX)
			&& Double.isFinite(this.lastSubmittedY)
			&& Math.abs(x - this.lastSubmittedX) < 0.01
			&& Math.abs(y - this.lastSubmittedY) < 0.01) {
			return;
		}
		this.lastSubmittedX = x;
		this.lastSubmittedY = y;

		CursorFxConfig config = CursorFxConfig.live();
		// Example: a configured length of 30 becomes 14.
		int effectiveTrailLength = Math.min(config.trailLength, MAX_ACTIVE_TRAIL_SEGMENTS);
		CursorState previous = this.cursor;
		this.cursor = this.cursor.moveTo(x, y);
		this.cleared = false;

		// The first position after a reset has no previous point to draw from, so it is only
		// stored. With the trail off, the cursor is still tracked for clicks and the sprite.
		if (!previous.initialized() || !config.enableTrail) {
			return;
		}

		double dx = x - previous.x();
		double dy = y - previous.y();
		double distance = Math.sqrt(dx * dx + dy * dy);
		if (distance > 0.001) {
			double targetDirX = dx / distance;
			double targetDirY = dy / distance;
			// Fast moves turn the smoothed direction more quickly. distance/18 is capped at 1 and
			// then bounded to 0.18 and 0.72, so a 9 px move blends halfway toward the new
			// direction.
			double directionBlend = class_3532.method_15350(Math.min(1.0, distance / 18.0), 0.18, 0.72);
			this.smoothedDirectionX = class_3532.method_16436(directionBlend, this.smoothedDirectionX, targetDirX);
			this.smoothedDirectionY = class_3532.method_16436(directionBlend, this.smoothedDirectionY, targetDirY);
			// Blending two unit vectors gives a shorter vector, so it is rescaled to length 1. It
			// is left as is when near-opposite directions cancel to almost zero.
			double directionLength = Math.sqrt(this.smoothedDirectionX * this.smoothedDirectionX + this.smoothedDirectionY * this.smoothedDirectionY);
			if (directionLength > 0.0001) {
				this.smoothedDirectionX /= directionLength;
				this.smoothedDirectionY /= directionLength;
			}
		}
		float effectiveTrailDensity = activeTrailDensity(config);
		// Higher density packs samples closer together. Example: spacing 6 and density 1.2 give 5,
		// and the result never goes below 1.
		double effectiveTrailSpacing = Math.max(1.0, config.trailSpacing / effectiveTrailDensity);
		double carry = this.accumulatedDistance;
		double totalDistance = this.accumulatedDistance + distance;
		// Small moves that haven't reached the spacing only add to the carry. A move of 10 or more
		// always goes on, so the fallback below can fire.
		if (totalDistance < effectiveTrailSpacing && distance < 10.0) {
			this.accumulatedDistance = totalDistance;
			return;
		}

		int emitted = 0;
		if (distance > 0.001) {
			double directionX = dx / distance;
			double directionY = dy / distance;
			// The first sample lands where the carried distance reaches one spacing. Example:
			// carry 3 and spacing 5 put it 2 px into this move.
			double nextDistance = Math.max(0.0, effectiveTrailSpacing - carry);
			while (nextDistance <= distance && emitted < MAX_EMITTED_SEGMENTS_PER_UPDATE) {
				double travel = class_3532.method_15350(nextDistance / distance, 0.0, 1.0);
				double sampleX = previous.x() + dx * travel;
				double sampleY = previous.y() + dy * travel;
				double step = Math.max(1.0, Math.min(effectiveTrailSpacing, distance - nextDistance + effectiveTrailSpacing));
				this.trailSegments.addFirst(createTrailSegment(
					sampleX,
					sampleY,
					directionX * step,
					directionY * step,
					step,
					config
				));
				emitted++;
				nextDistance += effectiveTrailSpacing;
			}
		}
		// Covers a fast move whose first sample lies beyond it (spacing larger than the move). One
		// segment is placed at the new position along the smoothed direction. Example: distance 12
		// and spacing 20 give step min(12, 27) = 12.
		if (emitted == 0 && distance >= 10.0) {
			double step = Math.max(1.0, Math.min(distance, effectiveTrailSpacing * 1.35));
			this.trailSegments.addFirst(createTrailSegment(x, y, this.smoothedDirectionX * step, this.smoothedDirectionY * step, step, config));
			emitted = 1;
		}

		// Removes the spacing consumed by emitted segments. The result is clamped at 0 because the
		// fallback can consume more than was travelled. Example: total 12, spacing 4 and 3 emitted
		// leaves 0. A move cut short by the per-update cap keeps at most one spacing, so only the
		// next move emits a segment at its start, not each later small move.
		this.accumulatedDistance = Math.min(effectiveTrailSpacing, Math.max(0.0, totalDistance - emitted * effectiveTrailSpacing));
		while (this.trailSegments.size() > Math.max(4, effectiveTrailLength)) {
			this.trailSegments.removeLast();
		}
	}

	/**
	 * Cursor and ripple effects need a known position. The click trail only changes later
	 * segments, so it is added even before the cursor has been placed.
	 */
	public void onLeftClick() {
		CursorFxConfig config = CursorFxConfig.live();
		if (config.enableLeftClickCursor && this.cursor.initialized()) {
			this.clickCursors.add(new LeftClickCursorEffect(this.cursor.x(), this.cursor.y(), config));
		}
		if (config.enableLeftRipple && this.cursor.initialized()) {
			this.ripples.add(new LeftClickRippleEffect(this.cursor.x(), this.cursor.y(), config));
		}
		if (config.enableLeftClickTrail) {
			this.clickTrails.add(new LeftClickTrailEffect(config));
		}
		this.cleared = false;
	}

	public void onRightClick() {
		CursorFxConfig config = CursorFxConfig.live();
		if (config.enableRightClickCursor && this.cursor.initialized()) {
			this.clickCursors.add(new RightClickCursorEffect(this.cursor.x(), this.cursor.y(), config));
		}
		if (config.enableRightRipple && this.cursor.initialized()) {
			this.ripples.add(new RightClickRippleEffect(this.cursor.x(), this.cursor.y(), config));
		}
		if (config.enableRightClickTrail) {
			this.clickTrails.add(new RightClickTrailEffect(config));
		}
		this.cleared = false;
	}

	/**
	 * Resets every collection and all motion state, so the next move starts a fresh trail with no
	 * jump from an old position.
	 */
	public void clearTransientEffects() {
		if (this.cleared) {
			return;
		}

		this.trailSegments.clear();
		this.ripples.clear();
		this.clickCursors.clear();
		this.clickTrails.clear();
		this.cursor = CursorState.empty();
		this.accumulatedDistance = 0.0;
		this.lastFrameNanos = 0L;
		this.smoothedDirectionX = 0.0;
		this.smoothedDirectionY = 0.0;
		this.lastSubmittedX = Double.NaN;
		this.lastSubmittedY = Double.NaN;
		this.cleared = true;
	}

	public void advanceFrame() {
		long now = System.nanoTime();
		if (this.lastFrameNanos == 0L) {
			this.lastFrameNanos = now;
			return;
		}

		// Frame time in seconds, bounded to 0.001 to 0.05. Example: after a 2 s pause, effects
		// advance by only 0.05 s instead of all expiring at once.
		float deltaSeconds = Math.max(0.001F, Math.min(0.05F, (now - this.lastFrameNanos) / 1_000_000_000.0F));
		this.lastFrameNanos = now;

		// Walks the segments from oldest to newest.
		Iterator<TrailSegment> trailIterator = this.trailSegments.descendingIterator();
		while (trailIterator.hasNext()) {
			TrailSegment segment = trailIterator.next();
			segment.advance(deltaSeconds);
			if (segment.expired()) {
				trailIterator.remove();
			}
		}

		Iterator<RippleEffect> rippleIterator = this.ripples.iterator();
		while (rippleIterator.hasNext()) {
			RippleEffect ripple = rippleIterator.next();
			ripple.advance(deltaSeconds);
			if (ripple.expired()) {
				rippleIterator.remove();
			}
		}

		Iterator<ClickCursorEffect> cursorIterator = this.clickCursors.iterator();
		while (cursorIterator.hasNext()) {
			ClickCursorEffect clickCursor = cursorIterator.next();
			clickCursor.advance(deltaSeconds);
			if (clickCursor.expired()) {
				cursorIterator.remove();
			}
		}

		// Click trails age here as well, so their influence on new segments fades and ends.
		Iterator<ClickTrailEffect> clickTrailIterator = this.clickTrails.iterator();
		while (clickTrailIterator.hasNext()) {
			ClickTrailEffect clickTrail = clickTrailIterator.next();
			clickTrail.advance(deltaSeconds);
			if (clickTrail.expired()) {
				clickTrailIterator.remove();
			}
		}
	}

	public void render(class_332 context, class_310 client) {
		CursorFxConfig config = CursorFxConfig.live();
		// When client.field_1755 is null the HUD setting applies, otherwise the screens setting
		// does.
		boolean renderVirtualCursor = client.field_1755 == null
			? config.renderVirtualCursorHud
			: config.renderVirtualCursorScreens;
		// The sprite is drawn here only when NativeCursorManager.drawsMainCursor() reports false.
		boolean drawsSprite = renderVirtualCursor && !NativeCursorManager.drawsMainCursor();
		// When nothing is visible, effects are not advanced and the renderer is not called.
		// lastFrameNanos keeps its old value, so the first delta after idling is capped at 0.05 s.
		if (this.trailSegments.isEmpty()
			&& this.ripples.isEmpty()
			&& this.clickCursors.isEmpty()
			&& (!drawsSprite || !this.cursor.initialized())) {
			return;
		}

		this.advanceFrame();

		this.renderer.render(context, client, config, this.cursor, this.trailSegments, this.ripples, this.clickCursors);
	}

	public void renderMainCursor(class_332 context, CursorFxConfig config, float x, float y) {
		this.renderer.renderMainCursor(context, config, x, y);
	}

	public CursorState currentCursor() {
		return this.cursor;
	}

	/**
	 * The shape is built in three stages: the visual profile first, then the trail mode, then the
	 * click influence. A later stage can replace drift set by an earlier one. For example, CIRCUIT
	 * and LEFT_FOCUS discard any drift set before them.
	 */
	private TrailSegment createTrailSegment(double x, double y, double dx, double dy, double emittedDistance, CursorFxConfig config) {
		CursorFxVisualProfile profile = CursorFxVisualProfile.byId(config.trailVisualProfile);
		TrailMode mode = TrailMode.byId(config.trailMode);
		ClickTrailEffect activeClickTrail = this.latestClickTrail();
		TrailInfluence influence = activeClickTrail != null ? activeClickTrail.influence() : TrailInfluence.BASE;
		float clickPulse = activeClickTrail != null ? activeClickTrail.energy() : 0.0F;
		float influenceBoost = activeClickTrail != null ? activeClickTrail.boost() : 1.0F;
		// Longer steps weigh more. Example: a step of 9 gives 0.5, bounded to 0.15 and 1.
		float movementWeight = (float) class_3532.method_15350(emittedDistance / 18.0, 0.15, 1.0);
		// With no click trail the pulse is 0, so momentum is weight × 0.92. At pulse 1 and boost
		// 1.2, it becomes weight × 1.2.
		float momentum = movementWeight * (0.92F + clickPulse * (influenceBoost - 0.92F));
		double modeX = x;
		double modeY = y;
		// (dx, dy) is a direction scaled by emittedDistance, so dividing gives a unit vector
		// rotated a quarter turn from the direction of motion.
		double perpX = emittedDistance <= 0.001 ? 0.0 : -dy / emittedDistance;
		double perpY = emittedDistance <= 0.001 ? 0.0 : dx / emittedDistance;
		double forwardX = emittedDistance <= 0.001 ? this.smoothedDirectionX : dx / emittedDistance;
		double forwardY = emittedDistance <= 0.001 ? this.smoothedDirectionY : dy / emittedDistance;
		// Depends only on position, so the side-to-side drift waves along the path and is the same
		// for a given point.
		double wave = Math.sin(x * 0.052 + y * 0.037 + phaseSeed(x, y) * 0.45);
		double organicDrift = config.trailTurbulence * momentum * influenceTurbulenceScale(influence);
		double modeDriftX = perpX * wave * organicDrift;
		double modeDriftY = perpY * wave * organicDrift;
		// The phase is kept within one full turn.
		float phase = (float) ((x * 0.019 + y * 0.013 + phaseSeed(x, y) * 0.41) % (Math.PI * 2.0));
		switch (profile) {
			case PRISM_PULSE -> {
				modeDriftX += perpX * 0.22 * momentum;
				modeDriftY += perpY * 0.22 * momentum;
				phase += momentum * 0.75F;
				momentum = Math.min(1.22F, momentum * 1.08F);
			}
			case CRIMSON_CIRCUIT -> {
				// Snaps the position to a 2 px grid.
				modeX = Math.round(modeX / 2.0) * 2.0;
				modeY = Math.round(modeY / 2.0) * 2.0;
				modeDriftX = forwardX * -0.08 * momentum;
				modeDriftY = forwardY * -0.08 * momentum;
				phase = Math.round(phase / 0.9F) * 0.9F;
				momentum = Math.min(1.28F, momentum * 1.16F);
			}
			case AETHER_GRID -> {
				modeX = Math.round(modeX / 3.0) * 3.0;
				modeY = Math.round(modeY / 3.0) * 3.0;
				modeDriftX = 0.0;
				modeDriftY = 0.0;
				phase = 0.0F;
				momentum = Math.max(0.12F, momentum * 0.86F);
			}
			case ANCIENT_MYTH -> {
				modeDriftX += perpX * 0.34 * momentum - forwardX * 0.06 * momentum;
				modeDriftY += perpY * 0.34 * momentum - forwardY * 0.06 * momentum;
				phase += 0.62F;
				momentum = Math.min(1.26F, momentum * 1.05F);
			}
			case VIOLET_OVERDRIVE -> {
				modeDriftX += forwardX * -0.12 * momentum + perpX * 0.12 * momentum;
				modeDriftY += forwardY * -0.12 * momentum + perpY * 0.12 * momentum;
				phase += 1.1F;
				momentum = Math.min(1.34F, momentum * 1.2F);
			}
			case INFERNAL_GEM -> {
				modeDriftX += perpX * 0.18 * momentum - forwardX * 0.09 * momentum;
				modeDriftY += perpY * 0.18 * momentum - forwardY * 0.09 * momentum;
				phase += 0.85F;
				momentum = Math.min(1.30F, momentum * 1.14F);
			}
			case CYBER_NEON -> {
			}
		}
		if (mode == TrailMode.CIRCUIT) {
			modeX = Math.round(modeX / 2.0) * 2.0;
			modeY = Math.round(modeY / 2.0) * 2.0;
			modeDriftX = 0.0;
			modeDriftY = 0.0;
		} else if (mode == TrailMode.BLADE) {
			modeDriftX += dx * -0.018;
			modeDriftY += dy * -0.018;
		} else if (mode == TrailMode.COMET) {
			modeDriftX += perpX * 0.24 * momentum;
			modeDriftY += perpY * 0.24 * momentum;
		}
		switch (influence) {
			case BASE -> {
			}
			case LEFT_FOCUS -> {
				// Momentum is raised before the drift is computed, so the backward pull uses the
				// raised value.
				momentum = Math.min(1.35F, momentum * 1.25F + 0.18F);
				modeDriftX = forwardX * -0.20 * momentum;
				modeDriftY = forwardY * -0.20 * momentum;
			}
			case RIGHT_PHASE -> {
				momentum = Math.min(1.12F, momentum * 0.92F + 0.12F);
				// The click energy shifts the wave, so the sideways push changes as the click
				// trail fades.
				double impulseWave = Math.sin(phase + clickPulse * 12.0);
				modeDriftX += perpX * impulseWave * (0.42 + config.trailTurbulence * 0.80);
				modeDriftY += perpY * impulseWave * (0.42 + config.trailTurbulence * 0.80);
			}
		}
		return new TrailSegment(
			modeX,
			modeY,
			modeDriftX,
			modeDriftY,
			forwardX,
			forwardY,
			momentum,
			config.trailFadeSpeed,
			phase,
			mode,
			influence,
			0.0F,
			Math.max(0.08F, config.trailLifetimeMs / 1000.0F)
		);
	}

	/**
	 * Scales the configured density first by the click influence and then by the profile. Example:
	 * density 1.0 with LEFT_FOCUS at boost 1 gives 1.18, and PRISM_PULSE then gives 1.416.
	 */
	private float activeTrailDensity(CursorFxConfig config) {
		ClickTrailEffect activeClickTrail = this.latestClickTrail();
		TrailInfluence influence = activeClickTrail != null ? activeClickTrail.influence() : TrailInfluence.BASE;
		float influenceMultiplier = activeClickTrail != null ? Math.max(1.0F, activeClickTrail.boost()) : 1.0F;
		float density = switch (influence) {
			case BASE -> config.trailDensity;
			case LEFT_FOCUS -> Math.min(1.75F, config.trailDensity * 1.18F * influenceMultiplier);
			case RIGHT_PHASE -> Math.min(1.55F, config.trailDensity * 1.06F * influenceMultiplier);
		};
		return switch (CursorFxVisualProfile.byId(config.trailVisualProfile)) {
			case CYBER_NEON -> density;
			case PRISM_PULSE -> Math.min(1.75F, density * 1.20F);
			case CRIMSON_CIRCUIT -> Math.max(0.55F, density * 0.92F);
			case AETHER_GRID -> Math.max(0.45F, density * 0.82F);
			case ANCIENT_MYTH -> Math.min(1.60F, density * 1.08F);
			case VIOLET_OVERDRIVE -> Math.min(1.75F, density * 1.14F);
			case INFERNAL_GEM -> Math.min(1.70F, density * 1.10F);
		};
	}

	/**
	 * The result is in the range 0 to 31, because abs is applied after the remainder.
	 */
	private double phaseSeed(double x, double y) {
		return Math.abs((x * 12.9898 + y * 78.233) % 31.0);
	}

	private double influenceTurbulenceScale(TrailInfluence influence) {
		return switch (influence) {
			case BASE -> 0.72;
			case LEFT_FOCUS -> 0.22;
			case RIGHT_PHASE -> 1.35;
		};
	}

	/**
	 * The most recently added click trail decides the influence. It is null when there are none.
	 */
	private ClickTrailEffect latestClickTrail() {
		if (this.clickTrails.isEmpty()) {
			return null;
		}
		return this.clickTrails.get(this.clickTrails.size() - 1);
	}
}
