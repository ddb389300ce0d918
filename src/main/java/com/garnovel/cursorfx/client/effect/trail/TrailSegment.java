/*
 * Holds one piece of the trail that moves by a decaying drift, advances an animation phase and
 * fades over its own lifetime. Each frame the caller passes the delta to advance(), reads the
 * position, phase and life() to draw the piece, and drops it when expired() is true. Direction,
 * intensity, fade exponent, mode and influence stay fixed after construction. Passing a nonzero
 * starting elapsed time lets a segment begin partway through its life.
 */
package com.garnovel.cursorfx.client.effect.trail;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class TrailSegment {

    private double x;
    private double y;
    private double driftX;
    private double driftY;
    private final double directionX;
    private final double directionY;
    private final float intensity;
    private final float fadeSpeed;
    private float phase;
    private final TrailMode mode;
    private final TrailInfluence influence;
    private float elapsedSeconds;
    private final float lifetimeSeconds;

    public TrailSegment(
        double x,
        double y,
        double driftX,
        double driftY,
        double directionX,
        double directionY,
        float intensity,
        float fadeSpeed,
        float phase,
        TrailMode mode,
        TrailInfluence influence,
        float elapsedSeconds,
        float lifetimeSeconds
    ) {
        this.x = x;
        this.y = y;
        this.driftX = driftX;
        this.driftY = driftY;
        this.directionX = directionX;
        this.directionY = directionY;
        this.intensity = intensity;
        this.fadeSpeed = fadeSpeed;
        this.phase = phase;
        this.mode = mode;
        this.influence = influence;
        this.elapsedSeconds = elapsedSeconds;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    public void advance(float deltaSeconds) {
        // Drift decays by 0.88 per 1/120 s step, independent of frame rate
        float decay = (float) Math.pow(0.88D, Math.max(0.0F, deltaSeconds) * 120.0F);
        // Drift is measured per 1/120 s, so position uses the drift from before this frame's
        // decay; at 60 fps the drift moves the position twice, and then 0.88^2 ≈ 0.774 of it
        // remains.
        x += driftX * deltaSeconds * 120.0D;
        y += driftY * deltaSeconds * 120.0D;
        // A negative delta clamps the decay exponent to 0, so the drift stays the same while the
        // position still moves back.
        driftX *= decay;
        driftY *= decay;
        // The phase grows at 11 units per second no matter which mode is set.
        phase += deltaSeconds * 11.0F;
        elapsedSeconds += deltaSeconds;
    }

    public boolean expired() {
        return elapsedSeconds >= lifetimeSeconds;
    }

    public float life() {
        // Unlike the click effects, the lifetime here has no floor, so it must be positive for
        // this ratio to be meaningful.
        float linear = 1.0F - elapsedSeconds / lifetimeSeconds;
        // The fade exponent shapes the falloff, e.g. halfway through with fadeSpeed 2 gives 0.25
        // and fadeSpeed 1 gives 0.5; once the segment is past its lifetime the result is 0.
        return (float) Math.pow(Math.max(0.0F, linear), fadeSpeed);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double driftX() {
        return driftX;
    }

    public double driftY() {
        return driftY;
    }

    public double directionX() {
        return directionX;
    }

    public double directionY() {
        return directionY;
    }

    public float intensity() {
        return intensity;
    }

    public float fadeSpeed() {
        return fadeSpeed;
    }

    public float phase() {
        return phase;
    }

    public TrailMode mode() {
        return mode;
    }

    public TrailInfluence influence() {
        return influence;
    }

    public float elapsedSeconds() {
        return elapsedSeconds;
    }

    public float lifetimeSeconds() {
        return lifetimeSeconds;
    }

}
