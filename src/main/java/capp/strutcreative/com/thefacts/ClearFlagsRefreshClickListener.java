package capp.strutcreative.com.thefacts;

import android.view.View;

class ClearFlagsRefreshClickListener implements View.OnClickListener {
  final MainActivity activity;

  ClearFlagsRefreshClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.unitsPopupDismissed = false;
    activity.searchPopupDismissed = false;
    activity.bookmarksPopupDismissed = false;
    activity.onPreviousPage();
  }
}
