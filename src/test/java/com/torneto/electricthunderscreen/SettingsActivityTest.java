/*
 * Walks from the menu's settings button to SettingsActivity, sets each control and checks the
 * value ThunderPrefs reads back. It then picks two colours through the ColorPicker dialog and
 * checks both the stored colour and the swatch's background. pick opens the dialog for a button,
 * touches the palette's bottom edge at a fraction of its width, presses OK and checks that the
 * dialog closed.
 */
package com.torneto.electricthunderscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.calleza.colorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void controlsStoreTheirKeysAndPickedColoursPaintTheSwatches() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Ui.click(menu, R.string.settings);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// Built with the intent the menu started, so it receives whatever that intent carries.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

		// A click checks a radio button but toggles a check box, so the false results below mean
		// vibration and sound start enabled.
		settings.findViewById(R.id.radio_randomColor).performClick();
		settings.findViewById(R.id.radio_randomColor_glow).performClick();
		((SeekBar) settings.findViewById(R.id.seekBar_thunderWeight)).setProgress(6);
		((SeekBar) settings.findViewById(R.id.seekBar_thunderAmount)).setProgress(8);
		settings.findViewById(R.id.checkBox_vibration).performClick();
		settings.findViewById(R.id.checkBox_sound).performClick();
		assertTrue(ThunderPrefs.isRandomColor(settings));
		assertTrue(ThunderPrefs.isRandomColorGlow(settings));
		assertEquals(6, ThunderPrefs.getThunderThickness(settings));
		assertEquals(8, ThunderPrefs.getThunderAmount(settings));
		assertFalse(ThunderPrefs.isVibration(settings));
		assertFalse(ThunderPrefs.isSound(settings));

		// Bottom row of the palette: hue 120 a third of the way along, hue 240 two thirds along.
		pick(settings, R.string.pick_color, 1 / 3f);
		// The bottom edge gives saturation 1 at value 1, so hue 120 is pure green.
		assertEquals(0xFF00FF00, ThunderPrefs.getColor(settings));
		assertEquals(0xFF00FF00, ((ColorDrawable) settings.findViewById(R.id.view_color).getBackground()).getColor());

		pick(settings, R.string.pick_glow_color, 2 / 3f);
		assertEquals(0xFF0000FF, ThunderPrefs.getColorGlow(settings));
		assertEquals(0xFF0000FF, ((ColorDrawable) settings.findViewById(R.id.view_color_glow).getBackground()).getColor());
	}

	private static void pick(SettingsActivity settings, int button, float along) {
		Ui.click(settings, button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The picker is found by type because the dialog's content is built in code.
		ColorPicker picker = Ui.find(dialog.getWindow().getDecorView(), ColorPicker.class);
		long now = SystemClock.uptimeMillis();
		// y at exactly the height gives fraction 1, full saturation, and the fraction of the width
		// sets the hue.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, along * picker.getWidth(), picker.getHeight(), 0));
		Ui.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// OK closes the dialog after handing the colour over.
		assertFalse(dialog.isShowing());
	}
}
