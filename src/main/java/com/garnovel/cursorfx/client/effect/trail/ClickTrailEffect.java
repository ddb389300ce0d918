/*
 * Times a short burst that a click applies to the trail, carrying which influence it applies and
 * how strong the boost is. The caller advances it with frame deltas, reads energy() to scale the
 * boost as it fades, and drops it once expired() is true.
 */
package com.garnovel.cursorfx.client.effect.trail;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public abstract class ClickTrailEffect {

    private final TrailInfluence influence;
    private final float boost;
    private final float lifetimeSeconds;
    private float elapsedSeconds;

    protected ClickTrailEffect(TrailInfluence influence, float boost, int lifetimeMs) {
        this.influence = influence;
        this.boost = boost;
        // The 0.04 s floor keeps energy() from dividing by zero.
        this.lifetimeSeconds = Math.max(0.04F, lifetimeMs / 1000.0F);
    }

    public void advance(float deltaSeconds) {
        elapsedSeconds += deltaSeconds;
    }

    public boolean expired() {
        return elapsedSeconds >= lifetimeSeconds;
    }

    public float energy() {
        // Falls linearly from 1 to 0 and stays at 0 afterwards, e.g. 0.2 s into a 0.5 s burst
        // gives 0.6.
        return Math.max(0.0F, 1.0F - (elapsedSeconds / lifetimeSeconds));
    }

    public TrailInfluence influence() {
        return influence;
    }

    public float boost() {
        return boost;
    }

}
