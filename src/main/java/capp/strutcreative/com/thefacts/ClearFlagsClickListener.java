package capp.strutcreative.com.thefacts;

import android.view.View;

class ClearFlagsClickListener implements View.OnClickListener {
  final MainActivity activity;

  ClearFlagsClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.unitsPopupDismissed = false;
    activity.searchPopupDismissed = false;
    activity.bookmarksPopupDismissed = false;
    activity.onNextPage();
  }
}
