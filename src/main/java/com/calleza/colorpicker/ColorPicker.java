/*
 * Draws a hue-by-saturation palette and turns a touch into a colour. onSizeChanged builds two
 * gradients for the current size, and onDraw layers them and adds a ring at the chosen point.
 * onTouchEvent maps the finger to hue and saturation at full value. The hsv array is the shared
 * state: touches and setColor write it, onDraw reads it to place the ring, and getColor returns
 * the int kept alongside it.
 */
package com.calleza.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Palette of colours: the hue runs from left to right, the saturation from white at the top to the
 * full colour at the bottom. A touch picks the colour under the finger.
 */
public class ColorPicker extends View {

	/** The hue circle at full saturation and value, red to red. */
	static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

	private final Paint huePaint = new Paint();
	private final Paint whitePaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts at saturation 0 and value 1, which is white, so the ring and the colour field agree
	 * before any touch.
	 */
	private final float[] hsv = {0, 0, 1};
	/**
	 * Kept apart from hsv so that setColor hands back exactly the int it was given until the next
	 * touch replaces it.
	 */
	private int color = Color.WHITE;

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With null positions the seven stops spread evenly over the width, e.g. on a 600-pixel
		// view yellow sits at x = 100 and green at x = 200.
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		// White fading out downwards gives each point the saturation of its height.
		whitePaint.setShader(new LinearGradient(0, 0, 0, h, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
		// x is hue over 360 of the width and y is saturation of the height, e.g. hue 60 on a
		// 600-pixel width gives x = 100; the value of a colour from setColor has no place on the
		// palette.
		canvas.drawCircle(hsv[0] / 360 * getWidth(), hsv[1] * getHeight(), 12, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hsv[0] = 360 * fraction(event.getX(), getWidth());
		hsv[1] = fraction(event.getY(), getHeight());
		// Value is forced to 1 because the palette has no darkness axis, so a dark colour given to
		// setColor becomes bright at the first touch.
		hsv[2] = 1;
		color = Color.HSVToColor(hsv);
		invalidate();
		// Returning true claims the whole gesture, so move events keep updating the colour as the
		// finger slides.
		return true;
	}

	/** Where position lies along size, from 0 to 1; touches beyond the edges count as the edge. */
	static float fraction(float position, int size) {
		// For example, position 900 on size 600 gives 1.5, which is clamped to 1, and a negative
		// position gives 0.
		return Math.max(0, Math.min(1, position / size));
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		// Refilling hsv from the int moves the ring to the given colour on the next draw.
		Color.colorToHSV(color, hsv);
		invalidate();
	}
}
