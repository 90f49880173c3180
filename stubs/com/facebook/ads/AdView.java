/*
 * loadAd ignores the placement id and only paints a grey block of the size's dp height. The
 * library's banner requests a real ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: loadAd() shows a plain grey placeholder of the
 * size's height. No ad service is reached.
 */
public class AdView extends View {

	private final AdSize size;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.size = size;
	}

	public void loadAd() {
		setBackgroundColor(0xFF9E9E9E);
		setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
