package capp.strutcreative.com.thefacts;

import android.view.View;

import com.strutcreative.capp.R;

class UnitsClickListener implements View.OnClickListener {
  final MainActivity activity;

  UnitsClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // Unlike search and bookmarks, there is no single-pane branch. Without popups,
    // UnitListFragment goes into unit_list_container under the tag UNIT_FRAGMENT. Otherwise
    // ToggleRunnable runs on the UI thread.
    if (!activity.usePopups) {
      android.support.v4.app.af fragmentTransaction = activity.f().a();
      fragmentTransaction.b(R.id.unit_list_container, UnitListFragment.newInstance(), "UNIT_FRAGMENT");
      fragmentTransaction.b();
    } else {
      activity.runOnUiThread(new ToggleRunnable(this));
    }
  }
}
