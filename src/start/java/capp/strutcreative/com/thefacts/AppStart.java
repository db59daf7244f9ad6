/*
 * Runs the app under Robolectric from launch to the main screen. It starts EntryActivity with a
 * launcher intent. It then keeps building whichever activity was last started, until that is a
 * MainActivity or two minutes pass. It prints the visible texts of the screen and saves the drawn
 * window as a PNG file.
 */
package capp.strutcreative.com.thefacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ContentServer;
import stubserver.TwitterServer;

/**
 * The start: Robolectric is the app's host here. It starts the stand-in servers, launches EntryActivity as a
 * device's launcher would, follows the activities it starts through the loader to the main screen, then prints
 * the texts on that screen and writes a PNG of it to target/start/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both local servers are started before the first activity is built.
        ContentServer.ensureRunning();
        TwitterServer.ensureRunning();

        Activity activity = Robolectric.buildActivity(EntryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // 120_000 ms is a two-minute limit for getting to the main screen.
        long deadline = System.currentTimeMillis() + 120_000;
        while (!(activity instanceof MainActivity) && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs posted tasks, so any activity start they cause gets
            // recorded. When no start is pending, a 50 ms sleep gives work off the main thread
            // time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
                continue;
            }
            System.out.println("start: " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // Each started intent is turned into its activity class and taken through setup(),
            // which is create, start and resume. The loop then waits on that activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // This is reached when the time limit runs out before a MainActivity is built.
        if (!(activity instanceof MainActivity)) {
            throw new AssertionError("the main screen was not reached; last screen: " + activity.getClass().getSimpleName());
        }
        // One more idle runs any work posted during the main screen's setup before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("start: texts on the main screen:");
        printTexts(screen);

        // The bitmap takes the decor view's laid-out size. createBitmap throws if the width or
        // height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the run. mkdirs creates
        // target/start if it is missing.
        File png = new File("target/start/main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen written to " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text. A view that is not
     * VISIBLE skips its whole subtree, so hidden texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
