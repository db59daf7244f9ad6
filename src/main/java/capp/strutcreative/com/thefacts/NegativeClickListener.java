/*
 * NO button of the loader dialog. It only dismisses the dialog and leaves retry uncalled.
 */
package capp.strutcreative.com.thefacts;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
  final LoaderDialogFragment fragment;

  NegativeClickListener(LoaderDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
