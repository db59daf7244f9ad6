/*
 * Handles a tap on the back button. It clears the three popup-dismissed flags on MainActivity, so
 * a later units-button tap reopens the popup instead of only clearing the flag, and then shows the
 * previous page.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final MainActivity activity;

  BackClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.unitsPopupDismissed = false;
    activity.searchPopupDismissed = false;
    activity.bookmarksPopupDismissed = false;
    activity.onPreviousPage();
  }
}
