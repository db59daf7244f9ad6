/*
 * Handles a tap on the home button. It clears the three popup-dismissed flags so the next popup
 * tap opens its popup, then opens the page keyed by DEFAULT_UNIT_NUMBER and DEFAULT_PAGE_INDEX.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
  final MainActivity activity;

  HomeClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.unitsPopupDismissed = false;
    activity.searchPopupDismissed = false;
    activity.bookmarksPopupDismissed = false;
    activity.openPage("DEFAULT_UNIT_NUMBER", "DEFAULT_PAGE_INDEX");
  }
}
