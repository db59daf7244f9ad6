package capp.strutcreative.com.thefacts;

import android.database.Cursor;

class ContentCallback implements BookmarkListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	ContentCallback(MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}
	
	@Override
	public void onBookmarkSaved(String unitIndex, String pageIndex, Boolean backToMain) {
		// The cursor is closed before dismissing, and the dismiss listener is removed so the
		// cursor is not closed twice.
		cursor.close();
		activity.bookmarksPopup.setOnDismissListener(null);
		activity.bookmarksPopup.dismiss();
		activity.openPage(unitIndex, pageIndex);
	}
	
	@Override
	public void onBookmarkOpened(String unitIndex) {
		// Only a bookmark in the unit on screen refreshes the shown content fragment; bookmarks in
		// other units change nothing.
		if (activity.currentUnitIndex.equalsIgnoreCase(unitIndex)) {
			ContentFragment contentFragment = (ContentFragment) activity.f().a("CONTENT_FRAGMENT");
			
			if (contentFragment != null) {
				contentFragment.refresh();
			}
		}
	}
}
