/*
 * loadAds calls onAdsLoaded at once on the caller's thread and never calls onAdError. The library
 * loads ads asynchronously over the network.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's native ads manager: loadAds() reports the ads loaded to the
 * listener at once. No ad service is reached.
 */
public class NativeAdsManager {

	public interface Listener {
		void onAdsLoaded();

		void onAdError(AdError error);
	}

	private Listener listener;

	public NativeAdsManager(Context context, String placementId, int count) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds(NativeAdBase.MediaCacheFlag flag) {
		listener.onAdsLoaded();
	}
}
