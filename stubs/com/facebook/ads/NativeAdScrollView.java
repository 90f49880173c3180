/*
 * Ignores the manager and draws no ads, only a light blue block of the template height. The
 * library's view lays out the loaded ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the ad network's scroll of native ads: a plain light blue placeholder. */
public class NativeAdScrollView extends View {

	public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
		super(context);
		setBackgroundColor(0xFFBBDEFB);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (type.height * getResources().getDisplayMetrics().density)));
	}
}
