/*
 * Demo screen that shows a layout holding a ColorPicker and, when the button is tapped, shows a
 * short toast with the picked color's channel values.
 */
package com.calleza.colorpicker.demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calleza.colorpicker.ColorPicker;
import com.calleza.colorpicker.R;

public class ColorPickerActivity extends Activity {

	private ColorPicker colorPicker;
	private Button colorButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_color_picker);

		colorPicker = (ColorPicker) findViewById(R.id.colorPicker);
		colorButton = (Button) findViewById(R.id.button);
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				final int color = colorPicker.getColor();
				// Color.red/blue/green pull the 0–255 channels out of the packed ARGB int, listed
				// red, blue, then green; for example, 0xFF3366CC gives "R: 51 B: 204 G: 102".
				final String colorString = "R: " + Color.red(color) + " B: " + Color.blue(color) + " G: " + Color.green(color);

				Toast.makeText(ColorPickerActivity.this, colorString, Toast.LENGTH_SHORT).show();
			}
		});

	}

}
