// Stand-in for the support library's FragmentTransaction under its shrunk name af; delegates to
// android.app.FragmentTransaction.
package android.support.v4.app;

public class af {
	private final android.app.FragmentTransaction transaction;

	af(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public af a(int containerViewId, Fragment fragment) {
		transaction.add(containerViewId, fragment);
		return this;
	}

	public af a(int containerViewId, Fragment fragment, String tag) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public af b(int containerViewId, Fragment fragment, String tag) {
		transaction.replace(containerViewId, fragment, tag);
		return this;
	}

	public af a(int enter, int exit) {
		transaction.setCustomAnimations(enter, exit);
		return this;
	}

	public af a() {
		transaction.disallowAddToBackStack();
		return this;
	}

	public int b() {
		return transaction.commit();
	}
}
