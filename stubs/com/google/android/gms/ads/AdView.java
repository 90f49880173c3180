/*
 * loadAd ignores the request and paints a dark grey 50 dp block. The library's banner fetches an
 * ad asynchronously and reports the result to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view that a layout holds: loadAd() shows a plain dark
 * grey placeholder, 50 dp high. No ad service is reached.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFF757575);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
