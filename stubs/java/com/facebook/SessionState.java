// Stand-in for the Facebook SDK's SessionState; the stand-in only has the signed-in state.
package com.facebook;

public enum SessionState {
	OPENED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
