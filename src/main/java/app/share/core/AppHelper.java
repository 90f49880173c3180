/*
 * Static helpers the activities share: a banner load with a fresh default request, keeping the
 * soft keyboard hidden, and a visit counter kept in the default shared preferences. The two
 * placement ids are public, mutable static fields.
 */
package app.share.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Ad placement settings and small helpers that the activities share.
 */
public class AppHelper {

	public static String bannerPlacementId="share_apps_banner";
	public static String nativePlacementId="share_apps_native";

	public static void loadBannerAd(AdView adView){
		adView.loadAd(new AdRequest.Builder().build());
	}

	/** Keeps the soft keyboard hidden whenever the activity's window gets focus. */
	public static void prepareScreen(Activity activity){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/** Counts the visits in the default preferences under "visit_count". */
	public static void recordVisit(Activity activity){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(activity);
		// The value is read, incremented and written back in one step, so the first visit stores 1
		// because the default for a missing key is 0. apply() writes to disk asynchronously.
		sp.edit().putInt("visit_count", sp.getInt("visit_count", 0)+1).apply();
	}
}
