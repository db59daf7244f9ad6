// Stand-in for the Facebook SDK's Request; the me-request answers at once with the signed-in user,
// without network.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		GraphUser user = session.isOpened() ? new GraphUser() { } : null;
		callback.onCompleted(user, new Response());
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
