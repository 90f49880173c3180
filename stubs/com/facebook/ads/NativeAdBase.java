/*
 * Only ALL is defined here; the library's MediaCacheFlag also has NONE.
 */
package com.facebook.ads;

/** Stand-in for the ad network's native ad base: only its media cache flags. */
public class NativeAdBase {

	public enum MediaCacheFlag { ALL }
}
