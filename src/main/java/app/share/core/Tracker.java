/*
 * Writes each event at info level under the tag "Tracker" and ignores the context.
 */
package app.share.core;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's events. Analytics has no service here, so each event goes to the log.
 */
public class Tracker {

	public Tracker(Context context){
	}

	public void trackEvent(String event){
		Log.i("Tracker", event);
	}
}
