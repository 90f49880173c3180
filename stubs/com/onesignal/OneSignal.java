/*
 * Every call here does nothing. In the library, init() starts the service and registers the device
 * for push notifications.
 */
package com.onesignal;

import android.content.Context;

/** Stand-in for the push notification service, with the calls the start screen makes; it does nothing. */
public class OneSignal {

	public enum LOG_LEVEL { NONE, VERBOSE }

	public enum OSInFocusDisplayOption { Notification }

	public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static class Builder {
		public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
			return this;
		}

		public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
			return this;
		}

		public void init() {
		}
	}
}
