/*
 * Drives the colour-picker demo screens in Robolectric. touch sends a single ACTION_DOWN at a
 * fraction of a view's size, and toastAfterButton presses the screen's button and reads the toast,
 * which carries the chosen colour's components. The expected strings follow from the touches
 * through the pickers' hue, saturation and value maths. The last test only checks that the
 * preferences screen holds a preference keyed demo.
 */
package com.calleza.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;

import com.calleza.colorpicker.demo.ColorPickerActivity;
import com.calleza.colorpicker.demo.MultiColorPickerActivity;
import com.calleza.colorpicker.demo.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDemoTest {

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Scaling by the laid-out size keeps the test independent of screen size, and one DOWN is
		// enough because both pickers act on every event.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
	}

	private static String toastAfterButton(Activity activity) {
		activity.findViewById(R.id.button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void paletteTouchPicksTheColourUnderTheFinger() {
		Activity activity = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
		View picker = activity.findViewById(R.id.colorPicker);

		// A sixth of the way along is hue 60, yellow; half way down is half saturated.
		touch(picker, 1 / 6f, 1 / 2f);
		// Hue 60 at saturation 0.5 and value 1 gives red and green 255 and blue 255 × 0.5 = 127.5,
		// rounded to 128.
		assertEquals("R: 255 B: 128 G: 255", toastAfterButton(activity));
	}

	@Test
	public void barsSetHueSaturationAndValue() {
		Activity activity = Robolectric.buildActivity(MultiColorPickerActivity.class).setup().get();
		View picker = activity.findViewById(R.id.multiColorPicker);

		// Hue 180 on the top bar, saturation 0.25 on the middle one, value 0.5 on the bottom one.
		touch(picker, 1 / 2f, 1 / 6f);
		// y = 1/2 gives 1.5, so the middle bar; x = 1/4 sets saturation 0.25.
		touch(picker, 1 / 4f, 1 / 2f);
		// y = 5/6 gives 2.5, so the bottom bar; x = 1/2 sets value 0.5.
		touch(picker, 1 / 2f, 5 / 6f);
		// At value 0.5 the largest channel is 127.5, rounded to 128, and the smallest is 0.5 ×
		// 0.75 × 255 = 95.6, rounded to 96; hue 180 is cyan, so red takes the smallest and green
		// and blue the largest.
		assertEquals("R: 96 B: 128 G: 128", toastAfterButton(activity));
	}

	@Test
	public void preferencesScreenComesFromItsXml() {
		PreferenceActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		assertNotNull(activity.findPreference("demo"));
	}
}
