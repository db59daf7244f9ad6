/*
 * Downloads each queued image URL on a background thread into the app's files directory, saving it
 * under the last path segment of the URL. After every read it publishes the file index, the
 * running byte total and a transfer rate, and the main thread turns the index into percentage text
 * for the listener. Any exception closes the open streams, deletes the partly written file,
 * cancels the task and reports an error.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

class DownloadAssetsTask extends AsyncTask<String, Integer, String> {
    final UpdateWorkerFragment fragment;
    Context context;
    int totalFiles;
    /**
     * Mode handed on to the database task: 0 after a full parse, 1 after an incremental update.
     */
    int completeStep;
    /**
     * Running total over all files of this task; it is not reset per file.
     */
    long bytesDownloaded;
    final double nanosPerSecond;
    final double bytesPerMegabyte;
    long startTime;
    double percent;
    double transferRate;
    double lastRate;
    int chunkBytes;
    int fileIndex;

    public DownloadAssetsTask(UpdateWorkerFragment fragment, Context context, int totalFiles, int completeStep) {
        this.fragment = fragment;
        nanosPerSecond = 1000000000.0;
        bytesPerMegabyte = 1024 * 1024;
        this.context = context;
        this.totalFiles = totalFiles;
        this.completeStep = completeStep;
        bytesDownloaded = 0;
        percent = 0;
        lastRate = 0;
        chunkBytes = 0;
    }

    protected String doInBackground(String... url) {
        String fileName = "";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            startTime = System.nanoTime();
            for (int i = 0; i < url.length; i++) {

                if(isCancelled()) {
                    break;
                }

                fileName = new File(url[i]).getName();

                URL downloadUrl = new URL(url[i]);
                URLConnection urlConnection = downloadUrl.openConnection();
                urlConnection.connect();

                inputStream = new BufferedInputStream(downloadUrl.openStream());

                outputStream = new FileOutputStream(context.getFilesDir() + "/" + new File(url[i]).getName());

                byte byteBuffer[] = new byte[1024];
                fileIndex = 0;
                while ((chunkBytes = inputStream.read(byteBuffer)) != -1) {
                    bytesDownloaded += chunkBytes;
                    // Megabytes per second, then scaled by 1024.
                    transferRate = nanosPerSecond / bytesPerMegabyte * bytesDownloaded / (System.nanoTime() - startTime + 1);
                    transferRate *= 1024;
                    publishProgress(i, (int) bytesDownloaded, (int)Math.round(transferRate));
                    outputStream.write(byteBuffer, 0, chunkBytes);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // Report the completed file.
                publishProgress(i, (int) bytesDownloaded, (int)Math.round(transferRate));
            }
        } catch (Exception e) {
            try {
                if(inputStream != null) inputStream.close();
                if(outputStream != null) outputStream.close();
            } catch (IOException closeError) {
                // the streams are dropped either way
            }
            // fileName holds the file being written when the error hit; it stays empty if the
            // failure came before any name was set, and then nothing is deleted.
            if(!fileName.isEmpty()) ContentHelper.deleteFile(context, fileName);
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
            // database step does not start after a failed download.
            cancel(true);
            if(fragment.listener != null) fragment.listener.onError();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The maximum is the last file index plus four, so ten files give 9 + 4 = 13.
        if(fragment.listener != null) fragment.listener.setMaxProgress(totalFiles - 1 + 4);
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The file index is taken over the last index, floored at 1 to avoid a zero divisor; with
        // 10 files, index 3 gives 3 / 9 × 100 ≈ 33 and index 9 gives 100.
        percent = (double)progress[0] / (double)(Math.max(totalFiles - 1, 1)) * 100;
        DecimalFormat df = new DecimalFormat("#");
        String percentText = df.format(percent);
        String dlText = UpdateWorkerFragment.downloadingText + " " + percentText + "%";
        // The byte total in progress[1] is published but not passed on.
        if(fragment.listener != null) fragment.listener.updateDownloadProgress(progress[0], dlText, progress[2]);
    }

    protected void onPostExecute(String result) {
        Crashlytics.log("Worker fragment, onPostExecute - DownloadAssetsTask");
        fragment.onDownloadAssetsTaskCompleted(completeStep);
    }
}
