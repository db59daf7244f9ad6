// Stand-in for the Facebook SDK's Request under its shrunk method names; the me-request answers at
// once with the signed-in user, without network.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
	private final Session session;
	private final an callback;

	private Request(Session session, an callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request a(Session session, an callback) {
		return new Request(session, callback);
	}

	public void h() {
		GraphUser user = session.a() ? new GraphUser() { } : null;
		callback.a(user, new az());
	}
}
