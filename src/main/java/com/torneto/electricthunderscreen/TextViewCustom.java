/*
 * A TextView that draws a one-pixel black outline around its own bounds after its normal content.
 */
package com.torneto.electricthunderscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView {

	public TextViewCustom(Context context) {
		super(context);
		initPaint();
	}

	public TextViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	Paint paint;

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);		
		// The right and bottom edges are inset by one so the hairline stays inside the view; a 100
		// by 40 view gets a rectangle from 0,0 to 99,39.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
	}
}
