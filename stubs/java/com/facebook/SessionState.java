// Stand-in for the Facebook SDK's SessionState; a() is isOpened. The stand-in only has the
// signed-in state.
package com.facebook;

public enum SessionState {
	OPENED;

	public boolean a() {
		return this == OPENED;
	}
}
