// Stand-in for the Flurry analytics agent; writes to android.util.Log instead of the service.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/**
	 * The API key is ignored; no session reaches Flurry.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended");
	}

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "log enabled: " + enabled);
	}

	public static void setLogEvents(boolean logEvents) {
		Log.i(TAG, "log events: " + logEvents);
	}

	public static void setLogLevel(int level) {
		Log.i(TAG, "log level: " + level);
	}
}
