// Stand-in for the Facebook SDK's Session.StatusCallback under its shrunk name bl.
package com.facebook;

public interface bl {
	void a(Session session, SessionState state, Exception exception);
}
