/*
 * Close button of the search popup. It frees the results cursor, then dismisses the popup with the
 * dismiss listener removed, so that listener does not close the cursor again or set
 * searchPopupDismissed.
 */
package capp.strutcreative.com.thefacts;

import android.database.Cursor;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	CloseClickListener (MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}
	
	public void onClick(View v) {
		cursor.close();
		activity.searchPopup.setOnDismissListener(null);
		activity.searchPopup.dismiss();
	}  
}
