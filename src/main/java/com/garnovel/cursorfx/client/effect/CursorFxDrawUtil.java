/*
 * Pixel-level drawing helpers for cursor effects. Most shapes are built from drawLine, which walks
 * integer points and plots each with pixel, a one-unit call to method_25294. Bitmaps map
 * characters to colors and draw each cell with scaledPixel. Colors are packed ARGB ints whose
 * alpha byte withAlpha and multiplyAlpha rewrite with clamping. The helpers that push the matrix
 * stack pop it again before returning.
 */
package com.garnovel.cursorfx.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public final class CursorFxDrawUtil {
	private CursorFxDrawUtil() {
	}

	/**
	 * Keeps the low 24 RGB bits and replaces the top byte with alpha clamped to 0..255. For
	 * example, alpha 300 becomes 0xFF and alpha -5 becomes 0.
	 */
	public static int withAlpha(int color, int alpha) {
		return (clampAlpha(alpha) << 24) | (color & 0x00FFFFFF);
	}

	public static int multiplyAlpha(int color, float multiplier) {
		// The unsigned shift and mask read alpha as 0..255 even when the sign bit is set. Alpha
		// 255 times 0.5 rounds 127.5 up to 128. Multipliers above 1 saturate at 255.
		int alpha = Math.round(((color >>> 24) & 0xFF) * multiplier);
		return withAlpha(color, alpha);
	}

	public static void pixel(class_332 context, int x, int y, int color) {
		context.method_25294(x, y, x + 1, y + 1, color);
	}

	public static void scaledPixel(class_332 context, float x, float y, float scale, int color) {
		// The push before translating and scaling, and the matching pop after, keep the transform
		// confined to this single 1x1 fill so it does not reach later draws.
		class_4587 matrices = context.method_51448();
		matrices.method_22903();
		matrices.method_46416(x, y, 0.0f);
		matrices.method_22905(scale, scale, 1.0f);
		context.method_25294(0, 0, 1, 1, color);
		matrices.method_22909();
	}

	public static void bitmap(class_332 context, int centerX, int centerY, String[] pattern, float scale, int primary, int secondary, int accent) {
		if (pattern.length == 0) {
			return;
		}
		// Centering uses the first row's length only. A longer or shorter row still draws all of
		// its own characters.
		int width = pattern[0].length();
		int height = pattern.length;
		// The 0.01 floor keeps a zero or negative scale from collapsing or mirroring the bitmap.
		float pixelScale = Math.max(0.01f, scale);
		// An 8-wide pattern at scale 2 centered at x=100 starts at 100 - 8 = 92.
		float startX = centerX - (width * pixelScale / 2.0f);
		float startY = centerY - (height * pixelScale / 2.0f);
		for (int y = 0; y < height; y++) {
			String row = pattern[y];
			for (int x = 0; x < row.length(); x++) {
				char token = row.charAt(x);
				int color = switch (token) {
					case 'P' -> primary;
					case 'S' -> secondary;
					case 'A' -> accent;
					case 'R' -> 0xD0FF3A22;
					default -> 0;
				};
				// A color of exactly 0 means skip, so passing 0 as primary, secondary or accent
				// hides those cells. A color with zero alpha but nonzero RGB is still drawn.
				if (color == 0) {
					continue;
				}
				scaledPixel(context, startX + x * pixelScale, startY + y * pixelScale, pixelScale, color);
			}
		}
	}

	public static void bitmapAnchored(class_332 context, int anchorX, int anchorY, String[] pattern, float scale, int hotspotX, int hotspotY, int primary, int secondary, int accent) {
		if (pattern.length == 0) {
			return;
		}
		float pixelScale = Math.max(0.01f, scale);
		// The hotspot cell's top-left corner lands on the anchor instead of the pattern being
		// centered. For example, hotspot (1,1) at scale 3 with anchor (50,50) starts drawing at
		// (47,47).
		float startX = anchorX - (hotspotX * pixelScale);
		float startY = anchorY - (hotspotY * pixelScale);
		for (int y = 0; y < pattern.length; y++) {
			String row = pattern[y];
			for (int x = 0; x < row.length(); x++) {
				char token = row.charAt(x);
				int color = switch (token) {
					case 'P' -> primary;
					case 'S' -> secondary;
					case 'A' -> accent;
					case 'R' -> 0xD0FF3A22;
					default -> 0;
				};
				if (color == 0) {
					continue;
				}
				scaledPixel(context, startX + x * pixelScale, startY + y * pixelScale, pixelScale, color);
			}
		}
	}

	public static void texturedCursor(class_332 context, class_2960 texture, float anchorX, float anchorY, float scale, int hotspotX, int hotspotY, int sourceWidth, int sourceHeight, float opacity) {
		class_4587 matrices = context.method_51448();
		matrices.method_22903();
		// Uses the same hotspot placement as bitmapAnchored, but the scale here is not floored.
		matrices.method_46416(anchorX - (hotspotX * scale), anchorY - (hotspotY * scale), 0.0f);
		matrices.method_22905(scale, scale, 1.0f);
		// The round trip through 0..255 clamps opacity to 0..1 and quantizes it to steps of 1/255,
		// so an opacity of 1.5 acts as 1.0.
		int alpha = clampAlpha(Math.round(255 * opacity));
		context.method_51422(1.0f, 1.0f, 1.0f, alpha / 255.0f);
		context.method_25291(texture, 0, 0, 0, 0.0f, 0.0f, sourceWidth, sourceHeight, sourceWidth, sourceHeight);
		// Restoring all four values to 1.0 right after the call means only this blit sees the
		// reduced alpha.
		context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
		matrices.method_22909();
	}

	public static void filledSquare(class_332 context, int centerX, int centerY, int radius, int color) {
		// The +1 on the far corner makes each side 2*radius+1 pixels long, so radius 2 covers a
		// 5x5 square.
		context.method_25294(centerX - radius, centerY - radius, centerX + radius + 1, centerY + radius + 1, color);
	}

	public static void boxRing(class_332 context, int centerX, int centerY, int halfExtent, int color) {
		// Corner pixels are plotted twice because each edge includes both of its endpoints.
		if (halfExtent <= 0) {
			pixel(context, centerX, centerY, color);
			return;
		}
		drawLine(context, centerX - halfExtent, centerY - halfExtent, centerX + halfExtent, centerY - halfExtent, color);
		drawLine(context, centerX + halfExtent, centerY - halfExtent, centerX + halfExtent, centerY + halfExtent, color);
		drawLine(context, centerX + halfExtent, centerY + halfExtent, centerX - halfExtent, centerY + halfExtent, color);
		drawLine(context, centerX - halfExtent, centerY + halfExtent, centerX - halfExtent, centerY - halfExtent, color);
	}

	public static void diamond(class_332 context, int centerX, int centerY, int radius, int color) {
		if (radius <= 0) {
			pixel(context, centerX, centerY, color);
			return;
		}
		drawLine(context, centerX, centerY - radius, centerX + radius, centerY, color);
		drawLine(context, centerX + radius, centerY, centerX, centerY + radius, color);
		drawLine(context, centerX, centerY + radius, centerX - radius, centerY, color);
		drawLine(context, centerX - radius, centerY, centerX, centerY - radius, color);
	}

	/**
	 * Because drawLine walks in either direction, a negative radius draws the same cross as its
	 * absolute value.
	 */
	public static void cross(class_332 context, int centerX, int centerY, int radius, int color) {
		drawLine(context, centerX - radius, centerY, centerX + radius, centerY, color);
		drawLine(context, centerX, centerY - radius, centerX, centerY + radius, color);
	}

	/**
	 * Each corner is an L of two arms meeting at (centerX±gap, centerY±gap) and extending
	 * armLength outward, giving eight lines in total.
	 */
	public static void cornerBrackets(class_332 context, int centerX, int centerY, int gap, int armLength, int color) {
		int left = centerX - gap;
		int right = centerX + gap;
		int top = centerY - gap;
		int bottom = centerY + gap;
		drawLine(context, left - armLength, top, left, top, color);
		drawLine(context, left, top - armLength, left, top, color);
		drawLine(context, right, top - armLength, right, top, color);
		drawLine(context, right, top, right + armLength, top, color);
		drawLine(context, left - armLength, bottom, left, bottom, color);
		drawLine(context, left, bottom, left, bottom + armLength, color);
		drawLine(context, right, bottom, right + armLength, bottom, color);
		drawLine(context, right, bottom, right, bottom + armLength, color);
	}

	public static void ring(class_332 context, int centerX, int centerY, int radius, int color) {
		if (radius <= 0) {
			pixel(context, centerX, centerY, color);
			return;
		}
		// The point count is clamped to 18..52. Radius 3 gives 12, which is raised to 18, and
		// radius 20 gives 80, which is capped at 52. Points are not joined, so large rings show
		// gaps. The inclusive loop plots the starting point again at 2π.
		int steps = Math.max(18, Math.min(52, radius * 4));
		for (int i = 0; i <= steps; i++) {
			double angle = (Math.PI * 2.0D * i) / steps;
			int x = centerX + (int) Math.round(Math.cos(angle) * radius);
			int y = centerY + (int) Math.round(Math.sin(angle) * radius);
			pixel(context, x, y, color);
		}
	}

	public static void segmentedArc(class_332 context, int centerX, int centerY, int radiusX, int radiusY, double startRadians, double sweepRadians, int color) {
		// The count is half the larger radius, clamped to 4..28. Radii 10 and 6 give 5 steps,
		// which is 6 sampled points along the ellipse. A negative sweep runs the other way.
		int steps = Math.max(4, Math.min(28, Math.round(Math.max(radiusX, radiusY) * 0.5f)));
		for (int i = 0; i <= steps; i++) {
			double t = (double) i / steps;
			double angle = startRadians + (sweepRadians * t);
			int x = centerX + (int) Math.round(Math.cos(angle) * radiusX);
			int y = centerY + (int) Math.round(Math.sin(angle) * radiusY);
			pixel(context, x, y, color);
		}
	}

	public static void radialTick(class_332 context, int centerX, int centerY, int innerRadius, int outerRadius, double angle, int color) {
		// Both ends lie on the same angle in radians, and a larger innerRadius than outerRadius
		// simply draws the tick backward.
		int x1 = centerX + (int) Math.round(Math.cos(angle) * innerRadius);
		int y1 = centerY + (int) Math.round(Math.sin(angle) * innerRadius);
		int x2 = centerX + (int) Math.round(Math.cos(angle) * outerRadius);
		int y2 = centerY + (int) Math.round(Math.sin(angle) * outerRadius);
		drawLine(context, x1, y1, x2, y2, color);
	}

	/**
	 * Integer Bresenham line with both endpoints included. The error term decides on each step
	 * whether x, y or both advance. Tracing (0,0)→(3,1) gives dx=3, dy=1, error=2, and plots
	 * (0,0), (1,0), (2,1), (3,1).
	 */
	public static void drawLine(class_332 context, int x1, int y1, int x2, int y2, int color) {
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1;
		int sy = y1 < y2 ? 1 : -1;
		int error = dx - dy;
		int x = x1;
		int y = y1;
		while (true) {
			pixel(context, x, y, color);
			if (x == x2 && y == y2) {
				break;
			}
			int e2 = error * 2;
			if (e2 > -dy) {
				error -= dy;
				x += sx;
			}
			if (e2 < dx) {
				error += dx;
				y += sy;
			}
		}
	}

	/**
	 * Samples along the longer axis, with spacing floored at 1. The far endpoint is drawn only
	 * when length is a multiple of the step, so length 10 with spacing 3 plots i = 0, 3, 6, 9.
	 */
	public static void dottedLine(class_332 context, int x1, int y1, int x2, int y2, int color, int spacing) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		int length = Math.max(Math.abs(dx), Math.abs(dy));
		if (length <= 0) {
			pixel(context, x1, y1, color);
			return;
		}
		int step = Math.max(1, spacing);
		for (int i = 0; i <= length; i += step) {
			float t = (float) i / length;
			pixel(context, Math.round(x1 + dx * t), Math.round(y1 + dy * t), color);
		}
	}

	/**
	 * Thickness 1 or less draws a plain line. Otherwise copies of the line are stamped at offsets
	 * with |ox|+|oy| <= radius+1. Thickness 2 uses all 9 offsets in a 3x3 block, and thickness 3
	 * keeps 21 of the 25 offsets, dropping the four corners.
	 */
	public static void drawThickLine(class_332 context, int x1, int y1, int x2, int y2, int color, int thickness) {
		int radius = Math.max(0, thickness - 1);
		if (radius == 0) {
			drawLine(context, x1, y1, x2, y2, color);
			return;
		}
		for (int ox = -radius; ox <= radius; ox++) {
			for (int oy = -radius; oy <= radius; oy++) {
				if (Math.abs(ox) + Math.abs(oy) <= radius + 1) {
					drawLine(context, x1 + ox, y1 + oy, x2 + ox, y2 + oy, color);
				}
			}
		}
	}

	public static void chevron(class_332 context, int centerX, int centerY, int size, int color) {
		// A size below 1 is treated as 1. Both arms meet at the center and reach arm units toward
		// smaller y on either side.
		int arm = Math.max(1, size);
		drawLine(context, centerX - arm, centerY - arm, centerX, centerY, color);
		drawLine(context, centerX, centerY, centerX + arm, centerY - arm, color);
	}

	public static void tiltedSymmetricCursor(class_332 context, int centerX, int centerY, int size, int outlineColor, int detailColor) {
		// Integer division truncates, so size 12 at (0,0) gives tip (-6,-12), upper right (12,-4),
		// lower right (4,12) and notch (-2,3). Four outline lines close that quadrilateral, and
		// three inset detail lines start near the tip and the notch.
		int tipX = centerX - size / 2;
		int tipY = centerY - size;
		int upperRightX = centerX + size;
		int upperRightY = centerY - size / 3;
		int lowerRightX = centerX + size / 3;
		int lowerRightY = centerY + size;
		int notchX = centerX - size / 6;
		int notchY = centerY + size / 4;
		drawLine(context, tipX, tipY, upperRightX, upperRightY, outlineColor);
		drawLine(context, upperRightX, upperRightY, lowerRightX, lowerRightY, outlineColor);
		drawLine(context, lowerRightX, lowerRightY, notchX, notchY, outlineColor);
		drawLine(context, notchX, notchY, tipX, tipY, outlineColor);
		drawLine(context, tipX + 1, tipY + 2, upperRightX - 2, upperRightY, detailColor);
		drawLine(context, tipX + 1, tipY + 2, lowerRightX - 1, lowerRightY - 2, detailColor);
		drawLine(context, notchX + 1, notchY, centerX + size / 3, centerY + size / 6, detailColor);
	}

	/**
	 * Shared by withAlpha and texturedCursor so that no alpha outside 0..255 spills into the RGB
	 * bits.
	 */
	private static int clampAlpha(int alpha) {
		return Math.max(0, Math.min(255, alpha));
	}
}
