// Stand-in for the ad SDK's interstitial: loading makes an empty ad ready at once and showing it
// only reports it as displayed and hidden. It shows no real ad and calls no network.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
	private Ad ad;

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void loadAd() {
		ad = new Ad();
	}

	public void loadAd(AdEventListener listener) {
		loadAd();
		listener.onReceiveAd(ad);
	}

	public boolean isReady() {
		return ad != null;
	}

	public void showAd() {
		showAd(null);
	}

	public void showAd(AdDisplayListener listener) {
		Ad shown = ad;
		ad = null;
		if (listener == null) {
			return;
		}
		if (shown == null) {
			listener.adNotDisplayed(null);
		} else {
			listener.adDisplayed(shown);
			listener.adHidden(shown);
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
