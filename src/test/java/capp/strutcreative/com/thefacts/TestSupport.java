package capp.strutcreative.com.thefacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/** Small helpers shared by the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Drops the ContentDatabase singleton, which would otherwise keep the previous test's app. */
    public static void resetDatabase() throws Exception {
        Field field = ContentDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Fresh database, content server on version 1 and not failing. */
    public static void resetAll() throws Exception {
        resetDatabase();
        ContentServer.ensureRunning();
        ContentServer.reset();
    }

    public static ContentDatabase db() {
        return ContentDatabase.getInstance(app());
    }

    public static void unit(String number, String title) {
        UnitData unit = new UnitData();
        unit.setUnitNumber(number);
        unit.setTitle(title);
        db().insertUnit(unit);
    }

    /** Stores a page; ContentDatabase keeps the page index in the title, the unit in the page index, the title in the last update. */
    public static void page(String unit, String index, String title) {
        ContentBlock page = new ContentBlock();
        page.setPageIndex(index);
        page.setUnitNumber(unit);
        page.setTitle(title);
        db().insertPage(page);
    }

    public static void storeAppData(String title) {
        AppData data = new AppData();
        data.setTitle(title);
        data.setLastUpdate("2026-01-15");
        ContentHelper.saveAppData(app(), data);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
