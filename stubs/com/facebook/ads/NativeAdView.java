/*
 * Only HEIGHT_300 is defined here; the library's Type has other template heights as well.
 */
package com.facebook.ads;

/** Stand-in for the ad network's native ad view: only its template heights in dp. */
public class NativeAdView {

	public enum Type {
		HEIGHT_300(300);

		final int height;

		Type(int height) {
			this.height = height;
		}
	}
}
