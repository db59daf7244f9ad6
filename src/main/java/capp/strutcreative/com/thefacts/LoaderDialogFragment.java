/*
 * Non-cancelable alert that asks whether to retry loading. YES calls retry on the host activity,
 * which must implement LoaderListener, and NO only closes the dialog. The fragment is retained
 * across configuration changes.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.strutcreative.capp.R;

public class LoaderDialogFragment extends DialogFragment {
  LoaderListener listener;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // Rethrows with the activity's description as the message, so a host that does not implement
      // LoaderListener fails as soon as it attaches.
      listener = (LoaderListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRetainInstance(true);
  }

  @Override
  public void onDestroyView() {
    // When its view is destroyed on a configuration change, a retained dialog fragment's dialog
    // would send its dismiss message and close itself. Clearing that message keeps the dialog up.
    if ((getDialog() != null) && getRetainInstance())
      getDialog().setDismissMessage(null);
    super.onDestroyView();
  }

  static LoaderDialogFragment newInstance() {
    LoaderDialogFragment frag = new LoaderDialogFragment();
    return frag;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.loader_dialog_title));
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setMessage(getResources().getString(R.string.loader_dialog));

    // With back and outside taps blocked, YES and NO are the only ways to close the dialog.
    builder.setCancelable(false);
    setCancelable(false);
    builder.setPositiveButton("YES", new PositiveClickListener(this));
    builder.setNegativeButton("NO", new NegativeClickListener(this));
    return builder.create();
  }
}
