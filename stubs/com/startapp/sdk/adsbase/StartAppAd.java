// Stand-in for the StartApp ad SDK, which is not rebuilt here: there is no ad network, so no ad
// shows and each call does nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

	/**
	 * Shows nothing here, unlike the real SDK, which displays an ad.
	 */
	public static void showAd(Context context) {
	}

	public static void onBackPressed(Context context) {
	}

	public static void disableSplash() {
	}
}
