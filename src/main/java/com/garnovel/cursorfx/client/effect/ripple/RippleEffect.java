/*
 * Holds one ripple's state: where it started, its kind and colors, and the speed, scale and arc
 * bias a renderer can read, plus a clock of elapsed seconds. The caller advances the clock with
 * each frame's delta, maps progress() onto the animation, and discards the ripple when expired()
 * turns true. Only the elapsed time changes after construction.
 */
package com.garnovel.cursorfx.client.effect.ripple;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public abstract class RippleEffect {

    private final double x;
    private final double y;
    private final RippleKind kind;
    private final int color;
    private final int accentColor;
    private final float lifetimeSeconds;
    private final float speed;
    private final float scale;
    private final float arcBias;
    private final float seed;
    private float elapsedSeconds;

    protected RippleEffect(
        double x,
        double y,
        RippleKind kind,
        int color,
        int accentColor,
        int lifetimeMs,
        float speed,
        float scale,
        float arcBias
    ) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.color = color;
        this.accentColor = accentColor;
        // Clamped to at least 0.04 s so progress() never divides by zero, e.g. 0 ms becomes 0.04 s
        // and 600 ms becomes 0.6 s.
        this.lifetimeSeconds = Math.max(0.04F, lifetimeMs / 1000.0F);
        this.speed = speed;
        this.scale = scale;
        this.arcBias = arcBias;
        // Position-derived variation value for rendering
        this.seed = (float) ((x * 0.031D + y * 0.017D) % 1.0D);
    }

    public void advance(float deltaSeconds) {
        elapsedSeconds += deltaSeconds;
    }

    public boolean expired() {
        // Can turn true on the first advance when one frame's delta exceeds a short lifetime.
        return elapsedSeconds >= lifetimeSeconds;
    }

    public float progress() {
        // Rises from 0 and holds at 1 after the lifetime, e.g. 0.3 s into a 0.6 s ripple gives
        // 0.5.
        return Math.min(1.0F, elapsedSeconds / lifetimeSeconds);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public RippleKind kind() {
        return kind;
    }

    public int color() {
        return color;
    }

    public int accentColor() {
        return accentColor;
    }

    public float speed() {
        return speed;
    }

    public float scale() {
        return scale;
    }

    public float arcBias() {
        return arcBias;
    }

    /**
     * Uses different weights from the cursor effect, e.g. x=100, y=50 gives 3.1 + 0.85 = 3.95, so
     * about 0.95; a negative sum yields a negative seed.
     */
    public float seed() {
        return seed;
    }

}
