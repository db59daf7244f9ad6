package capp.strutcreative.com.thefacts;

import android.database.Cursor;

class BookmarksPopupListener implements BookmarkListener {
	final MainActivity activity;
	
	final Cursor cursor;
	
	BookmarksPopupListener(MainActivity activity, Cursor cursor) {
		this.activity = activity;
		
		this.cursor = cursor;
	}
	
	@Override
	public void onBookmarkSelected(String unitIndex, String pageIndex, Boolean backToMain) {
		// The cursor is closed before dismissing, and the dismiss listener is removed so the
		// cursor is not closed twice.
		cursor.close();
		activity.bookmarksPopup.setOnDismissListener(null);
		activity.bookmarksPopup.dismiss();
		activity.openPage(unitIndex, pageIndex);
	}
	
	@Override
	public void onBookmarkRemoved(String pageIndex) {
		// Only a removed bookmark of the page on screen refreshes the shown content fragment;
		// bookmarks of other pages change nothing.
		if (activity.pageIndex.equalsIgnoreCase(pageIndex)) {
			ContentFragment contentFragment = (ContentFragment) activity.getFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
			
			if (contentFragment != null) {
				contentFragment.updateBookmarkIcon();
			}
		}
	}
}
