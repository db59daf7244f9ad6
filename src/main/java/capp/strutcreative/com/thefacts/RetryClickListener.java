/*
 * Retry action of the loader error snackbar. It looks up the worker fragment by its tag, stores it
 * on the activity and restarts the update check. If no fragment is found, the tap does nothing
 * beyond the log line.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

import com.crashlytics.android.Crashlytics;

class RetryClickListener implements View.OnClickListener {
  final LoaderErrorRunnable loader;

  RetryClickListener(LoaderErrorRunnable loader) {
    this.loader = loader;
  }

  public void onClick(View v) {
    Crashlytics.log("Loader Activity onError() three.");
    loader.activity.workerFragment = (UpdateWorkerFragment) loader.activity.getFragmentManager().findFragmentByTag("WORKER_FRAGMENT_ID");
    if (loader.activity.workerFragment != null) {
      loader.activity.workerFragment.startUpdateCheck();
    }
  }
}
