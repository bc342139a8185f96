// Stand-in for the ad SDK's entry point: init changes nothing and calls no network.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
