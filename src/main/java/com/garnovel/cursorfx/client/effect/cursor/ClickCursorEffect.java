/*
 * Holds one click marker's state: a fixed position, kind, colors and scale, plus a clock of
 * elapsed seconds. A caller advances the clock each frame with that frame's delta, reads
 * progress() to animate, and drops the effect once expired() is true; this class neither draws nor
 * removes anything.
 */
package com.garnovel.cursorfx.client.effect.cursor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public abstract class ClickCursorEffect {

    private final double x;
    private final double y;
    private final ClickCursorKind kind;
    private final int color;
    private final int accentColor;
    private final float scale;
    private final float lifetimeSeconds;
    private final float seed;
    private float elapsedSeconds;

    protected ClickCursorEffect(
        double x,
        double y,
        ClickCursorKind kind,
        int color,
        int accentColor,
        float scale,
        int lifetimeMs
    ) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.color = color;
        this.accentColor = accentColor;
        this.scale = scale;
        // The 0.04 s floor keeps progress() from dividing by zero, e.g. a configured 0 ms gives
        // 0.04 s and 250 ms gives 0.25 s.
        this.lifetimeSeconds = Math.max(0.04F, lifetimeMs / 1000.0F);
        // Position-derived variation value for rendering
        this.seed = (float) ((x * 0.021D + y * 0.013D) % 1.0D);
    }

    public void advance(float deltaSeconds) {
        elapsedSeconds += deltaSeconds;
    }

    public boolean expired() {
        return elapsedSeconds >= lifetimeSeconds;
    }

    public float progress() {
        // Goes from 0 to 1 and then holds at 1, e.g. 0.1 s into a 0.25 s life gives 0.4.
        return Math.min(1.0F, elapsedSeconds / lifetimeSeconds);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public ClickCursorKind kind() {
        return kind;
    }

    public int color() {
        return color;
    }

    public int accentColor() {
        return accentColor;
    }

    public float scale() {
        return scale;
    }

    /**
     * Lies in [0, 1) for non-negative coordinates, e.g. x=100, y=50 gives 2.75 % 1 = 0.75, while a
     * negative sum gives a negative value because Java's % keeps the dividend's sign.
     */
    public float seed() {
        return seed;
    }

}
