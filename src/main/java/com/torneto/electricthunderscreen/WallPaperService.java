/*
 * Live wallpaper that paints the system wallpaper image and, at most ten times a second, draws
 * lightning from each finger on the screen toward the corners and random edge points. Touch
 * handling writes a map of pointer id to point under touchLock. The draw thread copies that map
 * under the same lock each frame and draws from the copy. Settings are cached in fields by
 * updatePreferences, which runs when a surface is created and whenever the "THUNDER" preferences
 * change. A finger down starts the looping sound and vibration; any lift cancels vibration, and
 * the last lift pauses the sound.
 */
package com.torneto.electricthunderscreen;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class WallPaperService extends WallpaperService {
	/**
	 * Live touch map keyed by pointer id. It is replaced with an empty map each time any engine's
	 * surface is created.
	 */
	private SparseArray<Point> touchPoints;

	boolean vibrationEnabled;
	boolean soundEnabled;

	int color;
	int glowColor;
	boolean randomColor;
	boolean randomGlowColor;

	int thickness;
	/**
	 * Static bounds for the random count of extra bolts per finger per frame; updatePreferences
	 * overwrites them from the amount setting.
	 */
	static int maxBolts = 3;
	static int minBolts = 1;
	int amount;
	Bitmap background;
	/** Held here because SharedPreferences keeps its listeners only weakly. */
	SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	@Override
	public Engine onCreateEngine() {
		// SparseArray.clone exists from API 14, so on older devices the draw thread copies the
		// entries by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			cloneSupported = true;
		}
		Drawable d = WallpaperManager.getInstance(this).getDrawable();
		if (d instanceof BitmapDrawable) {
			background = ((BitmapDrawable)d).getBitmap();
		} else {
			// A drawable that is not a bitmap is painted once into an ARGB bitmap of its intrinsic
			// size, so each frame only has to blit a bitmap.
			Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			d.setBounds(0, 0, c.getWidth(), c.getHeight());
			d.draw(c);
			background = b;
		}
		// A change to any key reloads every cached setting.
		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				updatePreferences();
			}
		};

		SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);

		return new LightningEngine();
	}

	public final void updatePreferences() {
		vibrationEnabled = ThunderPrefs.isVibration(this);
		soundEnabled = ThunderPrefs.isSound(this);
		randomColor = ThunderPrefs.isRandomColor(this);
		color = ThunderPrefs.getColor(this);
		thickness = ThunderPrefs.getThunderThickness(this);
		amount = ThunderPrefs.getThunderAmount(this);
		randomGlowColor = ThunderPrefs.isRandomColorGlow(this);
		glowColor = ThunderPrefs.getColorGlow(this);
		
		// Amount values outside 0 to 8 leave the previous bounds. The draw loop adds nextInt(max -
		// min) to the minimum, so amount 5 gives 2 to 4 extra bolts.
		switch (amount) {
		case 0:
			minBolts = 0;
			maxBolts = 0;
			break;
		case 1:
			minBolts = 0;
			maxBolts = 1;
			break;
		case 2:
			minBolts = 1;
			maxBolts = 2;
			break;
		case 3:
			minBolts = 1;
			maxBolts = 3;
			break;
		case 4:
			minBolts = 1;
			maxBolts = 4;
			break;
		case 5:
			minBolts = 2;
			maxBolts = 5;
			break;
		case 6:
			minBolts = 2;
			maxBolts = 6;
			break;
		case 7:
			minBolts = 3;
			maxBolts = 6;
			break;
		case 8:
			minBolts = 3;
			maxBolts = 7;
			break;
		}
	}

	/**
	 * Draws frames on its own thread until its running flag is cleared. Each engine creates a new
	 * one every time it becomes visible.
	 */
	final class DrawThread extends Thread {
		private SurfaceHolder holder;
		private volatile boolean running = false;
		long lastFrameTime = 0;
		Random random;
		BoltRenderer boltRenderer;

		public DrawThread(SurfaceHolder h) {
			holder = h;
			random = new Random();
			boltRenderer = new BoltRenderer();
		}

		public final void setRunning(boolean run) {
			running = run;
		}

		@Override
		public final void run() {
			while (running) {
				Canvas canvas = null;
				long curTime = System.currentTimeMillis();
				long diffTime = curTime - lastFrameTime;
				// A frame is drawn only when 100 ms have passed since the last one, giving at most
				// about ten frames a second.
				if (diffTime >= 100) {
					lastFrameTime = curTime;
					try {
						// lockCanvas returns null while no surface is ready, and that frame is
						// skipped.
						if ((canvas = holder.lockCanvas(null)) != null) {
							synchronized (holder) {
								if (background == null) {
									// Without a background, the surface is cleared to transparent
									// before the bolts are drawn.
									canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
								} else {
									canvas.drawBitmap(background, 0, 0, null);
								}
								// The copy is taken under touchLock so that touch handlers cannot
								// add or remove entries mid-copy. The Point objects are still
								// shared, so a move can shift a point while its bolts are drawn.
								synchronized (touchLock) {
									if (cloneSupported) {
										touchPointsSnapshot = touchPoints
												.clone();
									} else {
										SparseArray<Point> clone = new SparseArray<Point>();
										for (int i = 0; i < touchPoints.size(); i++) {
											clone.append(
													touchPoints.keyAt(i),
													touchPoints.valueAt(i));
										}
										touchPointsSnapshot = clone;
									}
								}
								final int max = touchPointsSnapshot.size();
								for (int i = 0; i < max; i++) {
									// The width is reapplied for each finger from the cached
									// thickness.
									boltRenderer.setWidth(thickness);									
									Point p = touchPointsSnapshot.valueAt(i);
									int width = canvas.getWidth();
									int height = canvas.getHeight();

									// Each corner always gets one bolt, plus a second with an 89
									// percent chance once amount reaches that corner's threshold:
									// 1 for top-left, 2 for bottom-left, 3 for top-right and 4 for
									// bottom-right.
									if (amount >= 1 && random.nextInt(100) > 10) {
										updateColors();
										boltRenderer.drawBolt(canvas, p.x, p.y, 0, 0);
									}

									updateColors();
									boltRenderer.drawBolt(canvas, p.x, p.y, 0, 0);

									if (amount >= 2 && random.nextInt(100) > 10) {
										updateColors();
										boltRenderer.drawBolt(canvas, p.x, p.y, 0, height);
									}

									updateColors();
									boltRenderer.drawBolt(canvas, p.x, p.y, 0, height);

									if (amount >= 3 && random.nextInt(100) > 10) {
										updateColors();
										boltRenderer.drawBolt(canvas, p.x, p.y, width, 0);
									}

									updateColors();
									boltRenderer.drawBolt(canvas, p.x, p.y, width, 0);

									if (amount >= 4 && random.nextInt(100) > 10) {
										updateColors();
										boltRenderer.drawBolt(canvas, p.x, p.y, width, height);
									}

									updateColors();
									boltRenderer.drawBolt(canvas, p.x, p.y, width, height);

									if (maxBolts > 0) {
										// Each extra bolt goes to a random point on the top edge
										// (just under half the time) or on the left edge.
										int bolts = minBolts
												+ random.nextInt(maxBolts - minBolts);
										for (int j = 0; j < bolts; j++) {
											boolean topEdge = random
													.nextInt(100) > 50;
											updateColors();
											boltRenderer.drawBolt(
													canvas,
													p.x,
													p.y,
													topEdge ? random
															.nextInt(width)
															: 0,
													topEdge ? 0 : random
															.nextInt(height));
										}
									}
								}
							}

						}
					} finally {
						if (canvas != null) {
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}
			}
		}
		/**
		 * Called before every bolt, so with random colors on, each bolt gets its own color. ORing
		 * in 0xff000000 makes the random RGB value fully opaque.
		 */
		private void updateColors() {
			boltRenderer.setColors(
					randomColor ? (0xff000000 | random
					.nextInt(0x00ffffff)) : color,
					randomGlowColor ? (0xff000000 | random
					.nextInt(0x00ffffff)) : glowColor);
		}
	}

	/**
	 * Off and on times in milliseconds, repeated from index 0 while a finger is down.
	 */
	public final long[] vibrationPattern = { 20, 50, 20, 50 };
	boolean cloneSupported = false;
	Vibrator vibrator;
	/**
	 * Guards adding and removing entries in touchPoints, and the copy taken into
	 * touchPointsSnapshot.
	 */
	private Object touchLock = new Object();
	private SoundPlayer soundPlayer;
	private SparseArray<Point> touchPointsSnapshot;

	private final class LightningEngine extends WallpaperService.Engine {
		/** Each engine (the preview and the active wallpaper can run at once) owns its thread. */
		DrawThread drawThread;

		@Override
		public final void onCreate(SurfaceHolder h) {
			super.onCreate(h);
			// A wallpaper gets the screen's touches only when it asks for them.
			setTouchEventsEnabled(true);
		}

		@Override
		public final void onSurfaceCreated(SurfaceHolder h) {
			// Each new surface starts with no fingers and reloads the settings and the vibrator
			// service.
			touchPoints = new SparseArray<Point>();
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			updatePreferences();
		}

		@Override
		public final void onSurfaceChanged(SurfaceHolder h, int format,
				int width, int height) {
		}

		@Override
		public final void onVisibilityChanged(boolean visible) {
			if (visible) {
				// Each time the wallpaper becomes visible a fresh thread starts; hiding only
				// clears the running flag of this engine's current one.
				soundPlayer = SoundPlayer.getInstance(WallPaperService.this);
				drawThread = new DrawThread(getSurfaceHolder());
				drawThread.setRunning(true);
				drawThread.start();
			} else {
				if (soundPlayer != null)
					soundPlayer.pause();
				drawThread.setRunning(false);
			}
		}

		@Override
		public final void onSurfaceDestroyed(SurfaceHolder h) {
			try {
				// Stops this engine's thread and waits for its current frame, so nothing draws on
				// the surface after it is gone.
				drawThread.setRunning(false);
				drawThread.join();
				if (soundPlayer != null)
					soundPlayer.release();
			} catch (InterruptedException e) {
			}
		}

		@Override
		public final void onTouchEvent(MotionEvent event) {
			// The masked action separates the action from the pointer index that POINTER_DOWN and
			// POINTER_UP pack into it.
			final int action = event.getActionMasked();
			final int index = event.getActionIndex();
			final int fingerId = event.getPointerId(index);
			final int count;
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				synchronized (touchLock) {
					touchPoints.remove(fingerId);
				}
				// The sound pauses only when no finger is left, while vibration is cancelled on
				// every lift.
				if (touchPoints.size() == 0 && soundPlayer != null && soundEnabled) {
					soundPlayer.pause();
				}
				if (vibrator != null) {
					vibrator.cancel();
				}
				break;

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				Point p = new Point();
				p.x = (int)event.getX(index);
				p.y = (int)event.getY(index);
				synchronized (touchLock) {
					touchPoints.put(fingerId, p);
				}
				if (soundPlayer != null && soundEnabled) {
					soundPlayer.play(WallPaperService.this);
				}
				if (vibrator != null && vibrationEnabled) {
					// A repeat index of 0 loops the pattern until cancel is called on a lift.
					vibrator.vibrate(vibrationPattern, 0);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				count = event.getPointerCount();
				// MOVE reports every pointer, so each known point is updated in place; ids not in
				// the map are ignored.
				for (int i = 0; i < count; i++) {
					int pId = event.getPointerId(i);
					p = touchPoints.get(pId);
					if (p != null) {
						p.x = (int) event.getX(i);
						p.y = (int) event.getY(i);
					}
				}
				break;
			}
		}
	}
}
