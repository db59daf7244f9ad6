/*
 * Performs an incremental content update on a background thread by having the fragment re-read the
 * catalog and rewrite only units whose modification stamp changed. Success hands over to the
 * fragment to download the queued images; false or a caught exception sends onError to the
 * listener.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ContentUpdateTask extends AsyncTask<String, Integer, Boolean> {
    final UpdateWorkerFragment fragment;
    Context context;

    public ContentUpdateTask(UpdateWorkerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if(fragment.listener != null) fragment.listener.onParseStart();
    }

    protected Boolean doInBackground(String... params) {
        boolean result = false;
        try {
            // Unlike the full parse, nothing is cleared beforehand, because changed units are
            // deleted and reinserted one at a time inside updateAppContents.
            result = fragment.updateAppContents(this, context);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            Crashlytics.log("Worker fragment, content update task doInBackground exception block.");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends two values, for example unit 3 of last index 9 as (3, 9); onProgressUpdate passes on
     * only the first.
     */
    public void reportProgress(int index, int total) {
        publishProgress(index, total);
    }

    protected void onProgressUpdate(Integer... progress) {
        if(fragment.listener != null) fragment.listener.onParseProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    protected void onPostExecute(Boolean result) {
        if(result) {
            Crashlytics.log("Worker fragment, content update task onPostExecute success.");
            fragment.onContentUpdateTaskCompleted();
        } else {
            Crashlytics.log("Worker fragment, content update task onPostExecute fail.");
            if(fragment.listener != null) fragment.listener.onError();
        }
    }
}
