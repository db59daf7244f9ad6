// Stand-in for Fabric under its shrunk name f; a(Context, kits...) is Fabric.with, which only logs here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class f {
	public static void a(Context context, Object... kits) {
		Log.i("Fabric", "initialized with " + kits.length + " kit(s)");
	}
}
