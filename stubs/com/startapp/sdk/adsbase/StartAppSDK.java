// Stand-in for the StartApp ad SDK's set-up, which is not rebuilt here: the consent goes nowhere.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Ignores the consent here, unlike the real SDK, which records it.
	 */
	public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
	}
}
