package capp.strutcreative.com.thefacts;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class SessionCallback implements Session.StatusCallback {
	final MainActivity activity;
	
	SessionCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// The user request is sent only when session.isOpened() holds; UserRequestCallback handles the
		// answer.
		if (session.isOpened()) {
			Request request = Request.newMeRequest(session, new UserRequestCallback(this));

			request.executeAsync();
		}
	}
}
