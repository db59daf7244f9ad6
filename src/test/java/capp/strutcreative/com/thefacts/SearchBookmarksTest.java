/*
 * Each test starts from two units and three pages, each page holding one fact box with its own
 * text. Search and bookmarks are then driven through the large-portrait screens started for a
 * result, the large-landscape fragments in the left pane, or the default popups. The tests check
 * which page the content fragment shows and whether its bookmark flag follows changes in the
 * database. type waits for the asynchronous filter, row builds a row view from the adapter, and
 * shown idles the main looper before reading the content fragment.
 */
package capp.strutcreative.com.thefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.strutcreative.capp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Search and bookmarks in the three configurations, over a database filled directly. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookmarksTest {

    @Before
    public void fill() throws Exception {
        // The database is cleared before the app data and rows are stored, so every test sees
        // exactly these three pages.
        TestSupport.resetDatabase();
        TestSupport.storeAppData("The Facts");
        TestSupport.unit("1", "Cells");
        TestSupport.unit("2", "Atoms");
        page("1", "101", "Membranes", "A lipid bilayer");
        page("1", "102", "Nucleus", "Holds chromosomes");
        page("2", "201", "Electrons", "Orbitals");
    }

    @Test
    @Config(qualifiers = "large-port")
    public void singlePaneSearchScreenReturnsThePageThatMainOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSearch).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(666, started.requestCode);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        // "lipid" appears only in page 101's fact text, so exactly one row remains.
        ListView list = type(search.findViewById(R.id.editTextSearch), search.findViewById(R.id.listViewSearch), "lipid", 1);
        // Clicking a row sets RESULT_OK with the page and unit indices as extras.
        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("101", result.getStringExtra("page_index"));
        assertEquals("1", result.getStringExtra("unit_index"));

        // The two activities are built separately, so the result is passed to main by hand. 600 ms
        // covers opening the page and the units popup posted on resume.
        main.onActivityResult(666, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertShown(main, "101", "MEMBRANES");
        // the units popup that the resume on the home screen posted stays closed over the page
        assertTrue(main.unitsPopup == null || !main.unitsPopup.isShowing());
    }

    @Test
    @Config(qualifiers = "large-port")
    public void singlePaneBookmarksScreenRemovalTurnsTheShownIconOff() {
        TestSupport.db().addBookmark("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPage("1", "101");
        assertTrue(shown(main).bookmarked);
        main.findViewById(R.id.buttonBookmarks).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BookmarksActivity.class.getName(), started.getComponent().getClassName());

        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, started).setup().get();
        ListView list = bookmarks.findViewById(R.id.listViewBookmarks);
        // Removal here changes the database. Main's shown page learns of it only when the result
        // arrives below.
        row(list, 0).findViewById(R.id.buttonRemove).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Even a canceled result with no data makes main recheck the shown page's bookmark.
        main.onActivityResult(666, Activity.RESULT_CANCELED, null);
        assertFalse(shown(main).bookmarked);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void dualPaneSearchInTheLeftPaneOpensThePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSearch).performClick();
        TestSupport.idle();
        View pane = main.getFragmentManager().findFragmentByTag("SEARCH_FRAGMENT").getView();
        // In dual-pane mode the search fragment is placed in the unit list container, the left
        // pane.
        assertSame(main.findViewById(R.id.unit_list_container), pane.getParent());
        // "chromo" is only part of a word in page 102's text, so partial matches count.
        ListView list = type(pane.findViewById(R.id.editTextSearch), pane.findViewById(R.id.listViewSearch), "chromo", 1);
        row(list, 0).performClick();
        assertShown(main, "102", "NUCLEUS");
    }

    @Test
    public void portraitOnlySearchPopupOpensThePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSearch).performClick();
        assertTrue(main.searchPopup.isShowing());
        View popup = main.searchPopup.getContentView();
        // Page 201 is found by the word Electrons, which its fact text, "Orbitals", does not
        // contain.
        ListView list = type(popup.findViewById(R.id.editTextSearch), popup.findViewById(R.id.listViewSearch), "Electrons", 1);
        // The unit label is the unit string, the number, a colon and the unit's title.
        assertEquals(main.getString(R.string.unit) + "2: Atoms", ((TextView) row(list, 0).findViewById(R.id.textViewUnit)).getText().toString());
        row(list, 0).performClick();
        assertFalse(main.searchPopup.isShowing());
        assertShown(main, "201", "ELECTRONS");
    }

    @Test
    public void emptySearchShowsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSearch).performClick();
        View popup = main.searchPopup.getContentView();
        EditText text = popup.findViewById(R.id.editTextSearch);
        ListView list = popup.findViewById(R.id.listViewSearch);
        assertEquals(0, list.getAdapter().getCount());
        // A single letter leaves three rows. Clearing the field must empty the list rather than
        // list every page.
        type(text, list, "e", 3);
        type(text, list, "", 0);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void bookmarkedPageIsListedAndOpensFromTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bookmarks pane is open before the page is bookmarked, so its list must update while
        // it is showing.
        main.findViewById(R.id.buttonBookmarks).performClick();
        main.openPage("1", "101");
        TestSupport.idle();
        ContentFragment page = shown(main);
        page.getView().findViewById(R.id.checkBoxBookmark).performClick();
        assertEquals(main.getString(R.string.page_added_to_bookmarks), ShadowToast.getTextOfLatestToast());
        assertTrue(page.bookmarked);

        ListView list = main.getFragmentManager().findFragmentByTag("BOOKMARK_FRAGMENT").getView().findViewById(R.id.listViewBookmarks);
        // The pane's list gained the new bookmark without being reopened.
        assertEquals(1, list.getAdapter().getCount());
        // Moving to another page first makes the row click really navigate back to 101.
        main.openPage("2", "201");
        TestSupport.idle();
        row(list, 0).findViewById(R.id.buttonRow).performClick();
        assertShown(main, "101", "MEMBRANES");
    }

    @Test
    public void removingABookmarkDropsItAndTurnsTheShownIconOff() {
        TestSupport.db().addBookmark("101");
        TestSupport.db().addBookmark("201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPage("1", "101");
        assertTrue(shown(main).bookmarked);
        main.findViewById(R.id.buttonBookmarks).performClick();
        ListView list = main.bookmarksPopup.getContentView().findViewById(R.id.listViewBookmarks);
        assertEquals(2, list.getAdapter().getCount());

        // The row order is not fixed, so the test finds the Membranes row before removing it.
        int at = "Membranes".equals(((TextView) row(list, 0).findViewById(R.id.textViewTitle)).getText().toString()) ? 0 : 1;
        row(list, at).findViewById(R.id.buttonRemove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Electrons", ((TextView) row(list, 0).findViewById(R.id.textViewTitle)).getText().toString());
        assertFalse(ContentDatabase.getInstance(main).isBookmarked("101"));
        // The shown fragment's flag is cleared at once, without reopening the page.
        assertFalse(shown(main).bookmarked);
    }

    /** One page with one fact box holding text; the FactItem field pairing is ContentDatabase's. */
    private static void page(String unit, String index, String title, String text) {
        TestSupport.page(unit, index, title);
        FactItem fact = new FactItem();
        fact.setPageIndex(index);
        fact.setBlockType("fact_boxout");
        fact.setText(text);
        fact.setBlockIndex(0);
        TestSupport.db().insertFactItem(fact);
    }

    /** Types into the search field and waits for the filter to leave the expected row count. */
    private static ListView type(EditText field, ListView list, String text, int rows) {
        field.setText(text);
        // Filtering finishes asynchronously, so the adapter count is polled. The list is returned
        // so calls can chain into row.
        TestSupport.await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter create a new row view for this position.
        return list.getAdapter().getView(position, null, list);
    }

    private static ContentFragment shown(MainActivity main) {
        // Idling first lets pending fragment changes finish before the content fragment is looked
        // up.
        TestSupport.idle();
        return (ContentFragment) main.getFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
    }

    private static void assertShown(MainActivity main, String pageIndex, String title) {
        ContentFragment page = shown(main);
        assertEquals(pageIndex, page.pageNumber);
        assertEquals(title, ((TextView) page.getView().findViewById(R.id.textViewPageTitle)).getText().toString());
    }
}
