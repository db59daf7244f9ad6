/*
 * Runs the update check off the main thread: it loads the stored app data into the fragment, then
 * has the fragment fetch and parse the remote catalog header. The result is true only when that
 * remote data is non-null and no exception was thrown.
 */
package capp.strutcreative.com.thefacts;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

class CheckUpdateTask extends AsyncTask<String, Integer, Boolean> {

    final UpdateWorkerFragment fragment;

    CheckUpdateTask(UpdateWorkerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if(fragment.listener != null) fragment.listener.onCheckStart();
    }

    /**
     * Loads the local appData and fetches the remote appData.
     */
    protected Boolean doInBackground(String... params) {
        Crashlytics.log("Worker fragment, check for updates task");
        fragment.localAppData = ContentHelper.loadAppData(fragment.getActivity());
        try {
            fragment.remoteAppData = fragment.parseAppData();
            if(fragment.remoteAppData == null) {
                Crashlytics.log("Worker fragment, check for updates task, new app data is null.");
                return false;
            }
        } catch (Exception e) {
            Crashlytics.log("Worker fragment, check for updates task, exception block.");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {
        Crashlytics.log("Worker fragment, check for updates task, onPostExecute()");
        // Once the fragment is detached getActivity() returns null, so a late result is dropped
        // and no further task starts.
        if(fragment.getActivity() != null) {
            fragment.onCheckForUpdatesComplete(result);
        }
    }
}
