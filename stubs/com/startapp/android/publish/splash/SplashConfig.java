// Stand-in for the ad SDK's splash settings: the stand-in shows no splash, so nothing is kept.
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		SKY
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}
}
