// Stand-in for the support library's FragmentManager (also known by its shrunk name t);
// delegates to the activity's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public af a() {
		return new af(manager.beginTransaction());
	}

	public Fragment a(String tag) {
		return (Fragment) manager.findFragmentByTag(tag);
	}
}
