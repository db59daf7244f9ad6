/*
 * Checks content helper rules and database navigation in a Robolectric app context. It covers
 * trimming relative image paths, building image URLs, checking and deleting files in the files
 * directory, saving app data, and adding link markup. It also checks that the next and previous
 * page and unit lookups return sentinel strings past either end. The database is reset before each
 * test, so the units and pages a test inserts are the only rows its lookups see.
 */
package capp.strutcreative.com.thefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Each test inserts its own units and pages, so leftover rows from another test would
        // change which neighbour a lookup finds.
        TestSupport.resetDatabase();
        app = TestSupport.app();
    }

    @Test
    public void imagePathsAndStoredFiles() throws Exception {
        assertEquals("images/x.png", ContentHelper.trimToParentPath("../../images/x.png"));
        assertEquals("images/x.png", ContentHelper.trimToParentPath("./images/x.png"));
        String url = ContentHelper.buildImageUrl(app, "images/x.png");
        assertEquals("http://appstore.example/content/images/x.png", url);

        // The file is named after the URL's last segment, "x.png", which is the name the helper is
        // later asked about. A true result also shows that the file did not exist before.
        assertTrue(new File(app.getFilesDir(), new File(url).getName()).createNewFile());
        assertTrue(ContentHelper.fileExists(app, "x.png"));
        ContentHelper.deleteFile(app, "x.png");
        assertFalse(ContentHelper.fileExists(app, "x.png"));
    }

    @Test
    public void appDataIsEmptyUntilSavedAndStaysOutOfTheImageFolder() {
        // Nothing has been saved yet, so the loaded data carries an empty last-update value rather
        // than null.
        assertEquals("", ContentHelper.loadAppData(app).getLastUpdate());
        AppData data = new AppData();
        data.setLastUpdate("2026-01-15");
        ContentHelper.saveAppData(app, data);
        // list() returns null if the directory does not exist, so both null and an empty array
        // count as zero. The saved app data therefore lands outside the directory that holds
        // images.
        String[] files = app.getFilesDir().list();
        assertEquals(0, files == null ? 0 : files.length);
        assertEquals("2026-01-15", ContentHelper.loadAppData(app).getLastUpdate());
    }

    @Test
    public void linkifyAddsSchemeOnlyWhenMissing() {
        assertEquals("<a href=\"http://example.com/a\">example.com/a</a>", ContentHelper.linkify("example.com/a"));
        assertEquals("<a href=\"https://example.com\">https://example.com</a>", ContentHelper.linkify("https://example.com"));
        assertEquals("", ContentHelper.linkify(""));
    }

    @Test
    public void navigationQueriesAnswerSentinelsAtTheEnds() {
        ContentDatabase db = ContentDatabase.getInstance(app);
        for (String number : new String[]{"1", "2", "10"}) {
            UnitData unit = new UnitData();
            unit.setUnitNumber(number);
            db.insertUnit(unit);
        }
        for (String index : new String[]{"101", "102", "201"}) {
            ContentBlock page = new ContentBlock();
            page.setPageIndex(index);
            // The unit comes from the first character of the index: 101 and 102 go to unit 1, and
            // 201 goes to unit 2.
            page.setUnitNumber(index.substring(0, 1));
            db.insertPage(page);
        }
        // The page sentinel as input yields the unit's first page. Page 201 is never returned for
        // unit 1, because the lookups stay inside the given unit.
        assertEquals("101", db.getNextPageIndex("DEFAULT_PAGE_INDEX", "1"));
        assertEquals("102", db.getNextPageIndex("101", "1"));
        assertEquals("DEFAULT_PAGE_INDEX", db.getNextPageIndex("102", "1"));
        assertEquals("101", db.getPreviousPageIndex("102", "1"));
        assertEquals("DEFAULT_PAGE_INDEX", db.getPreviousPageIndex("101", "1"));
        assertEquals("1", db.getNextUnitNumber("DEFAULT_UNIT_NUMBER"));
        assertEquals("10", db.getNextUnitNumber("1"));
        assertEquals("DEFAULT_UNIT_NUMBER", db.getNextUnitNumber("2"));
        // The first unit has no predecessor, so the unit sentinel comes back.
        assertEquals("DEFAULT_UNIT_NUMBER", db.getPreviousUnitNumber("1"));
    }
}
