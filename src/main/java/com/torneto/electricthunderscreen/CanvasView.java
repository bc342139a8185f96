/*
 * Transparent overlay that draws lightning bolts from every finger on the screen toward its
 * corners and edges. onTouchEvent keeps each pointer's position in touchPoints under touchLock and
 * starts sound and vibration. A RenderThread is started when the surface is created and joined
 * when it is destroyed. About every 100 ms it copies that map under the same lock and draws bolts
 * through BoltRenderer. Color, thickness, amount and feedback options are read from ThunderPrefs
 * in the constructor.
 */
package com.torneto.electricthunderscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class CanvasView extends SurfaceView implements  SurfaceHolder.Callback {
    
	SoundPlayer sound;
	
	Context context;
	
	private SparseArray<Point> touchPoints;
    private SparseArray<Point> drawPoints;
    private Object touchLock = new Object();
    
    RenderThread renderThread;
    
    Vibrator vibrator;
    
    public final long[] vibratePattern = {20, 50, 20, 50};
    
    boolean vibrateOnTouch;
    boolean soundOnTouch;
    boolean randomColor;
    int color;
    int thickness;
    int level;
    boolean randomGlowColor;
    int glowColor;
    
    
    /**
     * True on API 14 and later, where the render loop uses SparseArray.clone; otherwise it builds
     * the copy entry by entry.
     */
    boolean useClone = false;
    
    /**
     * Static, so every CanvasView shares them and each constructor overwrites them from level; the
     * render loop uses them as the range for extra bolts per finger.
     */
    static int minBolts = 1;
	static int maxBolts = 3;
    
    public CanvasView(Context context, AttributeSet attrs) {
      super(context, attrs);
      
      setBackgroundColor(Color.TRANSPARENT);
      // Together with the TRANSPARENT holder format below, this lets the bolts draw over whatever
      // lies beneath the view, with no background of its own.
      setZOrderOnTop(true);
      
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    	  useClone = true;
      }
      sound = SoundPlayer.getInstance(context);
      
      SurfaceHolder holder = getHolder();
      
      holder.setFormat(PixelFormat.TRANSPARENT);
   
      holder.addCallback(this);
      
      this.context = context;
      touchPoints = new SparseArray<Point>();
     
      vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
      
      vibrateOnTouch = ThunderPrefs.isVibration(context);
      soundOnTouch = ThunderPrefs.isSound(context);
      randomColor = ThunderPrefs.isRandomColor(context);
      color = ThunderPrefs.getColor(context);
      thickness = ThunderPrefs.getThunderThickness(context);
      level = ThunderPrefs.getThunderAmount(context);
      randomGlowColor = ThunderPrefs.isRandomColorGlow(context);
      glowColor = ThunderPrefs.getColorGlow(context);
      
      // A level outside 0–8 matches no case and leaves minBolts and maxBolts as they were, which
      // is 1 and 3 if no view has set them yet.
      switch(level) {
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	// The action index and its pointer id are only used by the down and up cases; the move
    	// case walks every pointer instead.
    	final int pointerIndex = event.getActionIndex();
    	final int pointerId = event.getPointerId(pointerIndex);

    	switch (event.getActionMasked()) {
    	case MotionEvent.ACTION_DOWN:
    	case MotionEvent.ACTION_POINTER_DOWN: {
    		final Point f = new Point();
    		f.x = (int) event.getX(pointerIndex);
    		f.y = (int) event.getY(pointerIndex);
    		// The lock is needed because the render thread copies touchPoints at the same time.
    		synchronized(touchLock) {
    			touchPoints.put(pointerId, f);
    		}
    		
    		if (sound != null && soundOnTouch) sound.play(context);
    		
    		if (vibrator != null && vibrateOnTouch) {
    			vibrator.vibrate(vibratePattern, 0);
    		}
    		break;
    	}
    	case MotionEvent.ACTION_MOVE: {

    		final int pointerCount = event.getPointerCount();

    		for (int i = 0; i < pointerCount; i++) {
    			final int id = event.getPointerId(i);
    			// A move updates the stored Point in place instead of putting a new one, so it
    			// takes no lock; pointers without an earlier down are skipped.
    			final Point f = touchPoints.get(id);
    			if (f != null) {
    				f.x = (int) event.getX(i);
    				f.y = (int) event.getY(i);
    			}
    		}
    		break;
    	}

    	case MotionEvent.ACTION_CANCEL:
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_POINTER_UP: {
    		synchronized(touchLock) {
    			touchPoints.remove(pointerId);
    		}
    		
    		// Sound pauses only once the last finger is lifted, while vibration below is cancelled
    		// when any finger lifts.
    		if (touchPoints.size() == 0 && sound != null && soundOnTouch) {
    			sound.pause();
    		}
    		
    		if (vibrator != null) vibrator.cancel();
    		
    		break;
    	}
    	}
    	return true;
    	}
    

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	// A new thread is made on each surface creation, since a Java Thread that has finished
    	// cannot be started again.
    	renderThread = new RenderThread(getHolder(), this);
    	renderThread.setPriority(Thread.MAX_PRIORITY);
        renderThread.setRunning(true);
        renderThread.start();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

        try {
            // Stopping the loop and then joining waits for any frame in progress to be posted
            // before the surface goes away; an interrupt during the wait is ignored.
            renderThread.setRunning(false);
            renderThread.join();
        } catch (InterruptedException e) {
        }
        
        if (sound != null) sound.release();
        
    }
    
    final class RenderThread extends Thread {
    	 private SurfaceHolder holder;
         private CanvasView view;
         /**
          * Volatile, so that setRunning(false) called from the UI thread is seen by the loop in
          * run.
          */
         private volatile boolean running = false;
         long lastFrameTime = 0;
         Random random;
         BoltRenderer bolt;
         
         public RenderThread(SurfaceHolder holder, CanvasView view) {
             this.holder = holder;
             this.view = view;
             random = new Random();
             bolt = new BoltRenderer(); 
         }
         
         public final void setRunning(boolean run) {
             this.running = run;
         }
         
         @Override
         public final void  run() {
        	 Canvas canvas;
            
             while (running) {
                 canvas = null;
                 
                 long currentTime = System.currentTimeMillis();
                 
                 // draw at most one frame every 100 ms
                 if (currentTime - lastFrameTime < 100) {
                	 continue;
                 }
                 lastFrameTime = currentTime;
                 
                 try {
                     canvas = this.holder.lockCanvas(null);
                     if (canvas != null) {
                         synchronized (holder) {
                        	 // Each frame starts from a fully transparent canvas, so bolts from
                        	 // the previous frame do not pile up.
                        	 canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        	 
                        	 synchronized(touchLock) {
                        		 // The copy is taken under touchLock so drawing walks a stable
                        		 // snapshot while touches add or remove entries; the hand-built
                        		 // copy holds the same Point objects, so in-place moves still
                        		 // show.
                        		 if (useClone) {drawPoints = touchPoints.clone(); }
                        		 else {
                        			 SparseArray<Point> clone = new SparseArray<Point>();
                        			 for (int j = 0; j < touchPoints.size(); j++) {
                        				 clone.append(touchPoints.keyAt(j), touchPoints.valueAt(j));
                        			 }
                        			 drawPoints = clone;
                        		 }
                        	 }
                        	 
                     		for (int j = 0, qty = drawPoints.size(); j < qty; j++) {
                     			 bolt.setWidth(thickness);
                     			 Point p = drawPoints.valueAt(j);
                     			 
                     			int width = canvas.getWidth();
                                int height = canvas.getHeight();
                                
                                // Each of the four corners always gets one bolt, plus a second one
                                // with chance 89 in 100 (nextInt values 11–99) when level is above
                                // 0, 1, 2 or 3 in turn; for example, level 2 can double the two
                                // left-edge corners only.
                                if (level > 0 && random.nextInt(100) > 10) {
                                	applyRandomColors();
                                	bolt.drawBolt(canvas, p.x, p.y, 0, 0);
                                }
                                applyRandomColors();
                                bolt.drawBolt(canvas, p.x, p.y, 0, 0);
                                 
                                if (level > 1 && random.nextInt(100) > 10) {
                                	applyRandomColors();
                                	bolt.drawBolt(canvas, p.x, p.y, 0, height);
                                }
                                applyRandomColors();
                                bolt.drawBolt(canvas, p.x, p.y, 0, height);
                                
                                if (level > 2 && random.nextInt(100) > 10) {
                                	applyRandomColors();
                                	bolt.drawBolt(canvas, p.x, p.y, width, 0);
                                }
                                applyRandomColors();
                                bolt.drawBolt(canvas, p.x, p.y, width, 0);
                                 
                                if (level > 3 && random.nextInt(100) > 10) {
                                	applyRandomColors();
                                	bolt.drawBolt(canvas, p.x, p.y, width, height);
                                }
                                applyRandomColors();
                                bolt.drawBolt(canvas, p.x, p.y, width, height);
                                
                                if (maxBolts > 0) {
	                                // nextInt's bound is exclusive, so num runs from minBolts to
	                                // maxBolts − 1: level 3 gives 1 or 2, level 2 always 1, and
	                                // level 1 always 0; level 0 skips this block because maxBolts
	                                // is 0.
	                                int num = minBolts + random.nextInt(maxBolts - minBolts);
	                                for(int i = 0; i < num; i++) {
	                                	// Each extra bolt ends at a random point on the top edge
	                                	// (chance 49 in 100) or otherwise on the left edge.
	                                	boolean topEdge = random.nextInt(100) > 50;
	                                	applyRandomColors();
	                                	bolt.drawBolt(canvas, p.x, p.y, topEdge ? random.nextInt(width) : 0, topEdge ? 0 : random.nextInt(height));
	                                }  
                                }
                         } 
                     }
                 }
                 }
                 finally {
                     if (canvas != null) {
                         this.holder.unlockCanvasAndPost(canvas);
                     }
                 }
             }
         }

		private void applyRandomColors() {
			// When random mode is on, an opaque alpha is ORed onto a random 24-bit value from 0 to
			// 0xfffffe; this runs before every bolt, so each bolt can get its own colors.
			bolt.setColors( randomColor ? 0xff000000  | random.nextInt(0xffffff) : color, 
                 			randomGlowColor ? 0xff000000  | random.nextInt(0xffffff) : glowColor);
			
		}
    }
    
}
