package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.strutcreative.capp.R;

/**
 * A YES/NO dialog. YES calls retry on the host activity; NO only dismisses it.
 */
public class LoaderDialogFragment extends android.support.v4.app.l {
  LoaderListener listener;

  @Override
  public void a(Activity activity) {
    super.a(activity);

    try {
      // The host activity must implement LoaderListener. Otherwise attaching throws a
      // ClassCastException that carries the activity's description.
      listener = (LoaderListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString());
    }
  }

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);

    d(true);
  }

  @Override
  public void g() {
    if ((b() != null) && r())
      b().setDismissMessage(null);
    super.g();
  }

  static LoaderDialogFragment newInstance() {
    LoaderDialogFragment frag = new LoaderDialogFragment();
    return frag;
  }

  @Override
  public Dialog c(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(k());
    builder.setTitle(l().getString(R.string.loader_dialog_title));
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setMessage(l().getString(R.string.loader_dialog));

    // The back key cannot close the dialog, so the user must choose one of the buttons.
    builder.setCancelable(false);
    b(false);
    builder.setPositiveButton("YES", new PositiveClickListener(this));
    builder.setNegativeButton("NO", new NegativeClickListener(this));
    return builder.create();
  }
}
