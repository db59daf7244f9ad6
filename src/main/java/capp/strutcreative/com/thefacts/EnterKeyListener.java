/*
 * Makes the keyboard's send action press the activity's submit button, so it runs the same click
 * handler as a tap.
 */
package capp.strutcreative.com.thefacts;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
  final GetUpdatesActivity activity;
  
  EnterKeyListener (GetUpdatesActivity activity) {
    this.activity = activity;
  }
  
  public boolean onEditorAction (TextView v, int actionID, KeyEvent event) {
    boolean consumed;
    
    if (actionID == EditorInfo.IME_ACTION_SEND) {
      activity.submitButton.performClick();
      consumed = true;
    } else {
      consumed = false;
    }
    
    return consumed;
  }
}
