/*
 * Main menu that starts the thunder service, opens settings, a store search and the live wallpaper
 * picker, and spaces out ads and a rate prompt. Buttons set from-thunder and from-settings flags
 * before leaving. onResume reads and clears these flags, then uses the stored RATE_TIME and
 * last-ad timestamps to choose between the rate dialog and an ad. On API 14 and later a background
 * thread shakes one of the more-apps icons every few seconds while the activity is resumed.
 */
package com.torneto.electricthunderscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.torneto.electricthunderscreen.a.MoreGamesHelper;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.Random;

public class MainMenuActivity extends Activity {

	private StartAppAd startAppAd = new StartAppAd(this);
	
	private Context context;
	
	/**
	 * These four icon ids go to MoreGamesHelper and are also picked from at random by
	 * IconShakeThread.
	 */
	public static final int moreAppsIds[] = {R.id.moreapps_1, R.id.moreapps_2, R.id.moreapps_3, R.id.moreapps_4};
	
	Messenger service = null;
	/**
	 * Set and cleared by the connection callbacks; onStop unbinds only while it is true.
	 */
	boolean bound = false;

	private ServiceConnection connection = new ServiceConnection() {
		public final void onServiceConnected(ComponentName name, IBinder boundService) {
			service = new Messenger(boundService);
			bound = true;
		}

		public final void onServiceDisconnected(ComponentName name) {
			service = null;
			bound = false;
		}
	};
	
	
	/**
	 * True between onResume and onPause; it gates the ad shown from an async load callback and the
	 * icon shake.
	 */
	boolean resumed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		
		// The splash is skipped when the menu is reached again after launching the thunder
		// service.
		if(!ThunderPrefs.isFromThunder(this)) {
			StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.SKY).setLogo(R.drawable.startapp_icon));
		} 

		

		setContentView(R.layout.activity_main_menu);

		context = this;
		
		MoreGamesHelper.setViewIds(moreAppsIds);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// FIRSTRUN_DIALOG defaults to true, so the info dialog shows until its OK button clears it.
		SharedPreferences settings = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
		if (settings.getBoolean("FIRSTRUN_DIALOG", true)) {
			showDialog(0);
		}

	}
	
	/**
	 * Loop condition for IconShakeThread; onDestroy clears it.
	 */
	private boolean threadRunning = true;
	
	Handler handler = new Handler();
	
	private void showInterstitial() {
		
		// Shows nothing unless an ad is already loaded; after showing, loadAd prepares the next
		// one.
		if(startAppAd.isReady()) {
			startAppAd.showAd(new AdDisplayListener() {
				@Override
				public void adHidden(Ad ad) {	
					
				}
				
				@Override
				public void adDisplayed(Ad ad) {
					// The display time stored here is what the 60 s and 45 s gaps elsewhere are
					// measured from.
					ThunderPrefs.setAdTime(MainMenuActivity.this, System.currentTimeMillis());
				}
				
				@Override
				public void adClicked(Ad ad) {
				}
				
				@Override
				public void adNotDisplayed(Ad ad) {
				}
			});
			
			startAppAd.loadAd();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		resumed = true;
		startAppAd.onResume();
		
		
		MoreGamesHelper.showMoreGames(this);
		
		// The null check keeps a single shake thread across repeated resumes; onDestroy resets it
		// to null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && shakeThread == null ) {
			shakeThread = new IconShakeThread();
			threadRunning = true;
			shakeThread.start();
		}
		
		SharedPreferences settings = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
		
		
		long rateTime = settings.getLong("RATE_TIME", 0);
		
		long adTime = ThunderPrefs.getAdTime(this);
		
		if (ThunderPrefs.isFromThunder(this)) {
			
			// The flag is cleared first, so this choice runs once for each return from the thunder
			// screen.
			ThunderPrefs.setFromThunder(this, false);
			// Returning 3 minutes after the last prompt with RATE_APP unset shows the rate dialog
			// and resets RATE_TIME; returning 1 minute later falls to the ad branch if the last ad
			// is over 60 s old, and otherwise, still unrated, shows the rate dialog again.
			if (System.currentTimeMillis() - rateTime > 120000 && !ThunderPrefs.isRateApp(this)) {  
				long time = System.currentTimeMillis();
				SharedPreferences.Editor editor = getSharedPreferences("THUNDER", Context.MODE_PRIVATE).edit();
				editor.putLong("RATE_TIME", time);
				editor.commit();
				
				showDialog(1);
			}
			else if (System.currentTimeMillis() - adTime > 60000) {
				startAppAd.loadAd(new AdEventListener() {
					
					@Override
					public void onReceiveAd(Ad ad) {
						// The ad arrives asynchronously, so it is shown only if the activity is
						// still in the foreground.
						if (resumed) { 
							startAppAd.showAd(new AdDisplayListener() {
								@Override
								public void adHidden(Ad ad) {
								}
								
								@Override
								public void adDisplayed(Ad ad) {
									ThunderPrefs.setAdTime(MainMenuActivity.this, System.currentTimeMillis());
								}
								
								@Override
								public void adClicked(Ad ad) {
								}
								
								@Override
								public void adNotDisplayed(Ad ad) {
								}
							});
							
							startAppAd.loadAd();
						}
					}
					
					@Override
					public void onFailedToReceiveAd(Ad ad) {
					}
				});
			}
			
			else if (!ThunderPrefs.isRateApp(this)) {
					
				showDialog(1);
			}
		}
		
		// The flag is read directly from the "THUNDER" preferences and cleared through
		// ThunderPrefs; an ad follows only if more than 60 s have passed since the last one was
		// displayed.
		if (settings.getBoolean("FROM_SETTINGS", false)) {
		
			ThunderPrefs.setFromSettings(this, false);
			if (System.currentTimeMillis() - adTime > 60000) {
				showInterstitial();
			}
			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Interrupting wakes the thread from its 5 s sleep; the caught exception lets the loop
			// check threadRunning again and exit.
			threadRunning = false;

			if (shakeThread != null ) {
				shakeThread.interrupt();
				shakeThread = null;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bound) {
			unbindService(connection);
			bound = false;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;

		switch (id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.app_name);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage(R.string.info_text);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences settings = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("FIRSTRUN_DIALOG", false);
							editor.commit();
						}});
			
			dialog = builder.create();
			break;
			
			
		case 1:
			
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

			builder1.setTitle(R.string.app_name);
			builder1.setIcon(R.drawable.ic_launcher);
			builder1.setMessage(R.string.rate_txt);
			builder1.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences settings = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("RATE_APP", true);
							editor.commit();
							MoreGamesHelper.openMarket(MainMenuActivity.this, getPackageName());
							
						}});
			
			builder1.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Declining to rate shows an ad at once and then loads the next one.
					startAppAd.showAd();
					startAppAd.loadAd();
				}});
			
			dialog = builder1.create();
			break;
		

		// Any other id gets no dialog.
		default:
			dialog = null;
		}

		return dialog;
	}

	public void onClick_runThunder(View v) {
		// The flag is set before starting the service and closing the menu, so the next onResume
		// of the menu takes the from-thunder branch.
		ThunderPrefs.setFromThunder(this, true);
		
		startService(new Intent(this, ThunderService.class));
		finish();
    }
	
	public void onClick_Settings(View v) {
		ThunderPrefs.setFromSettings(this, true);
		Intent preferencesActivity = new Intent(this, SettingsActivity.class);
		startActivity(preferencesActivity);
		
	}
	
	public void onClick_moreApps(View v) {
		long adTime = ThunderPrefs.getAdTime(this);
		
		// An interstitial is shown only if more than 45 s have passed since the last displayed ad
		// and one is loaded; otherwise the store search opens.
		if (System.currentTimeMillis() - adTime > 45000 && startAppAd.isReady()) {
			showInterstitial();
		}
		else {
			
    		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher"));
    		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    		// The market: scheme throws when no installed app handles it, in which case the same
    		// search opens as a web address.
    		try {
    			startActivity(goToMarket);
    		} catch (Exception e) {
    			goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:SamplePublisher"));
    			goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    			startActivity(goToMarket);
    		}	
		}
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick_setWallpaper(View v) {
		
		// On API 16 and later this opens the preview for this app's WallPaperService directly; any
		// exception falls through to the generic chooser, and success returns early.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Intent intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, 
						  new ComponentName(this, WallPaperService.class));
				startActivity(intent);
				return;
			} catch (Exception e) {	}	
		}
			
			try {
				Intent intent1 = new Intent();
				intent1.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent1);
				Toast.makeText(this, R.string.live_wallpaper_select, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				// Reached when even the chooser cannot be opened, so the user is told to set the
				// wallpaper by hand.
				Toast.makeText(this, R.string.set_wallpaper_manuall, Toast.LENGTH_LONG).show();
			}	
	}
	
	IconShakeThread shakeThread;
   
    public final class IconShakeThread extends Thread {
    	public final void run() {
	    	  while (threadRunning) {
		    	  try {
					
		    		  // The sleep runs off the main thread; the animation is posted to the
		    		  // main-thread handler because views may only be touched there.
		    		  Thread.sleep(5000);
		    		  handler.post(new Runnable() {
		    			  public void run() {
		    				  if (resumed) {
			    				  int index = new Random().nextInt(moreAppsIds.length);
			    				  
			    				  View view = findViewById(moreAppsIds[index]);
			    				  // Only a visible icon is animated, so icons that are hidden or
			    				  // gone are left alone.
			    				  if (view != null && view.getVisibility() == View.VISIBLE){ 
			    					 view.startAnimation(AnimationUtils.loadAnimation(MainMenuActivity.this, R.anim.icon_shake));
			    				  }
		    				  }
		    			  }
		    		  });
		    		
		    	  } catch (Exception e) {
		    	  }
	    	  }
	      }
      }
    
    public void onClick_Info(View v) {
    	// Lets the user reopen the same info dialog that first-run shows.
    	showDialog(0);
	}
    
	
	
	
}
