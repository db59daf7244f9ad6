// Stand-in for the Facebook SDK's UiLifecycleHelper under its shrunk name bs; while the activity is
// resumed its callback is told when the session opens.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class bs {
	private final Activity activity;
	private final bl callback;

	public bs(Activity activity, bl callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void a(Bundle savedInstanceState) {
	}

	public void a() {
		Session.callbacks.put(activity, callback);
	}

	public void b(Bundle outState) {
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void b() {
		Session.callbacks.remove(activity);
	}

	public void c() {
		Session.callbacks.remove(activity);
	}
}
