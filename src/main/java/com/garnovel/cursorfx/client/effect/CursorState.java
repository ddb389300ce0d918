/*
 * Holds an unchanging cursor position. initialized is false for empty, which sits at the origin,
 * and becomes true once moveTo has been called.
 */
package com.garnovel.cursorfx.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record CursorState(double x, double y, boolean initialized) {
	public static CursorState empty() {
		return new CursorState(0.0, 0.0, false);
	}

	public CursorState moveTo(double x, double y) {
		return new CursorState(x, y, true);
	}
}
