// Stand-in for the support library's DialogFragment (also known by its shrunk name l), under the
// shrunk hook names the app calls; delegates to android.app.DialogFragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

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
	public void onDestroyView() {
		g();
	}

	public void g() {
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return c(savedInstanceState);
	}

	public Dialog c(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	public final android.support.v7.app.e k() {
		return (android.support.v7.app.e) getActivity();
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

	public final Dialog b() {
		return getDialog();
	}

	public void b(boolean cancelable) {
		setCancelable(cancelable);
	}

	public void show(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}

	public void a(t manager, String tag) {
		show(manager.manager, tag);
	}

	public void a() {
		dismiss();
	}
}
