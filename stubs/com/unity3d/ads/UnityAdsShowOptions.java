// Stand-in for the Unity Ads SDK's show options, which is not rebuilt here: it holds nothing.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
