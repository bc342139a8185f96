/*
 * Builds an AlertDialog whose only content is a ColorPicker preset to the given colour, at least
 * 240 dp tall. Its positive button reads the picker's current colour when pressed and passes it to
 * the listener, so the last touch before OK wins and the listener is not called otherwise.
 */
package com.calleza.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Colour dialog: a ColorPicker that starts on the given colour. OK hands the picked colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends AlertDialog {

	public interface OnColorPickedListener {
		void onColorPicked(int color);
	}

	public ColorPickerDialog(Context context, int color, final OnColorPickedListener listener) {
		super(context);
		final ColorPicker picker = new ColorPicker(context, null);
		picker.setColor(color);
		// Converts 240 dp to pixels so the palette has height to pick from, e.g. density 2 gives
		// 480 pixels.
		picker.setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
		setView(picker);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The colour is read at click time, not at construction, so it reflects every
				// touch made in the dialog.
				listener.onColorPicked(picker.getColor());
			}
		});
	}
}
