// Stand-in for the Facebook SDK's Session under its shrunk method names; no network: opening the
// active session signs the user in at once.
package com.facebook;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Session {
	private static Session active;
	// Callbacks of the resumed activities, registered by bs.
	static final Map<Activity, bl> callbacks = new HashMap<>();

	private final SessionState state = SessionState.OPENED;

	public static Session j() {
		return active;
	}

	static Session open() {
		if (active == null) {
			active = new Session();
		}
		return active;
	}

	public static Session a(Activity activity, boolean allowLoginUI, bl callback) {
		Session session = open();
		callback.a(session, session.state, null);
		return session;
	}

	// Tells the callback of the resumed activity that the session opened.
	public static void openFrom(Activity activity) {
		Session session = open();
		bl callback = callbacks.get(activity);
		if (callback != null) {
			callback.a(session, session.state, null);
		}
	}

	public boolean a() {
		return state.a();
	}
}
