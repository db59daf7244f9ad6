// Stand-in for Crashlytics under its shrunk name f; a(String) is Crashlytics.log, written to
// android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class f {

	public static void a(String message) {
		Log.d("Crashlytics", message);
	}
}
