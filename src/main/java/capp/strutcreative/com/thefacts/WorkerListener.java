/*
 * Callbacks the host activity implements to follow the sync pipeline's progress and outcome.
 */
package capp.strutcreative.com.thefacts;

public interface WorkerListener {
    void setMaxProgress(int maxProgress);
    void updateDownloadProgress(int mbRead, String dlText, int bytesPerSec);
    void onParseProgress(int progress);
    void onDatabaseProgress(int progress);
    void onCheckStart();
    void onParseStart();
    void onAppReady();
    void onDatabaseStart();
    void onError();
}
