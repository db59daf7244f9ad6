/*
 * Shows progress while an UpdateWorkerFragment, which holds check, parse, download, database and
 * update tasks, does its work, and then opens MainActivity. The LoaderListener and WorkerListener
 * callbacks drive the screen. onCheckStart shows a spinner, onParseStart switches to a bordered
 * bar, and setMaxProgress and the progress callbacks move the bar. onAppReady opens the main
 * screen. Bar values, texts and the determinate flag are saved on recreation and restored only
 * when the tagged worker fragment is found again.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.strutcreative.capp.R;

public class LoaderActivity extends Activity implements LoaderListener, WorkerListener {
    /**
     * Created in onCreate on first launch, and looked up by tag after recreation. Back and retry
     * both check it for null.
     */
    UpdateWorkerFragment workerFragment;
    ProgressBar progressBar;
    ProgressBar progressIndicator;
    TextView statusText;
    TextView connectionText;
    View progressContainer;

    /**
     * Kept so onAppReady can dismiss the dialog if it is still showing when loading ends.
     */
    LoaderDialogFragment cancelDialog;
    /**
     * True while the bar shows measured progress and false while the spinner shows. It is saved as
     * progress_type so onCreate can restore the matching views.
     */
    boolean determinate;
    /**
     * Set by retry so an onError arriving after cancellation shows nothing.
     */
    boolean cancelled;

    @Override
    public void onStart() {
        super.onStart();
        // The os.name property picks one Flurry session key when it reads qnx and another
        // otherwise. The same test also helps pick the layout in onCreate.
        if(System.getProperty("os.name").equalsIgnoreCase("qnx")){
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY_QNX");
        }else{
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the session opened in onStart, so each start is paired with a stop.
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves what the views show so onCreate can rebuild the same screen. The fragment id is
        // stored, but onCreate finds the fragment by its tag.
        savedInstanceState.putInt("progress_max", progressBar.getMax());
        savedInstanceState.putInt("progress", progressBar.getProgress());
        savedInstanceState.putString("status_string", statusText.getText().toString());
        savedInstanceState.putString("bytes", connectionText.getText().toString());
        savedInstanceState.putInt("WORKER_FRAGMENT_ID", workerFragment.getId());
        savedInstanceState.putBoolean("progress_type", determinate);
    }

    @Override
    public void onBackPressed() {
        // While the worker exists, Back asks for confirmation through LoaderDialogFragment instead
        // of closing.
        if (workerFragment != null) {
            cancelDialog = LoaderDialogFragment.newInstance();
            cancelDialog.show(getFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The smaller layout needs both qnx and a height of at most 720 pixels. For example, a
        // height of 720 picks loader_layout_q10, while 1280 picks loader_layout.
        if (System.getProperty("os.name").equalsIgnoreCase("qnx") && metrics.heightPixels <= 720) {
            setContentView(R.layout.loader_layout_q10);
        } else {
            setContentView(R.layout.loader_layout);
        }
        // Keeps the display awake for as long as this screen shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(getResources().getBoolean(R.bool.portrait_only)){
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        statusText = (TextView) findViewById(R.id.textViewStatus);
        connectionText = (TextView) findViewById(R.id.textViewConnection);
        progressContainer = findViewById(R.id.progressContainer);
        progressIndicator = (ProgressBar) findViewById(R.id.progressBar2);

        // Starts with an empty range until setMaxProgress sets a real one, or a saved max is
        // restored below.
        progressBar.setMax(0);
        progressBar.setProgress(0);
        // On first creation the worker is added under the tag WORKER_FRAGMENT_ID. On recreation
        // the FragmentManager's existing fragment is looked up by that tag, so a second worker is
        // not added.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            workerFragment = new UpdateWorkerFragment();
            fragmentTransaction.add(R.id.main_container, workerFragment, "WORKER_FRAGMENT_ID");
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        } else {
            workerFragment = (UpdateWorkerFragment)getFragmentManager().findFragmentByTag("WORKER_FRAGMENT_ID");
            if (workerFragment != null) {
                progressBar.setMax(savedInstanceState.getInt("progress_max"));
                progressBar.setProgress(savedInstanceState.getInt("progress"));
                statusText.setText(savedInstanceState.getString("status_string"));
                connectionText.setText(savedInstanceState.getString("bytes"));
                determinate = savedInstanceState.getBoolean("progress_type");
                // Repeats the view setup of onParseStart when determinate and of onCheckStart
                // otherwise, so the restored screen matches the saved mode.
                if (determinate) {
                    progressContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressIndicator.setVisibility(View.INVISIBLE);
                    progressContainer.setBackgroundResource(R.drawable.progress_border);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    progressContainer.setBackgroundColor(Color.TRANSPARENT);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Compares the speed with two integer resource thresholds and also sets the text colour as a
     * side effect. For example, with the poor threshold at 1000 and the ok threshold at 5000, 3000
     * fails the first test and passes the second, giving the ok string and colour. 6000 falls
     * through to excellent.
     */
    private String describeConnectionSpeed(int bitsPerSecond) {
        String description;
        if (bitsPerSecond < getResources().getInteger(R.integer.connection_speed_poor)) {
            connectionText.setTextColor(getResources().getColor(R.color.connection_speed_poor));
            description = String.format(getString(R.string.connection_health_poor), bitsPerSecond);
        } else if (bitsPerSecond < getResources().getInteger(R.integer.connection_speed_ok)) {
            connectionText.setTextColor(getResources().getColor(R.color.connection_speed_ok));
            description = String.format(getString(R.string.connection_health_ok), bitsPerSecond);
        } else {
            connectionText.setTextColor(getResources().getColor(R.color.connection_speed_good));
            description = String.format(getString(R.string.connection_health_excellent), bitsPerSecond);
        }
        return description;
    }

    @Override
    public void onCheckStart() {
    	Crashlytics.log("Loader Activity onCheckingForUpdates()");
        // Spinner mode: the border is cleared, the bar is hidden and the indeterminate indicator
        // is shown.
        progressContainer.setBackgroundColor(Color.TRANSPARENT);
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressIndicator.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.checking_for_updates));
        determinate = false;
    }

    @Override
    public void onParseStart() {
    	Crashlytics.log("Loader Activity onDownloadingContent()");
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.INVISIBLE);
        // The bordered bar replaces the spinner. determinate becomes true so a save during parsing
        // restores this mode.
        progressContainer.setBackgroundResource(R.drawable.progress_border);
        statusText.setText(getResources().getString(R.string.downloading_content));
        determinate = true;
    }

    @Override
    public void onAppReady() {
    	Crashlytics.log("Loader Activity onAppReady()");
        Intent intent = new Intent(LoaderActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Dismisses the cancel dialog if it was opened, so it does not stay up when this activity
        // finishes.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        finish();
    }

    @Override
    public void setMaxProgress(int max) {
        // Progress is reset before the new max is set, so the old value is not carried into the
        // new range.
        progressBar.setProgress(0);
        progressBar.setMax(max);
    }

    @Override
    public void onParseProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void updateDownloadProgress(int progress, String status, int speed) {
        // A speed of 0 leaves the previous connection text in place instead of reporting zero.
        progressBar.setProgress(progress);
        statusText.setText(status);
        if (speed != 0) {
            connectionText.setText(describeConnectionSpeed(speed));
        }
    }

    @Override
    public void onDatabaseStart() {
    	Crashlytics.log("Loader Activity onUpdatingDatabase()");
        statusText.setText(getResources().getString(R.string.updating_database));
        // Only the text and the flag change. The bar keeps its current max and value, which
        // onDatabaseProgress then adds to.
        determinate = true;
    }

    @Override
    public void onDatabaseProgress(int value) {
        // Treats the value as an increment: at 40, a call with 5 gives 45. ProgressBar clamps
        // anything past the max.
        progressBar.setProgress(progressBar.getProgress()+value);
    }

    @Override
    public void onError() {
    	Crashlytics.log("Loader Activity onError()");
        if(!cancelled){
        	// runOnUiThread lets this callback arrive from a background thread, and the runnable
        	// is handed this activity.
        	runOnUiThread(new LoaderErrorRunnable(this));
        }
    }

    @Override
    public void retry() {
    	Crashlytics.log("Loader Activity cancel all tasks.");
    	// Set before the cancellations so any onError that follows them is ignored.
    	cancelled = true;
        if(workerFragment!=null){
            if(workerFragment.checkTask!=null){
                // Cancels each task the worker holds and skips any that is not set.
                workerFragment.checkTask.cancel(true);
            }
            if(workerFragment.parseTask!=null){
                workerFragment.parseTask.cancel(true);
            }
            if(workerFragment.downloadTask!=null){
                workerFragment.downloadTask.cancel(true);
            }
            if(workerFragment.databaseTask!=null){
                workerFragment.databaseTask.cancel(true);
            }
            if(workerFragment.updateTask!=null){
                workerFragment.updateTask.cancel(true);
            }
            // Uses the base Back handling directly, so the overridden onBackPressed does not show
            // the dialog again. When workerFragment is null, nothing in this block runs.
            super.onBackPressed();
        }
    }
}
