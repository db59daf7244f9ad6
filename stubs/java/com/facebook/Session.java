// Stand-in for the Facebook SDK's Session; no network: opening the active session signs the user
// in at once.
package com.facebook;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Session {
	private static Session active;
	// Callbacks of the resumed activities, registered by UiLifecycleHelper.
	static final Map<Activity, StatusCallback> callbacks = new HashMap<>();

	private final SessionState state = SessionState.OPENED;

	public static Session getActiveSession() {
		return active;
	}

	static Session open() {
		if (active == null) {
			active = new Session();
		}
		return active;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = open();
		callback.call(session, session.state, null);
		return session;
	}

	// Tells the callback of the resumed activity that the session opened.
	public static void openFrom(Activity activity) {
		Session session = open();
		StatusCallback callback = callbacks.get(activity);
		if (callback != null) {
			callback.call(session, session.state, null);
		}
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
