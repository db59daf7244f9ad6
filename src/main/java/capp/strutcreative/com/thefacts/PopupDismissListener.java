/*
 * Records that the units popup was dismissed by setting unitsPopupDismissed. UnitClickListener
 * detaches this listener before its own dismiss.
 */
package capp.strutcreative.com.thefacts;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  final MainActivity activity;
  
  PopupDismissListener (MainActivity activity) {
    this.activity = activity;
  }
  
   public void onDismiss() {
    activity.unitsPopupDismissed = true;
  }
}
