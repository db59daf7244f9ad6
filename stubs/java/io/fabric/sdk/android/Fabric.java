// Stand-in for Fabric; with(Context, kits...) only logs here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
	public static void with(Context context, Object... kits) {
		Log.i("Fabric", "initialized with " + kits.length + " kit(s)");
	}
}
