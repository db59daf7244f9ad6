/*
 * Performs the full content download used for a first install or a book change. On a background
 * thread it clears the content database and has the fragment parse the whole catalog into its
 * lists and its image download queue. The fragment calls reportProgress after each unit, which
 * publishes that unit index to the listener on the main thread. On success the fragment starts the
 * asset download; on false or a caught exception the listener gets onError.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ContentParserTask extends AsyncTask<String, Integer, Boolean> {
    final UpdateWorkerFragment fragment;
    Context context;

    public ContentParserTask(UpdateWorkerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        Crashlytics.log("Worker fragment, content parser onPreExecute()");
        if(fragment.listener != null) fragment.listener.onParseStart();
    }

    protected Boolean doInBackground(String... params) {
        boolean result = false;
        try {
            // Clearing comes before parsing, so a failed parse leaves the database empty, and the
            // later inserts start from nothing.
            ContentDatabase.getInstance(context).clearAll();
            result = fragment.parseAppContents(this, context);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            Crashlytics.log("Worker fragment, content parser task do in background catch block.");
            e.printStackTrace();
        }
        return result;
    }

    public void reportProgress(int unitNumber) {
        publishProgress(unitNumber);
    }

    protected void onProgressUpdate(Integer... progress) {
        if(fragment.listener != null) fragment.listener.onParseProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    protected void onPostExecute(Boolean result) {
        if(result == true) {
            Crashlytics.log("Worker fragment, content parser onPostExecute success");
            fragment.onContentParserTaskCompleted();
        } else {
            Crashlytics.log("Worker fragment, content parser onPostExecute fail");
            if(fragment.listener != null) fragment.listener.onError();
        }
    }
}
