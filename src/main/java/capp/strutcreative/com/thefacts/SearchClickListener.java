/*
 * Opens search in one of three ways, chosen by the activity's layout flags. Single-pane screens
 * start SearchActivity for a result. With popups off, a SearchFragment goes into the unit list
 * pane. Otherwise the search popup is shown through SearchRunnable.
 */
package capp.strutcreative.com.thefacts;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;

import com.strutcreative.capp.R;

class SearchClickListener implements View.OnClickListener {
  final MainActivity activity;

  SearchClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    if (activity.isSinglePane) {
      Intent search = new Intent(activity, SearchActivity.class);
      // Request code 666 is the same one BookmarksClickListener uses.
      activity.startActivityForResult(search, 666);
      activity.overridePendingTransition(com.strutcreative.capp.R.anim.slide_in_from_bottom, com.strutcreative.capp.R.anim.slide_out_from_bottom);
    } else if (!activity.usePopups) {
      FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.unit_list_container, SearchFragment.newInstance(), "SEARCH_FRAGMENT");
      fragmentTransaction.commit();
    } else {
      activity.runOnUiThread(new SearchRunnable(this));
    }
  }
}
