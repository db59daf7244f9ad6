// Stand-in for Crashlytics: log(String) is written to android.util.Log; the Builder's disabled
// setting is taken and has nothing to turn off here.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void log(String message) {
		Log.d("Crashlytics", message);
	}

	public static class Builder {

		public Builder disabled(boolean disabled) {
			return this;
		}

		public Crashlytics build() {
			return new Crashlytics();
		}
	}
}
