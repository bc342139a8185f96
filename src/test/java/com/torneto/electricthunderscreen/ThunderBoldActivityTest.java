/*
 * Covers the thunder screen. A finger down on its canvas view starts vibration with the view's
 * pattern and plays the sound, and lifting stops both. Back reopens the menu with REORDER_TO_FRONT
 * and finishes the screen. A second test draws one bolt with BoltRenderer into a bitmap and checks
 * that both ends are painted.
 */
package com.torneto.electricthunderscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ThunderBoldActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void fingerPlaysSoundAndVibratesUntilLiftedAndBackReturnsToMenu() {
		// Robolectric's media player can prepare only sources registered here; this one lasts 500
		// ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sound)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		ThunderBoldActivity thunder = Robolectric.buildActivity(ThunderBoldActivity.class).setup().get();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

		// Down time and event time 0 at (40, 60), a point inside the view.
		thunder.canvasView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
		assertTrue(vibrator.isVibrating());
		// The vibration must follow the view's own pattern, element by element.
		assertArrayEquals(thunder.canvasView.vibratePattern, vibrator.getPattern());
		assertTrue(thunder.canvasView.sound.player.isPlaying());

		// The lift comes 10 ms later at the same point.
		thunder.canvasView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, 60, 0));
		assertFalse(vibrator.isVibrating());
		assertFalse(thunder.canvasView.sound.player.isPlaying());

		thunder.onBackPressed();
		Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		// REORDER_TO_FRONT brings an existing menu forward instead of stacking a new one.
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertTrue(thunder.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void boltRunsFromStartToTheGivenEndPoint() {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		BoltRenderer bolt = new BoltRenderer();
		bolt.setWidth(3);
		bolt.setColors(0xFFFFFFFF, 0xFF0000FF);
		bolt.drawBolt(new Canvas(bitmap), 20, 30, 180, 170);

		// A new ARGB_8888 bitmap is all 0, fully transparent, so a non-zero pixel at each end
		// shows the bolt reached it.
		assertTrue(bitmap.getPixel(20, 30) != 0);
		assertTrue(bitmap.getPixel(180, 170) != 0);
	}
}
