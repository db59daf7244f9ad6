// Stand-in for the support library's Fragment, under the shrunk hook names the app calls;
// delegates to android.app.Fragment, whose own lifecycle methods call the hooks.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	public void a(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		a(activity);
	}

	public void a(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		d();
	}

	public void d() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		g();
	}

	public void g() {
		super.onDestroyView();
	}

	public final android.support.v7.app.e k() {
		return (android.support.v7.app.e) getActivity();
	}

	public final String a(int resId) {
		return getString(resId);
	}

	public final Resources l() {
		return getResources();
	}

	public void d(boolean retain) {
		setRetainInstance(retain);
	}

	public final boolean r() {
		return getRetainInstance();
	}

	public final int i() {
		return getId();
	}
}
