/*
 * YES button of the loader dialog. It asks the host to retry through the LoaderListener saved in
 * onAttach, then closes the dialog.
 */
package capp.strutcreative.com.thefacts;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
  final LoaderDialogFragment fragment;

  PositiveClickListener(LoaderDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.listener.retry();
    dialog.dismiss();
  }
}
