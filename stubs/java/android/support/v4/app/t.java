// Stand-in for the support library's FragmentManager under its shrunk name t; the same object as
// FragmentManager.
package android.support.v4.app;

public class t extends FragmentManager {
	public t(android.app.FragmentManager manager) {
		super(manager);
	}
}
