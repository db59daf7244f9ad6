/*
 * Handles a failed load on the loader screen. The progress views are reset and hidden, then the
 * saved app data decides what happens. With no earlier update, a persistent snackbar offers a
 * retry. With one, a toast reports the error and the app continues through onAppReady.
 */
package capp.strutcreative.com.thefacts;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.strutcreative.capp.R;

class LoaderErrorRunnable implements Runnable {
  final LoaderActivity activity;

  LoaderErrorRunnable (LoaderActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.progressBar.setMax(0);
    activity.progressBar.setProgress(0);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.progressIndicator.setVisibility(View.INVISIBLE);
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.statusText.setText("");
    activity.connectionText.setText("");

    AppData appData = ContentHelper.loadAppData(activity);
    // Null data or an empty lastUpdate counts as no earlier load, so the user is offered a retry
    // instead of continuing.
    if (appData == null || appData.lastUpdate.length() == 0) {
      Crashlytics.log("Loader Activity onError() two.");
      // setDuration after make replaces LENGTH_LONG, so the snackbar stays until its action is
      // used or it is removed.
      Snackbar.make(activity.progressContainer, activity.getResources().getString(R.string.network_error_snackbar), Snackbar.LENGTH_LONG).setAction(activity.getResources().getString(R.string.retry), new RetryClickListener(this)).setDuration(Snackbar.LENGTH_INDEFINITE).show();
    } else {
      Crashlytics.log("Loader Activity onError() one.");
      Toast.makeText(activity, activity.getResources().getString(R.string.network_error_snackbar), Toast.LENGTH_LONG).show();
      activity.onAppReady();
    }
  }
}
