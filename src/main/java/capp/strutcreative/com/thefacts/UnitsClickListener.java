package capp.strutcreative.com.thefacts;

import android.app.FragmentTransaction;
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
    // UnitsRunnable runs on the UI thread.
    if (!activity.usePopups) {
      FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.unit_list_container, UnitListFragment.newInstance(), "UNIT_FRAGMENT");
      fragmentTransaction.commit();
    } else {
      activity.runOnUiThread(new UnitsRunnable(this));
    }
  }
}
