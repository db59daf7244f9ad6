/*
 * Exercises the main screen over a database filled directly before each test. It holds two units
 * and three pages, and page 101 has one fact item of each of eight block types. Stored app data
 * and an image file named img.png complete the setup. Pages are opened through openPage, toolbar
 * buttons, in-page buttons, swipes, launch extras, search results and unit lists. shown then reads
 * the content fragment's unit/page and checks it against the activity's own indices. Config
 * qualifiers switch between the default layout, large portrait with popups and large landscape
 * with two panes. idle drains the main looper after each action, so fragment changes and posted
 * work have run.
 */
package capp.strutcreative.com.thefacts;

import static org.junit.Assert.*;
import static capp.strutcreative.com.thefacts.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.strutcreative.capp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextUtils;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Both sentinels together mark the home screen.
     */
    private static final String HOME = "DEFAULT_UNIT_NUMBER/DEFAULT_PAGE_INDEX";
    private MainActivity activity;

    @Before
    public void fillDatabase() throws Exception {
        TestSupport.resetDatabase();
        ContentDatabase db = TestSupport.db();
        for (String u : new String[]{"1", "2"}) {
            UnitData unit = new UnitData();
            unit.setUnitNumber(u);
            unit.setTitle("Unit title " + u);
            unit.setDescription("About unit " + u);
            // Every unit and fact names the same img.png, so the single file written below serves
            // every image view.
            unit.setImageFileName("img.png");
            db.insertUnit(unit);
        }
        TestSupport.page("1", "101", "Alpha");
        TestSupport.page("1", "102", "Beta");
        TestSupport.page("2", "201", "Gamma");
        String[] types = {"fact_boxout", "heading", "link_list", "industry_boxout", "full_image",
                "half_width_image", "body_copy", "divider"};
        for (int i = 0; i < types.length; i++) {
            FactItem item = new FactItem();
            item.setPageIndex("101");
            item.setBlockIndex(i);
            item.setBlockType(types[i]);
            item.setText("text " + types[i]);
            item.setHeadline("head " + types[i]);
            item.setColour(i == 1 ? "#336699" : "RED");
            item.setShareStatus("active");
            item.setLinkTitle("link title");
            item.setCaption("caption " + types[i]);
            item.setImageFileName("img.png");
            db.insertFactItem(item);
        }
        TestSupport.storeAppData("Book");
        // The image goes into the files directory, where the views look up images by file name.
        try (FileOutputStream out = new FileOutputStream(TestSupport.app().getFilesDir() + "/img.png")) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        }
        // The activity is built only after the data is in place, so its first screen reads it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time, so delayed work such as animations
        // and posted popup shows runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void open(String unit, String page) {
        activity.openPage(unit, page);
        idle();
    }

    private String shown() {
        ContentFragment fragment = (ContentFragment) activity.getFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
        String shown = fragment.unitNumber + "/" + fragment.pageNumber;
        // The content fragment and the activity must agree on the position, or the helper fails
        // the test.
        assertEquals(activity.unitIndex + "/" + activity.pageIndex, shown);
        return shown;
    }

    private View content() {
        return ((ContentFragment) activity.getFragmentManager().findFragmentByTag("CONTENT_FRAGMENT")).getView();
    }

    private String click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return shown();
    }

    private String clickInPage(int id) {
        content().findViewById(id).performClick();
        idle();
        return shown();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void swipe(float fromX, float toX) {
        View root = content();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        idle();
    }

    @Test
    public void pageShowsEveryBlockTypeFromTheDatabase() {
        open("1", "101");
        View page = content();
        // Titles are upper-cased, and the header joins the app data title and the unit title with
        // "   |   ".
        assertEquals("ALPHA", text(page, R.id.textViewPageTitle));
        assertEquals("BOOK   |   UNIT TITLE 1", text(page, R.id.textViewHeader));
        assertEquals("BETA", text(page, R.id.buttonNextPage));
        ViewGroup blocks = page.findViewById(R.id.page_container);
        // one view per block
        assertEquals(8, blocks.getChildCount());
        assertEquals("HEAD FACT_BOXOUT", text(blocks, R.id.textViewBoxOutTitle));
        assertEquals("TEXT HEADING", text(blocks, R.id.textViewHeading));
        assertEquals(0xFF336699, ((TextView) blocks.findViewById(R.id.textViewHeading)).getCurrentTextColor());
        assertEquals("link title", text(blocks, R.id.textViewLinkTitle));
        assertEquals("caption industry_boxout", text(blocks, R.id.textViewCaption));
        assertEquals("text half_width_image", text(blocks, R.id.textViewHalfWidthImage));
        assertEquals("text body_copy", text(blocks, R.id.textViewBodyCopy));
        // the page's shrinking copy is removed after its animation and shown again next time
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.checkBoxBookmark).performClick();
            if (i != 1) {
                assertEquals(View.VISIBLE, activity.overlayImage.getVisibility());
                assertSame(activity.parentLayout, activity.overlayImage.getParent());
                idleFor(1000);
                assertNull(activity.overlayImage.getParent());
                assertNull(activity.overlayImage.getAnimation());
            }
        }
    }

    @Test
    public void toolbarWalksPagesAndUnitsAndStopsAtTheEnds() {
        // Back on the home screen stays on the home screen.
        assertEquals(HOME, click(R.id.buttonBack));
        // Forward order: the unit title screen, then its pages, then the next unit's title screen,
        // and home after the last page.
        String[] forward = {"1/DEFAULT_PAGE_INDEX", "1/101", "1/102", "2/DEFAULT_PAGE_INDEX", "2/201", HOME};
        for (String expected : forward) {
            assertEquals(expected, click(R.id.buttonNext));
        }
        open("2", "201");
        assertEquals("HOME", text(content(), R.id.buttonNextPage));
        // Starts from 2/201, so with a length of 6 the walk begins at index 3
        // (2/DEFAULT_PAGE_INDEX) and goes down to 1/DEFAULT_PAGE_INDEX. The next two backs reach
        // home and stay there.
        for (int i = forward.length - 3; i >= 0; i--) {
            assertEquals(forward[i], click(R.id.buttonBack));
        }
        assertEquals(HOME, click(R.id.buttonBack));
        assertEquals(HOME, click(R.id.buttonBack));
        open("1", "102");
        assertEquals(HOME, click(R.id.buttonHome));
    }

    @Test
    public void titleScreenButtonsSwipesAndNextButtonsWalkPages() {
        open("1", "DEFAULT_PAGE_INDEX");
        View title = content();
        assertEquals("About unit 1", text(title, R.id.textViewUnitDescription));
        ViewGroup buttons = title.findViewById(R.id.page_buttons_container);
        // One button per page of unit 1, so child 1 is its second page, Beta.
        assertEquals(2, buttons.getChildCount());
        assertEquals("BETA", text(buttons.getChildAt(1), R.id.button1));
        buttons.getChildAt(1).findViewById(R.id.button1).performClick();
        idle();
        assertEquals("1/102", shown());
        swipe(100, 600);
        assertEquals("1/101", shown());
        // A right-to-left swipe goes forward again.
        swipe(600, 100);
        assertEquals("1/102", shown());
        // Next on unit 1's last page leads to unit 2's title screen, then to that unit's first
        // page.
        assertEquals("2/DEFAULT_PAGE_INDEX", clickInPage(R.id.buttonNextPage));
        assertEquals("2/201", clickInPage(R.id.buttonNextPage));
        // a unit without pages shows a title screen with no page buttons
        TestSupport.unit("3", "Empty");
        open("3", "DEFAULT_PAGE_INDEX");
        assertEquals(0, ((ViewGroup) content().findViewById(R.id.page_buttons_container)).getChildCount());
    }

    @Test
    public void launchExtrasOpenTheirPage() {
        // The unit_index and page_index extras choose the first page the screen shows.
        Intent launch = new Intent(TestSupport.app(), MainActivity.class).putExtra("unit_index", "1").putExtra("page_index", "102");
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        assertEquals("1/102", shown());
    }

    private void openSecondUnit(View list) {
        ((ViewGroup) list).getChildAt(1).findViewById(R.id.buttonUnitItem).performClick();
        idle();
        assertEquals("2/DEFAULT_PAGE_INDEX", shown());
    }

    private boolean tapMenu() {
        activity.findViewById(R.id.buttonMenu).performClick();
        idle();
        // Reports whether the popup is showing after the tap, so a test can check that taps toggle
        // it.
        return activity.unitsPopup.isShowing();
    }

    @Test
    public void portraitDefaultScreenListsUnits() {
        View list = content().findViewById(R.id.unit_list_container);
        // Rows are labelled in capitals as "UNIT n: TITLE".
        assertEquals("UNIT 2: UNIT TITLE 2", text(((ViewGroup) list).getChildAt(1), R.id.textViewUnitTitle));
        openSecondUnit(list);
    }

    @Test
    @Config(qualifiers = "large-port")
    public void singlePaneUnitsPopupOpensUnitAndToggles() {
        // The units popup is shown through posted work, so 600 ms lets it appear.
        idleFor(600);
        assertTrue(activity.unitsPopup.isShowing());
        openSecondUnit(activity.unitsPopup.getContentView().findViewById(R.id.popup_unit_container));
        assertFalse(activity.unitsPopup.isShowing());
        assertTrue(tapMenu());
        // a close from outside sets the flag, so the next tap only clears it
        activity.unitsPopup.dismiss();
        assertTrue(activity.unitsPopupDismissed);
        assertFalse(tapMenu());
        assertFalse(activity.unitsPopupDismissed);
        assertTrue(tapMenu());
        activity.unitsPopup.getContentView().findViewById(R.id.buttonClose).performClick();
        assertFalse(activity.unitsPopup.isShowing() || activity.unitsPopupDismissed);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void dualPaneUnitListOpensUnit() {
        // Large landscape uses two panes without popups, so unitsPopup stays null and the unit
        // list is a fragment.
        assertTrue(activity.isDualPane && !activity.usePopups);
        idleFor(600);
        assertNull(activity.unitsPopup);
        UnitListFragment list = (UnitListFragment) activity.getFragmentManager().findFragmentByTag("UNIT_FRAGMENT");
        // The pattern allows an optional dot after the abbreviated month, since the formatted
        // month may carry one.
        assertTrue(text(list.getView(), R.id.textViewLastUpdate).matches("Last updated: 15 Jan\\.? 2026"));
        openSecondUnit(list.getView().findViewById(R.id.popup_unit_container));
    }

    @Test
    @Config(qualifiers = "large-port")
    public void searchResultWithRequestCode666OpensItsPage() {
        activity.findViewById(R.id.buttonSearch).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // receiveResult hands the result to onActivityResult with the started intent's request
        // code. 300 ms covers the posted page change.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("unit_index", "2").putExtra("page_index", "201"));
        idleFor(300);
        assertEquals("2/201", shown());
    }

    @Test
    @Config(shadows = MainScreenTest.MeasuringTextUtils.class)
    public void ownTextViewsLoadHelveticaAndShrinkOverflowingText() {
        View row = LayoutInflater.from(activity).inflate(R.layout.unit_title_button, null);
        // The bold face of the title button row and the normal face of the last-update field must
        // differ from each other and from the default typeface.
        Typeface bold = ((TextView) row.findViewById(R.id.button1)).getTypeface();
        View list = LayoutInflater.from(activity).inflate(R.layout.fragment_unit_list, null);
        Typeface normal = ((TextView) list.findViewById(R.id.textViewLastUpdate)).getTypeface();
        assertNotSame(Typeface.DEFAULT, normal);
        assertNotSame(bold, normal);
        AutoResizeTextView title = new AutoResizeTextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        title.setText("A VERY LONG PAGE TITLE");
        // The width is exactly 20 px and the height unconstrained, so the view shrinks from 16 px
        // until the shadow reports no ellipsis.
        title.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // 22 glyphs of a quarter of the size fit in 20 px at 3 px, not at 4 px
        assertEquals(3f, title.getTextSize(), 0f);
        assertEquals(0, title.getLayout().getEllipsisCount(0));
    }

    /** Legacy text measuring gives glyphs no width when ellipsizing: here each is 1/4 of the text size. */
    @Implements(TextUtils.class)
    public static class MeasuringTextUtils extends ShadowTextUtils {
        @Implementation
        public static CharSequence ellipsize(CharSequence text, TextPaint paint, float avail, TextUtils.TruncateAt where,
                boolean preserveLength, TextUtils.EllipsizeCallback callback) {
            // Glyphs that fit = avail * 4 / size, capped at the text length. For example, avail 20
            // at size 16 gives 5 glyphs, at 4 px gives 20 and at 3 px gives 26, which is capped to
            // 22.
            int fit = Math.min(text.length(), (int) (avail * 4 / paint.getTextSize()));
            // When everything fits, start and end are both the length, an empty range. Otherwise
            // the characters from fit to the end are reported as ellipsized. The text is returned
            // unchanged, so only the callback signals truncation.
            callback.ellipsized(fit, fit == text.length() ? fit : text.length());
            return text;
        }
    }
}
