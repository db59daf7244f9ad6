/*
 * Writes the parsed content to the database on a background thread and ends the pipeline by
 * telling the listener the app is ready. Mode 0 follows a full parse: it inserts every collected
 * unit, page and fact item. Any other mode follows an incremental update whose changed units are
 * already written: it deletes units no longer in the catalog, deletes files in the files directory
 * that no stored image refers to, and drops orphaned bookmarks. Both modes save the remote app
 * data and publish progress 1, 2 and 3 after their three stages.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.util.List;

class UpdateDatabaseTask extends AsyncTask<String, Integer, String> {

    final UpdateWorkerFragment fragment;
    Context context;
    int mode;

    public UpdateDatabaseTask(UpdateWorkerFragment fragment, Context context, int mode) {
        this.fragment = fragment;
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        if(fragment.listener != null) fragment.listener.onDatabaseStart();
    }

    protected String doInBackground(String... urls) {
        Crashlytics.log("Worker fragment, update database task doInBackground");
        if(mode == 0) {
            // The whole catalog was parsed. Simply insert everything.
            for (int i = 0; i < fragment.units.size(); i++) {
                ContentDatabase.getInstance(context).insertUnit(fragment.units.get(i));
            }
            publishProgress(1);

            for (int i = 0; i < fragment.contentBlockPages.size(); i++) {
                ContentDatabase.getInstance(context).insertPage(fragment.contentBlockPages.get(i));
            }
            publishProgress(2);

            for (int i = 0; i < fragment.factItems.size(); i++) {
                ContentDatabase.getInstance(context).insertFactItem(fragment.factItems.get(i));
            }
            publishProgress(3);

            // The remote stamp is saved only after the inserts, so a run that stops earlier leaves
            // the old stamp and the next check repeats the work.
            ContentHelper.saveAppData(context, fragment.remoteAppData);
        } else {
            // An update was performed. Remove all records that do not correlate to the
            // parsed XML.
            String[] sa = new String[fragment.units.size()];

            for (int i = 0; i < fragment.units.size(); i++) {
                sa[i] = fragment.units.get(i).getUnitNumber();
            }

            // sa holds every unit number found in the catalog, unchanged units included; each unit
            // the database returns outside that set is deleted.
            List<UnitData> units = ContentDatabase.getInstance(context).getUnitsExcluding(sa);

            for (int i = 0; i < units.size(); i++) {
                ContentDatabase.getInstance(context).deleteUnit(units.get(i).getUnitNumber());
            }
            publishProgress(1);

            // Every file in the app's files directory is kept only if the database knows it as a
            // content-block image or a unit image.
            String[] saFileNames = context.getFilesDir().list();
            for (String saFileName : saFileNames) {
                if (!ContentDatabase.getInstance(context).contentBlockImageExists(saFileName) && !ContentDatabase.getInstance(context).unitImageExists(saFileName)) {
                    ContentHelper.deleteFile(context, saFileName);
                }
            }
            publishProgress(2);

            // Remove the orphaned bookmarks.
            for(String bookmark : ContentDatabase.getInstance(context).getOrphanedBookmarks()) {
                ContentDatabase.getInstance(context).removeBookmark(bookmark);
            }

            ContentHelper.saveAppData(context, fragment.remoteAppData);

            publishProgress(3);
        }

        return null;
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(fragment.listener != null) fragment.listener.onDatabaseProgress(progress[0]);
    }

    protected void onPostExecute(String result) {
        Crashlytics.log("Worker fragment, update database task onPostExecute");
        if(fragment.listener != null) fragment.listener.onAppReady();
    }
}
