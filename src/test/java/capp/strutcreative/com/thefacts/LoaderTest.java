/*
 * Runs the start-up flow against the stub content server: the entry screen starts the loader, and
 * the loader checks for, downloads and stores the content. Tests look at what the database, the
 * files directory and the stored app data hold afterwards, and at which screen opens. They also
 * cover offline and failing-server cases, the back dialog, recreation mid-download and the
 * connection speed text. holdTasks swaps the paused AsyncTask executor for a list, so a test can
 * run the check, parse, images and database steps one at a time. finish waits until the loader
 * closes and returns the class it started.
 */
package capp.strutcreative.com.thefacts;

import static capp.strutcreative.com.thefacts.TestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.strutcreative.capp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * Class name that finish results and entry-screen intents are compared with.
     */
    private static final String MAIN = MainActivity.class.getName();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAll();
    }

    private ActivityController<LoaderActivity> startLoader() {
        // The entry screen decides whether to start the loader. The loader is then built from that
        // same intent, so it gets any extras the entry screen set.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoaderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoaderActivity.class, next).setup();
    }

    /** Waits until the loader leaves and returns the screen it opened. */
    private static String finish(LoaderActivity loader) {
        TestSupport.await(loader::isFinishing);
        return shadowOf(loader).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean stored(String fileName) {
        return new File(TestSupport.app().getFilesDir(), fileName).exists();
    }

    private static Button retryButton(Activity activity) {
        ArrayList<View> views = new ArrayList<>();
        // Searches the whole window for views showing the retry text. It returns null until a
        // retry button exists, which lets await poll for it.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(R.string.retry), View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view instanceof Button) return (Button) view;
        }
        return null;
    }

    /** Background work waits in the returned list until the test runs it. */
    private static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // From here on every AsyncTask submission is added to the list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    private static void runNext(List<Runnable> held) {
        // Runs the oldest held task, then idles the main looper so the results it posted reach the
        // screen. It throws if nothing is held.
        held.remove(0).run();
        TestSupport.idle();
    }

    @Test
    public void firstInstallFillsDatabaseImagesAndAppData() {
        assertEquals(MAIN, finish(startLoader().get()));
        // The counts match the catalog the stub serves by default: three units, with three pages
        // in unit 1.
        assertEquals(3, db().getAllUnits().size());
        assertEquals(3, db().getPagesForUnit("1").size());
        assertFalse(db().getContentBlocksForPage("101").isEmpty());
        assertTrue(stored("unit3.png") && stored("field.png"));
        assertEquals("2026-01-15", ContentHelper.loadAppData(TestSupport.app()).getLastUpdate());
    }

    @Test
    public void upToDateCatalogGoesStraightToMain() {
        finish(startLoader().get());
        // Unit 3 is removed only locally. It is still missing after the second start, so that
        // start judged the catalog current and downloaded nothing.
        db().deleteUnit("3");
        assertEquals(MAIN, finish(startLoader().get()));
        assertNull(db().getUnit("3"));
    }

    @Test
    public void updateReplacesAddsAndRemovesUnits() {
        finish(startLoader().get());
        // Page 301 belongs to unit 3, which the newer catalog drops, so the update must also
        // remove this bookmark and unit 3's images.
        db().addBookmark("301");
        // The stub now serves a newer catalog with a later last-update value.
        ContentServer.useVersion(2);
        assertEquals(MAIN, finish(startLoader().get()));
        assertEquals("Fresh Water", db().getUnit("2").getTitle());
        assertNotNull(db().getPage("203"));
        assertNotNull(db().getUnit("4"));
        assertTrue(stored("unit4.png") && stored("clouds.png"));
        assertNull(db().getUnit("3"));
        assertFalse(stored("unit3.png") || stored("field.png"));
        assertFalse(db().isBookmarked("301"));
        assertEquals("2026-02-01", ContentHelper.loadAppData(TestSupport.app()).getLastUpdate());
    }

    @Test
    public void offlineOpensMainOnlyWithStoredData() {
        TestSupport.setOffline();
        LoaderActivity loader = startLoader().get();
        // Offline with no stored app data, the loader stays open and offers retry rather than
        // opening the main screen.
        TestSupport.await(() -> retryButton(loader) != null);
        assertFalse(loader.isFinishing());

        // Once any app data is stored, even with an empty last update, the entry screen opens the
        // main screen directly.
        TestSupport.storeAppData("");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertEquals(MAIN, shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCheckWithStoredDataToastsAndOpensMain() {
        TestSupport.storeAppData("");
        // With app data already stored, a failed check only toasts and still leads to the main
        // screen.
        ContentServer.setFailing(true);
        assertEquals(MAIN, finish(startLoader().get()));
        assertEquals(TestSupport.app().getString(R.string.network_error_snackbar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCheckOffersRetryThatRunsTheCheckAgain() {
        ContentServer.setFailing(true);
        LoaderActivity loader = startLoader().get();
        TestSupport.await(() -> retryButton(loader) != null);
        // The progress area is hidden while retry is offered.
        assertEquals(View.INVISIBLE, loader.progressContainer.getVisibility());
        ContentServer.setFailing(false);
        retryButton(loader).performClick();
        assertEquals(MAIN, finish(loader));
        assertEquals(3, db().getAllUnits().size());
    }

    @Test
    public void backAsksYesNoAndYesCancelsAndLeaves() {
        // Holding tasks keeps the check pending, so the back dialog appears while work is still in
        // progress.
        holdTasks();
        LoaderActivity loader = startLoader().get();
        loader.onBackPressed();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back on the dialog does not close it, so only its buttons can answer.
        dialog.onBackPressed();
        TestSupport.idle();
        assertTrue(dialog.isShowing());
        // The negative answer closes the dialog and leaves the loader and its check task running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing() || loader.isFinishing() || loader.workerFragment.checkTask.isCancelled());

        loader.onBackPressed();
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(loader.workerFragment.checkTask.isCancelled() && loader.isFinishing());
    }

    @Test
    public void recreationKeepsWorkerAndProgress() {
        List<Runnable> held = holdTasks();
        ActivityController<LoaderActivity> controller = startLoader();
        runNext(held); // check
        runNext(held); // parse
        runNext(held); // images
        LoaderActivity before = controller.get();
        assertTrue(before.progressBar.getProgress() > 0);

        // recreate builds a new activity instance. It gets the same worker fragment object, and
        // its progress bar and status text show the values the old instance had reached.
        LoaderActivity after = controller.recreate().get();
        assertSame(before.workerFragment, after.workerFragment);
        assertEquals(before.progressBar.getMax(), after.progressBar.getMax());
        assertEquals(before.progressBar.getProgress(), after.progressBar.getProgress());
        assertEquals(before.statusText.getText().toString(), after.statusText.getText().toString());
        assertEquals(View.VISIBLE, after.progressBar.getVisibility());
        // The last held step, the database write, completes the load inside the recreated
        // activity.
        runNext(held); // database
        assertEquals(MAIN, finish(after));
    }

    @Test
    public void connectionTextFollowsTheSpeedThresholds() {
        holdTasks();
        LoaderActivity loader = startLoader().get();
        // Each row holds a speed, the expected colour and the expected string formatted with that
        // speed: 50 is poor, 300 is ok and 900 is excellent.
        int[][] cases = {{50, R.color.connection_speed_poor, R.string.connection_health_poor},
                {300, R.color.connection_speed_ok, R.string.connection_health_ok},
                {900, R.color.connection_speed_good, R.string.connection_health_excellent}};
        for (int[] c : cases) {
            loader.updateDownloadProgress(1, "status", c[0]);
            assertEquals(loader.getString(c[2], c[0]), loader.connectionText.getText().toString());
            assertEquals(loader.getColor(c[1]), loader.connectionText.getCurrentTextColor());
        }
        // A reading of 0 after 900 leaves the previous text, formatted with 900, on screen.
        loader.updateDownloadProgress(2, "status", 0);
        assertEquals(loader.getString(R.string.connection_health_excellent, 900), loader.connectionText.getText().toString());
    }
}
