// Stand-in for the ad SDK's ad: it holds nothing, shows nothing and calls no network.
package com.startapp.android.publish;

public class Ad {
}
