/*
 * Lets the user set hue, saturation and value separately on three stacked gradient bars that share
 * one hsv array. A touch picks the bar from its height and writes that component. onDraw rebuilds
 * every bar from the current hsv, so the saturation and value bars preview the other two parts.
 * getColor converts the array on each call, so no stored colour has to be kept in step; the start
 * is hue 0 at full saturation and value.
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
 * Three bars, top to bottom, for hue, saturation and value. A touch on a bar sets that part from
 * where the finger lies along it.
 */
public class MultiColorPicker extends View {

	/**
	 * Upper bound of each component, indexed like hsv and the bars, so one factor turns a fraction
	 * along a bar into degrees of hue or a 0 to 1 part.
	 */
	private static final float[] MAX = {360, 1, 1};

	private final float[] hsv = {0, 1, 1};
	private final Paint barPaint = new Paint();
	private final Paint markerPaint = new Paint();

	public MultiColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final float barHeight = getHeight() / 3f;
		// The saturation bar runs from grey at the current value to full saturation; the value bar
		// runs from black to the current hue and saturation at full brightness.
		final int[][] bars = {ColorPicker.HUES,
				{Color.HSVToColor(new float[] {hsv[0], 0, hsv[2]}), Color.HSVToColor(new float[] {hsv[0], 1, hsv[2]})},
				{Color.BLACK, Color.HSVToColor(new float[] {hsv[0], hsv[1], 1})}};
		for (int i = 0; i < bars.length; i++) {
			// A new shader is made on each draw because the second and third bars depend on the
			// current hsv.
			barPaint.setShader(new LinearGradient(0, 0, width, 0, bars[i], null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, i * barHeight, width, (i + 1) * barHeight, barPaint);
			// The marker sits at the component's share of the width, e.g. hue 180 on a 400-pixel
			// view draws at x = 200.
			final float x = hsv[i] / MAX[i] * width;
			canvas.drawLine(x, i * barHeight, x, (i + 1) * barHeight, markerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The bar index is the third of the height touched, e.g. y = 250 of 300 gives 3 × 0.833 =
		// 2.5, which is bar 2; min keeps the bottom edge (fraction 1, index 3) on bar 2.
		final int bar = Math.min(2, (int) (3 * ColorPicker.fraction(event.getY(), getHeight())));
		hsv[bar] = MAX[bar] * ColorPicker.fraction(event.getX(), getWidth());
		invalidate();
		return true;
	}

	public int getColor() {
		return Color.HSVToColor(hsv);
	}
}
