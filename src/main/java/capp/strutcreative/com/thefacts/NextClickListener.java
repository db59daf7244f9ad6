/*
 * Handles a tap on the next button. It clears the three popup-dismissed flags so a later
 * popup-button tap opens its popup again, then asks MainActivity for the next page.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

class NextClickListener implements View.OnClickListener {
  final MainActivity activity;

  NextClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.unitsPopupDismissed = false;
    activity.searchPopupDismissed = false;
    activity.bookmarksPopupDismissed = false;
    activity.onNextPage();
  }
}
