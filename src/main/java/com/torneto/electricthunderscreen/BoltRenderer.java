/*
 * Draws one jagged lightning bolt between two points on a Canvas as a chain of straight segments.
 * Each segment is drawn twice: first with a wide blurred paint for the glow, then with a thin
 * paint for the core. The number of joints is random on each call. Each joint is jittered around a
 * straight-line step toward the end point and pulled back inside the canvas when it leaves it.
 * Width and colors are set on the two paints before a call and stay in effect for later calls.
 */
package com.torneto.electricthunderscreen;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public final class BoltRenderer {
	public Paint strokePaint;
	public Paint glowPaint;
	Random random;

	public BoltRenderer() {
		strokePaint = new Paint();
		glowPaint = new Paint();

		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.BLUE);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);

		glowPaint.set(strokePaint);
		glowPaint.setColor(Color.BLUE);
		glowPaint.setAlpha(225);
		glowPaint.setStrokeWidth(4);
		// The blur radius of 18 pixels spreads the glow beyond its stroke. The alpha of 225 set
		// above lasts only until setColors, because setColor also replaces the alpha with the new
		// color's own.
		glowPaint.setMaskFilter(new BlurMaskFilter(18, BlurMaskFilter.Blur.NORMAL));

		random = new Random();
	}

	public final void setWidth(int width) {
		strokePaint.setStrokeWidth(width);
		// The glow stroke is always four times the core, so a width of 2 gives an 8 pixel glow.
		glowPaint.setStrokeWidth(width * 4);
	}

	public final void setColors(int color, int glow) {
		strokePaint.setColor(color);
		glowPaint.setColor(glow);
	}

	public final void drawBolt(Canvas c, int x0, int y0, int x1, int y1) {
		// Gives 3 to 7 jittered joints plus a final segment to the end point, so 4 to 8 segments
		// in all.
		final int maxDepth = random.nextInt(5) + 3;

		int minX = x0;
		int maxX = x1;
		int minY = y0;
		int maxY = y1;

		// Per-level step toward the end point; integer division truncates, so a span of -100 over
		// 3 levels gives -33.
		int widthX = (maxX - minX) / maxDepth;
		int widthY = (maxY - minY) / maxDepth;

		final int screenMaxX = c.getWidth();
		final int screenMaxY = c.getHeight();
		int nextMaxX = minX + widthX;
		int nextMaxY = minY + widthY;
		// The jitter offset is a quarter of the larger span, so spans of 200 and 80 give 50.
		int offsetX = Math.abs(maxX - minX) / 4;
		int offsetY = Math.abs(maxY - minY) / 4;
		final int offset = (offsetX > offsetY) ? offsetX : offsetY;

		// one randomly chosen segment gets a wider deviation
		int randomIndex = random.nextInt(maxDepth);
		int lastX = x0;
		int lastY = y0;
		for (int level = 0; level < maxDepth; level++) {
			// The joint falls in a window from minX - offset/2 that is widthX + offset wide,
			// scaled by a random fraction under one. With minX 0, widthX 50 and offset 40 it lies
			// in -20 to 69. At the chosen level the window starts offset/2 earlier and is offset
			// wider, giving -40 to 88.
			int newX = minX - offset / 2 - (randomIndex == level ? (offset / 2) : 0)
					+ ((randomIndex == level ? offset : 0) + (nextMaxX - minX + offset))
					* (random.nextInt(100)) / 100;

			int newY = minY - offset / 2 - (randomIndex == level ? (offset / 2) : 0)
					+ ((randomIndex == level ? offset : 0) + (nextMaxY - minY + offset))
					* (random.nextInt(100)) / 100;

			// A joint off the canvas is replaced by a random point within one step of the nearest
			// edge, so the bolt runs along the border instead of leaving the screen.
			if (newX < 0) {
				newX = random.nextInt(Math.abs(widthX) + 1);
			} else if (newX > screenMaxX) {
				newX = screenMaxX - random.nextInt(Math.abs(widthX) + 1);
			}
			if (newY < 0) {
				newY = random.nextInt(Math.abs(widthY) + 1);
			} else if (newY > screenMaxY) {
				newY = screenMaxY - random.nextInt(Math.abs(widthY) + 1);
			}

			minX += widthX;
			minY += widthY;
			nextMaxX += widthX;
			nextMaxY += widthY;

			// The glow goes first so the core line is painted over it.
			c.drawLine(lastX, lastY, newX, newY, glowPaint);
			c.drawLine(lastX, lastY, newX, newY, strokePaint);
			lastX = newX;
			lastY = newY;
		}
		// The last joint is joined to the exact end point, so every bolt ends at (x1, y1) whatever
		// the jitter did.
		c.drawLine(lastX, lastY, x1, y1, glowPaint);
		c.drawLine(lastX, lastY, x1, y1, strokePaint);
	}
}
