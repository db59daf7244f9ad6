/*
 * Shows the search popup unless CursorPopupDismissListener has just set searchPopupDismissed. In
 * that case the run only clears the flag and shows nothing.
 */
package capp.strutcreative.com.thefacts;

class SearchRunnable implements Runnable {
  final SearchClickListener listener;

  SearchRunnable (SearchClickListener listener) {
    this.listener = listener;
  }

  public void run() {
    if (!listener.activity.searchPopupDismissed) {
      listener.activity.showSearchPopup();
    } else {
      listener.activity.searchPopupDismissed = false;
    }
  }
}
