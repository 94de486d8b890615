// Stand-in for the Unity Ads SDK, which is not rebuilt here: there is no ad network. Initialization
// completes, every load fails to load and every show fails, each reported to the listener given.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {

	public enum UnityAdsInitializationError {}

	public enum UnityAdsLoadError { NO_FILL }

	public enum UnityAdsShowError { NOT_READY }

	public enum UnityAdsShowCompletionState {}

	public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
		// Reports completion at once, on the calling thread, without contacting any server.
		listener.onInitializationComplete();
	}

	public static void load(String placementId, IUnityAdsLoadListener listener) {
		// Always reports NO_FILL here, so no placement is ever loaded.
		listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no ad network here");
	}

	public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
		// A null listener gets no call at all.
		if (listener != null)
			listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "no ad network here");
	}
}
