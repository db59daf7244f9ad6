/*
 * Shows the bookmarks popup unless CursorDismissListener has just set bookmarksPopupDismissed. In
 * that case the run only clears the flag and opens nothing.
 */
package capp.strutcreative.com.thefacts;

class BookmarksRunnable implements Runnable {
  final BookmarksClickListener listener;

  BookmarksRunnable (BookmarksClickListener listener) {
    this.listener = listener;
  }

  public void run() {
    if (!listener.activity.bookmarksPopupDismissed) {
      listener.activity.showBookmarksPopup();
    } else {
      listener.activity.bookmarksPopupDismissed = false;
    }
  }
}
