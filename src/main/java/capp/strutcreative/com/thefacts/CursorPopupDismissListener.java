/*
 * On any dismissal of the search popup, closes its results cursor and sets searchPopupDismissed.
 * The next SearchRunnable run consumes that flag instead of showing the popup again.
 */
package capp.strutcreative.com.thefacts;

import android.database.Cursor;
import android.widget.PopupWindow;

class CursorPopupDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	CursorPopupDismissListener (MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}
	
	public void onDismiss() {
		cursor.close();
		activity.searchPopupDismissed = true;
	}
}
