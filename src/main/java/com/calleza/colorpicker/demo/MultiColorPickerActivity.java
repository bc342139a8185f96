/*
 * Demo screen that shows a layout holding a MultiColorPicker and, when the button is tapped, shows
 * a short toast with the current color's channel values.
 */
package com.calleza.colorpicker.demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calleza.colorpicker.MultiColorPicker;
import com.calleza.colorpicker.R;

public class MultiColorPickerActivity extends Activity {

	private MultiColorPicker multiColorPicker;
	private Button colorButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_multi_color_picker);

		multiColorPicker = (MultiColorPicker) findViewById(R.id.multiColorPicker);
		colorButton = (Button) findViewById(R.id.button);
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				final int color = multiColorPicker.getColor();
				// Channels are listed red, blue, then green; for example, a picked 0xFF10A0FF
				// reads "R: 16 B: 255 G: 160", with each value in 0–255.
				final String colorString = "R: " + Color.red(color) + " B: " + Color.blue(color) + " G: " + Color.green(color);

				Toast.makeText(MultiColorPickerActivity.this, colorString, Toast.LENGTH_SHORT).show();
			}
		});

	}

}
