/*
 * Callbacks the host of BookmarksFragment implements to remove a bookmarked page or open one.
 */
package capp.strutcreative.com.thefacts;

public interface BookmarkListener {
	void onBookmarkRemoved(String pageIndex);
	void onBookmarkSelected(String unitNumber, String pageIndex, Boolean backToMain);
}
