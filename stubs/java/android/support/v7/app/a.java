// Stand-in for the support library's ActionBar under its shrunk name a; delegates to
// android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void a(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void b(boolean showHome) {
		actionBar.setDisplayShowHomeEnabled(showHome);
	}

	public void a(CharSequence title) {
		actionBar.setTitle(title);
	}
}
