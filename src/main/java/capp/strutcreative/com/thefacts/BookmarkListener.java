package capp.strutcreative.com.thefacts;

/**
 * The host activity must implement this; BookmarksFragment casts its activity to it in onAttach.
 */
public interface BookmarkListener {
	void onBookmarkOpened(String bookmark);
	void onBookmarkSaved(String bookNumber, String pageIndex, Boolean bookmark);
}
