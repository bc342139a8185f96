/*
 * Tests the live wallpaper service by calling its engine's lifecycle methods directly. The first
 * test replaces WallpaperManager.getDrawable with a shadow returning a fixed bitmap. It checks the
 * engine is touchable, uses that bitmap as background, vibrates on touch and follows preference
 * changes. The second makes two engines, shows and hides both, and checks every DrawThread ends
 * within a second.
 */
package com.torneto.electricthunderscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallPaperServiceTest.PhoneWallpaper.class)
public class WallPaperServiceTest {

	/**
	 * One shared bitmap lets assertSame prove the service keeps the wallpaper's own object.
	 */
	static final Bitmap CURRENT = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

	/** The phone's current wallpaper. */
	@Implements(WallpaperManager.class)
	public static class PhoneWallpaper {
		@Implementation
		protected Drawable getDrawable() {
			// The drawable wraps CURRENT itself, so its bitmap is that same object.
			return new BitmapDrawable(null, CURRENT);
		}
	}

	@Test
	public void touchVibratesOverThePhonesWallpaperAndSettingsReachIt() {
		WallPaperService service = Robolectric.setupService(WallPaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(null);
		// The phone hands touches only to a wallpaper whose window is touchable.
		int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// Surface creation is where the service takes the phone's wallpaper as background.
		engine.onSurfaceCreated(null);
		assertSame(CURRENT, service.background);

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
		assertTrue(shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// SharedPreferences keeps listeners weakly: the wallpaper must still hear changes after a collection.
		System.gc();
		Ui.prefs().edit().putBoolean("VIBRATION", false).putInt("THUNDER_AMOUNT", 8).commit();
		assertFalse(service.vibrationEnabled);
		assertEquals(8, service.amount);
		// maxBolts is static, so its value is shared by every engine.
		assertEquals(7, WallPaperService.maxBolts);
	}

	@Test
	public void hidingThePreviewAndTheWallpaperStopsBothThreads() throws InterruptedException {
		WallPaperService service = Robolectric.setupService(WallPaperService.class);
		WallpaperService.Engine wallpaper = service.onCreateEngine();
		WallpaperService.Engine preview = service.onCreateEngine();
		wallpaper.onSurfaceCreated(null);
		preview.onSurfaceCreated(null);
		wallpaper.onVisibilityChanged(true);
		preview.onVisibilityChanged(true);
		// Hiding in the reverse order of showing checks that each engine stops its own thread.
		preview.onVisibilityChanged(false);
		wallpaper.onVisibilityChanged(false);
		// Each live DrawThread gets up to a second to end before it must be dead.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof WallPaperService.DrawThread) {
				thread.join(1000);
				assertFalse(thread.isAlive());
			}
		}
	}
}
