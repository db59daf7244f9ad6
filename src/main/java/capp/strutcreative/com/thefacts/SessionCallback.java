package capp.strutcreative.com.thefacts;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class SessionCallback implements com.facebook.bl {
	final MainActivity activity;
	
	SessionCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(Session session, SessionState state, Exception exception) {
		// The user request is sent only when session.a() holds; UserRequestCallback handles the
		// answer.
		if (session.a()) {
			Request request = Request.a(session, new UserRequestCallback(this));

			request.h();
		}
	}
}
