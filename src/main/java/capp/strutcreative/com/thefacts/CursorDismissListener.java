/*
 * On any dismissal of the bookmarks popup, closes its cursor and sets bookmarksPopupDismissed. The
 * next BookmarksRunnable run clears that flag instead of reopening the popup.
 */
package capp.strutcreative.com.thefacts;

import android.database.Cursor;
import android.widget.PopupWindow;

class CursorDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	CursorDismissListener(MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}
	
	public void onDismiss() {
		cursor.close();
		activity.bookmarksPopupDismissed = true;
	}
}
