/*
 * Close button of the bookmarks popup. It frees the cursor, then dismisses the popup with its
 * dismiss listener removed, so the cursor is not closed twice and bookmarksPopupDismissed stays
 * unchanged.
 */
package capp.strutcreative.com.thefacts;

import android.database.Cursor;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	DismissClickListener (MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}

	public void onClick(View v) {
		cursor.close();
		activity.bookmarksPopup.setOnDismissListener(null);
		activity.bookmarksPopup.dismiss();
	}  
}
