/*
 * Opens the bookmarks in one of three ways, chosen by the activity's layout flags. Single-pane
 * screens start BookmarksActivity for a result. With popups off, a BookmarksFragment goes into the
 * unit list pane. Otherwise the bookmarks popup is shown through BookmarksRunnable.
 */
package capp.strutcreative.com.thefacts;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;

import com.strutcreative.capp.R;

class BookmarksClickListener implements View.OnClickListener {
  final MainActivity activity;

  BookmarksClickListener (MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    if (activity.isSinglePane) {
      Intent bookmarks = new Intent(activity, BookmarksActivity.class);
      // Request code 666 is the same one SearchClickListener uses.
      activity.startActivityForResult(bookmarks, 666);
      activity.overridePendingTransition(com.strutcreative.capp.R.anim.slide_in_from_bottom, com.strutcreative.capp.R.anim.slide_out_from_bottom);
    } else if (!activity.usePopups) {
      FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
      // replace removes whatever fragment is in unit_list_container, such as the unit or search
      // list.
      fragmentTransaction.replace(R.id.unit_list_container, BookmarksFragment.newInstance(), "BOOKMARK_FRAGMENT");
      fragmentTransaction.commit();
    } else {
      activity.runOnUiThread(new BookmarksRunnable(this));
    }
  }
}
