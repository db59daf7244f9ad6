/*
 * Handles a search result picked in the search popup. The dismiss listener is removed first, so
 * dismissing does not set searchPopupDismissed. The cursor is then closed and the page opens by
 * its unit and page index; backToMain is ignored.
 */
package capp.strutcreative.com.thefacts;

import android.database.Cursor;

class CursorSelectionListener implements SearchResultListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	CursorSelectionListener(MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}
	
	@Override
	public void openSearchResult(String unitIndex, String pageIndex, Boolean backToMain) {
		activity.searchPopup.setOnDismissListener(null);
		cursor.close();
		activity.searchPopup.dismiss();
		activity.openPage(unitIndex, pageIndex);
	}
}
