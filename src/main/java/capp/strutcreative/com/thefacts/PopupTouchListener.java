/*
 * On any touch, makes the search popup focusable and applies the change with update(), so its
 * input can take keyboard focus.
 */
package capp.strutcreative.com.thefacts;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	
	PopupTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.searchPopup.setFocusable(true);
		activity.searchPopup.update();
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
