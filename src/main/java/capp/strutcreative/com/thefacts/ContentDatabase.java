/*
 * Keeps the app's downloaded content in a local SQLite database: units, the pages in each unit,
 * the content blocks on each page, and the reader's bookmarked page indexes. A single shared
 * helper, obtained through getInstance, creates the four tables, rebuilds the units table on
 * upgrade, and offers insert, lookup, search, navigation and delete methods. Rows are linked by
 * matching values, not foreign keys: pages name their unit in page_unit_number, blocks name their
 * page in content_block_page_index, and bookmarks hold bare page indexes. Most methods open the
 * database, run one statement, copy rows into UnitData, ContentBlock or FactItem objects by column
 * position, then close it; getBookmarkedPages and searchContent instead hand an open cursor to the
 * caller.
 */
package capp.strutcreative.com.thefacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ContentDatabase extends SQLiteOpenHelper {

    /**
     * The one helper shared by all callers, created on first use in getInstance.
     */
    private static ContentDatabase instance;

    /**
     * The column order here fixes positions 0 to 6, which every UnitData read depends on.
     * unit_number is TEXT, so ORDER BY, MIN, MAX and the < and > comparisons on it work on text,
     * not numbers.
     */
    String unitsTableSql = "CREATE TABLE table_units"
            + "("
            + "unit_number TEXT PRIMARY KEY,"
            + "unit_title TEXT,"
            + "unit_teaser TEXT,"
            + "unit_description TEXT,"
            + "unit_image_url TEXT,"
            + "unit_image_filename TEXT,"
            + "last_modified TEXT"
            + ")";

    /**
     * No primary key or uniqueness rule is declared. Because page_index is INTEGER, the string
     * indexes that queries bind against it are compared as numbers. The column order gives
     * positions 0 to 5 used by getPage, getNextPage and getPagesForUnit.
     */
    String pagesTableSql = "CREATE TABLE table_pages"
            + "("
            + "page_index INTEGER,"
            + "page_unit_number TEXT,"
            + "url TEXT,"
            + "last_modified TEXT,"
            + "title TEXT,"
            + "description TEXT"
            + ")";

    /**
     * page_index is the primary key, so each page can be bookmarked at most once.
     */
    String bookmarksTableSql = "CREATE TABLE table_bookmarks"
            + "("
            + "page_index INTEGER PRIMARY KEY"
            + ")";

    /**
     * Positions 0 to 21 of this column list are read back by getContentBlock and
     * getContentBlocksForPage. SQLite does not treat the declared type STRING as a text type, so
     * content_block_page_index gets numeric affinity and numeric-looking indexes are stored as
     * numbers.
     */
    String contentBlocksTableSql = "CREATE TABLE table_content_blocks"
            + "("
            + "content_block_page_index STRING,"
            + "content_block_index INTEGER,"
            + "name TEXT,"
            + "block_type TEXT,"
            + "text TEXT,"
            + "colour TEXT,"
            + "share_status TEXT,"
            + "link TEXT,"
            + "tw_text TEXT,"
            + "fb_text TEXT,"
            + "fb_name TEXT,"
            + "em_text TEXT,"
            + "image_url TEXT,"
            + "image_filename TEXT,"
            + "image_alignment TEXT,"
            + "type TEXT,"
            + "caption TEXT,"
            + "source_text TEXT,"
            + "headline TEXT,"
            + "link_title TEXT,"
            + "link_text TEXT,"
            + "boxstyle TEXT"
            + ")";

    private ContentDatabase(Context context)
    {
        // Version 4 is passed so that a database created at an older version goes through
        // onUpgrade the first time it is opened.
        super(context, "content_database", null, 4);
    }

    /**
     * Wraps the application context, so the static instance does not keep a reference to the
     * caller's Activity.
     */
    public static ContentDatabase getInstance(Context context)
    {
        if (instance == null)
            instance = new ContentDatabase(context.getApplicationContext());

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not exist yet. It creates all four tables in the
        // current schema, so a fresh install starts at version 4 and skips onUpgrade.
        db.execSQL(unitsTableSql);
        db.execSQL(pagesTableSql);
        db.execSQL(contentBlocksTableSql);
        db.execSQL(bookmarksTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A database older than version 4 has its units table rebuilt with the current column
        // list, while pages, content blocks and bookmarks stay as they are. The rows are copied
        // into memory first because the DROP discards them.
        if (oldVersion < 4) {
            db.beginTransaction();

            List<UnitData> unitsList = new ArrayList<>();
            // Reads by position, so the older table must have the same first seven columns in the
            // same order as unitsTableSql.
            Cursor unitCursor = db.rawQuery("SELECT  * FROM table_units ORDER BY unit_number", null);

            if (unitCursor.moveToFirst()) {
                do {
                    UnitData unitData = new UnitData();
                    unitData.setUnitNumber(unitCursor.getString(0));
                    unitData.setTitle(unitCursor.getString(1));
                    unitData.setSubtitle(unitCursor.getString(2));
                    unitData.setDescription(unitCursor.getString(3));
                    unitData.setImageUrl(unitCursor.getString(4));
                    unitData.setImageFileName(unitCursor.getString(5));
                    unitData.setLastModified(unitCursor.getString(6));
                    unitsList.add(unitData);

                } while (unitCursor.moveToNext());
            }

            unitCursor.close();

            // The drop, the recreate and the reinserts all run in one transaction, so
            // setTransactionSuccessful and endTransaction commit the rebuilt table together with
            // its rows.
            db.execSQL("DROP TABLE IF EXISTS table_units");
            db.execSQL(unitsTableSql);

            for (UnitData unit:unitsList)
            {
                ContentValues values = new ContentValues();
                values.put("unit_number", unit.getUnitNumber());
                values.put("unit_title", unit.getTitle());
                values.put("unit_teaser", unit.getSubtitle());
                values.put("unit_description", unit.getDescription());
                values.put("unit_image_url", unit.getImageUrl());
                values.put("unit_image_filename", unit.getImageFileName());
                values.put("last_modified", unit.getLastModified());
                db.insert("table_units", null, values);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public void removeBookmark(String pageIndex)
    {
        // Deleting an index that is not bookmarked removes zero rows and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(
                "table_bookmarks",
                "page_index=?",
                new String[]{String.valueOf(pageIndex)});

        db.close();
    }

    /**
     * Finds bookmarks whose page_index no longer appears in table_pages, for example those left
     * behind when deleteUnit removes a unit's pages. Returns an empty array when there are none.
     */
    public String[] getOrphanedBookmarks()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM table_bookmarks WHERE page_index NOT IN (SELECT page_index FROM table_pages)", null);
        // The array is sized from the row count, and each row fills the slot at its cursor
        // position: row 0 goes to index 0, and so on.
        String[] pageIndexes = new String[cursor.getCount()];

        if (cursor.moveToFirst()) {
            do
            {
                pageIndexes[cursor.getPosition()] = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        db.close();

        return pageIndexes;
    }

    /**
     * Both the cursor and the database are left open; the caller owns the cursor and must close
     * it. page_index is aliased to _id because Android's CursorAdapter needs an _id column. The
     * join with table_units adds each page's unit columns to its row.
     */
    public Cursor getBookmarkedPages()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                +" page_index as _id, * FROM table_pages,table_units"
                +" WHERE page_index IN (SELECT * FROM table_bookmarks)"
                +" AND page_unit_number = unit_number", null);

        return cursor;
    }

    public Cursor searchContent(String searchTerm)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // A page matches when its title, its unit number or the text of any of its blocks contains
        // the term, and SQLite's LIKE ignores case for ASCII letters. A page with no content
        // blocks never matches, because the join needs at least one block. DISTINCT merges the
        // rows of one page's several matching blocks: a search for "sun" that hits three blocks of
        // page 12 gives one row for page 12. _id is the unit number, so pages of the same unit
        // share it. The cursor is left open for the caller.
        Cursor cursor = db.rawQuery("SELECT DISTINCT"
                + " unit_number as _id, unit_number, page_index, unit_title, title"
                + " FROM table_units, table_pages, table_content_blocks"
                + " WHERE content_block_page_index = page_index"
                + " AND unit_number = page_unit_number"
                + " AND (title LIKE '%' || ? || '%'"
                + " OR unit_number LIKE '%' || ? || '%'"
                + " OR text LIKE '%' || ? || '%')", new String[]{searchTerm, searchTerm, searchTerm});

        return cursor;
    }

    /**
     * Empties all four tables but keeps their structure, so later inserts work without onCreate.
     */
    public void clearAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(
                "table_units",
                null,
                null);

        db.delete(
                "table_pages",
                null,
                null);

        db.delete(
                "table_content_blocks",
                null,
                null);

        db.delete(
                "table_bookmarks",
                null,
                null);

        db.close();
    }

    /**
     * Pages are fetched before anything is deleted because content blocks are found through their
     * page indexes (see insertPage). Bookmarks to this unit's pages remain and later show up in
     * getOrphanedBookmarks.
     */
    public void deleteUnit(String unitNumber)
    {
        List<ContentBlock> pages = this.getPagesForUnit(unitNumber);

        // getPagesForUnit closes the database it opened, so a new handle is taken here.
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i=0;i<pages.size();i++)
        {
            db.delete(
                    "table_content_blocks",
                    "content_block_page_index=?",
                    new String[]{String.valueOf(pages.get(i).getPageIndex())});
        }

        db.delete(
                "table_pages",
                "page_unit_number=?",
                new String[]{String.valueOf(unitNumber)});

        db.delete(
                "table_units",
                "unit_number=?",
                new String[]{String.valueOf(unitNumber)});

        db.close();
    }

    /**
     * A numeric pageIndex becomes the row id of the INTEGER PRIMARY KEY column. Adding a page that
     * is already bookmarked breaks the key, and SQLiteDatabase.insert then returns -1 instead of
     * throwing, so the table stays unchanged.
     */
    public void addBookmark(String pageIndex)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("page_index", pageIndex);
        db.insert("table_bookmarks", null, values);
        db.close();
    }

    /**
     * True when at least one unit row uses this file name. A null fileName goes through
     * String.valueOf and becomes the literal string "null", which is then matched as text.
     */
    public Boolean unitImageExists(String fileName)
    {
        String selectQuery = "SELECT  * FROM table_units"
                + " WHERE unit_image_filename =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fileName)});
        Boolean result;

        if (cursor.getCount() != 0) {
            cursor.close();
            db.close();
            result = true;

        } else {
            cursor.close();
            db.close();
            result = false;
        }

        return result;
    }

    /**
     * The same row-count test as unitImageExists, run against the image_filename of content
     * blocks.
     */
    public Boolean contentBlockImageExists(String fileName)
    {
        String selectQuery = "SELECT  * FROM table_content_blocks"
                + " WHERE image_filename =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fileName)});
        Boolean result;

        if (cursor.getCount() != 0) {
            cursor.close();
            db.close();
            result = true;

        } else {
            cursor.close();
            db.close();
            result = false;
        }

        return result;
    }

    /**
     * Returns column 0 (unit_number) of whichever row SQLite returns first, since the query has no
     * ORDER BY. Returns an empty string when there are no units.
     */
    public String getFirstUnitNumber()
    {
        String result = "";

        String selectQuery = "SELECT  * FROM table_units";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            result = cursor.getString(0);

        }

        cursor.close();
        db.close();

        return result;
    }

    /**
     * A row count above zero means the page is bookmarked; at most one row can match because
     * page_index is the key.
     */
    public boolean isBookmarked(String pageIndex)
    {
        String selectQuery = "SELECT  * FROM table_bookmarks"
                + " WHERE page_index =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pageIndex)});
        boolean result;

        if (cursor.getCount() != 0) {
            cursor.close();
            db.close();
            result = true;

        } else {
            cursor.close();
            db.close();
            result = false;
        }

        return result;
    }

    /**
     * The positional reads in getAllUnits, getUnit, getNextUnit, getUnitsExcluding and onUpgrade
     * rely on the same pairing of UnitData fields and columns.
     */
    public void insertUnit(UnitData unit)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("unit_number", unit.getUnitNumber());
        values.put("unit_title", unit.getTitle());
        values.put("unit_teaser", unit.getSubtitle());
        values.put("unit_description", unit.getDescription());
        values.put("unit_image_url", unit.getImageUrl());
        values.put("unit_image_filename", unit.getImageFileName());
        values.put("last_modified", unit.getLastModified());
        db.insert("table_units", null, values);
        db.close();
    }

    /**
     * Returns an empty list when the unit has no pages. Each ContentBlock carries the page
     * columns; insertPage writes the same pairing.
     */
    public List<ContentBlock> getPagesForUnit(String unitNumber)
    {
        List<ContentBlock> pagesList = new ArrayList<ContentBlock>();

        String selectQuery = "SELECT  * FROM table_pages"
                + " WHERE page_unit_number =?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The query has no ORDER BY, so the order of the pages is not fixed.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unitNumber)});

        if (cursor.moveToFirst()) {
            do
            {
                ContentBlock contentBlock = new ContentBlock();
                contentBlock.setPageIndex(cursor.getString(0));
                contentBlock.setUnitNumber(cursor.getString(1));
                contentBlock.setUrl(cursor.getString(2));
                contentBlock.setLastModified(cursor.getString(3));
                contentBlock.setTitle(cursor.getString(4));
                contentBlock.setDescription(cursor.getString(5));
                pagesList.add(contentBlock);

            } while (cursor.moveToNext());
        }

        cursor.close();

        db.close();
        return pagesList;
    }

    /**
     * Builds one placeholder per excluded unit so that each number is bound rather than spliced
     * into the SQL. For units {"1","3"} the query becomes "... NOT IN (?,?)" with the arguments
     * {"1","3"}. The results come back in no fixed order.
     */
    public List<UnitData> getUnitsExcluding(String[] units)
    {
        List<UnitData> unitsList = new ArrayList<UnitData>();

        StringBuilder builder = new StringBuilder();
        builder.append("(");

        String[] selectionArgs = new String[units.length];

        for (int i = 0; i < units.length; i++) {
            builder.append("?");
            selectionArgs[i] = String.valueOf(units[i]);

            if (i < units.length - 1) {

                builder.append(",");
            }
        }

        builder.append(")");

        String query = "SELECT * FROM table_units WHERE unit_number"
                + " NOT IN %unit_numbers";
        query = query.replace("%unit_numbers", builder.toString());

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            do
            {
                UnitData unitData = new UnitData();
                unitData.setUnitNumber(cursor.getString(0));
                unitData.setTitle(cursor.getString(1));
                unitData.setSubtitle(cursor.getString(2));
                unitData.setDescription(cursor.getString(3));
                unitData.setImageUrl(cursor.getString(4));
                unitData.setImageFileName(cursor.getString(5));
                unitData.setLastModified(cursor.getString(6));
                unitsList.add(unitData);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return unitsList;
    }

    /**
     * Sorted by unit_number as text, so "10" comes before "2". Returns an empty list when the
     * table is empty.
     */
    public List<UnitData> getAllUnits()
    {
        List<UnitData> unitsList = new ArrayList<UnitData>();

        String selectQuery = "SELECT  * FROM table_units ORDER BY unit_number";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do
            {
                UnitData unitData = new UnitData();
                unitData.setUnitNumber(cursor.getString(0));
                unitData.setTitle(cursor.getString(1));
                unitData.setSubtitle(cursor.getString(2));
                unitData.setDescription(cursor.getString(3));
                unitData.setImageUrl(cursor.getString(4));
                unitData.setImageFileName(cursor.getString(5));
                unitData.setLastModified(cursor.getString(6));
                unitsList.add(unitData);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return unitsList;
    }

    /**
     * Returns null when no page has this index; otherwise only the first matching row is read.
     */
    public ContentBlock getPage(String pageIndex) {
        ContentBlock contentBlock = new ContentBlock();

        String selectQuery = "SELECT  * FROM table_pages"
                + " WHERE page_index =?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pageIndex)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            contentBlock.setPageIndex(cursor.getString(0));
            contentBlock.setUnitNumber(cursor.getString(1));
            contentBlock.setUrl(cursor.getString(2));
            contentBlock.setLastModified(cursor.getString(3));
            contentBlock.setTitle(cursor.getString(4));
            contentBlock.setDescription(cursor.getString(5));
            cursor.close();
            db.close();

        } else {
            db.close();

            if (cursor != null) {
                cursor.close();
            }

            contentBlock = null;
        }

        return contentBlock;
    }

    /**
     * Returns null when the unit number is unknown; otherwise the positional read matches what
     * insertUnit writes.
     */
    public UnitData getUnit(String unitNumber)
    {
        UnitData unitData = new UnitData();

        String selectQuery = "SELECT  * FROM table_units"
                + " WHERE unit_number =?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unitNumber)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            unitData.setUnitNumber(cursor.getString(0));
            unitData.setTitle(cursor.getString(1));
            unitData.setSubtitle(cursor.getString(2));
            unitData.setDescription(cursor.getString(3));
            unitData.setImageUrl(cursor.getString(4));
            unitData.setImageFileName(cursor.getString(5));
            unitData.setLastModified(cursor.getString(6));
            cursor.close();
            db.close();

        } else {

            if (cursor != null) {
                cursor.close();
            }

            db.close();
            unitData = null;
        }

        return unitData;
    }

    /**
     * The values are keyed by column name, so the order of the put calls does not matter; getPage
     * and getPagesForUnit read them back as positions 0 to 5.
     */
    public void insertPage(ContentBlock page)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("page_index", page.getPageIndex());
        values.put("page_unit_number", page.getUnitNumber());
        values.put("description", page.getDescription());
        values.put("last_modified", page.getLastModified());
        values.put("title", page.getTitle());
        values.put("url", page.getUrl());
        db.insert("table_pages", null, values);
        db.close();
    }

    /**
     * The pairing here must mirror the positional reads in getContentBlock and
     * getContentBlocksForPage; for example, getText goes to text (index 4) and getBoxStyle goes to
     * boxstyle (index 21).
     */
    public void insertFactItem(FactItem factItem)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("content_block_page_index", factItem.getPageIndex());
        values.put("block_type", factItem.getBlockType());
        values.put("colour", factItem.getColour());
        values.put("em_text", factItem.getEmailText());
        values.put("fb_text", factItem.getFacebookText());
        values.put("fb_name", factItem.getFacebookName());
        values.put("image_url", factItem.getImageUrl());
        values.put("image_filename", factItem.getImageFileName());
        values.put("link", factItem.getLink());
        values.put("name", factItem.getName());
        values.put("share_status", factItem.getShareStatus());
        values.put("text", factItem.getText());
        values.put("tw_text", factItem.getTwitterText());
        values.put("type", factItem.getType());
        values.put("image_alignment", factItem.getImageAlignment());
        values.put("content_block_index", factItem.getBlockIndex());
        values.put("caption", factItem.getCaption());
        values.put("source_text", factItem.getSourceText());
        values.put("headline", factItem.getHeadline());
        values.put("link_title", factItem.getLinkTitle());
        values.put("link_text", factItem.getLinkText());
        values.put("boxstyle", factItem.getBoxStyle());

        db.insert("table_content_blocks", null, values);

        db.close();
    }

    /**
     * Searches across all units: the next page is the smallest page_index greater than the current
     * one, whatever its unit. With pages 3, 5 and 8 and the current index "5", it returns page 8.
     * When no index is larger, the subquery gives NULL, no row matches, and the method returns
     * null.
     */
    public ContentBlock getNextPage(String currentPageIndex)
    {
        String selectQuery = "SELECT  * FROM table_pages"
                +" WHERE page_index="
                +" (SELECT MIN(page_index)"
                +" FROM table_pages"
                +" WHERE page_index > ?)";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currentPageIndex)});
        ContentBlock contentBlock = new ContentBlock();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            contentBlock.setPageIndex(cursor.getString(0));
            contentBlock.setUnitNumber(cursor.getString(1));
            contentBlock.setUrl(cursor.getString(2));
            contentBlock.setLastModified(cursor.getString(3));
            contentBlock.setTitle(cursor.getString(4));
            contentBlock.setDescription(cursor.getString(5));
            cursor.close();
            db.close();

        } else {

            if (cursor != null) {
                cursor.close();
            }

            db.close();
            contentBlock = null;
        }

        return contentBlock;
    }

    /**
     * Moves through the pages of one unit. "DEFAULT_PAGE_INDEX" serves both as the input meaning
     * "start of the unit" and as the result meaning "no further page". currentPageIndex must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    public String getNextPageIndex(String currentPageIndex, String unitNumber)
    {
        String selectQuery;
        String[] selectionArgs;
        String result = "DEFAULT_PAGE_INDEX";

        if (currentPageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {
            selectQuery = "SELECT MIN(page_index)"
                    +" FROM table_pages"
                    +" WHERE page_unit_number = ?";
            selectionArgs = new String[]{String.valueOf(unitNumber)};

        } else {
            // For unit "2" with pages 5, 7 and 9, the current index "7" gives "9"; the current
            // index "9" makes MIN return NULL, which is turned into the sentinel below.
            selectQuery = "SELECT MIN(page_index)"
                    +" FROM table_pages"
                    +" WHERE page_index > ? AND "
                    + "page_unit_number = ?";
            selectionArgs = new String[]{currentPageIndex, String.valueOf(unitNumber)};
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // An aggregate with no GROUP BY always returns exactly one row, so this count check passes
        // even when no page qualifies. The NULL in that row is handled by the null test that
        // follows.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
            cursor.close();
        }

        if (result == null) {
            result = "DEFAULT_PAGE_INDEX";
        }

        return result;
    }

    /**
     * Mirrors getNextPageIndex, using MAX over the indexes below the current one. On the unit's
     * first page MAX is NULL and the sentinel is returned: with pages 5, 7 and 9, the current
     * index "5" gives "DEFAULT_PAGE_INDEX".
     */
    public String getPreviousPageIndex(String currentPageIndex, String unitNumber)
    {
        String selectQuery = "SELECT MAX(page_index)"
                +" FROM table_pages"
                +" WHERE table_pages.page_index < ? AND"
                +" table_pages.page_unit_number = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(currentPageIndex), String.valueOf(unitNumber)});
        String result = "DEFAULT_PAGE_INDEX";

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
            cursor.close();
        }

        if (result == null) {
            result = "DEFAULT_PAGE_INDEX";
        }

        return result;
    }

    /**
     * Compares unit numbers as text. With units "1", "2" and "10", the unit before "2" is "10";
     * before "1" there is none, so the result is "DEFAULT_UNIT_NUMBER".
     */
    public String getPreviousUnitNumber(String currentUnitNumber)
    {
        String selectQuery = "SELECT MAX(unit_number)"
                +" FROM table_units"
                +" WHERE unit_number < ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currentUnitNumber)});
        String result = "DEFAULT_UNIT_NUMBER";

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
            cursor.close();
        }

        if (result == null) {
            result = "DEFAULT_UNIT_NUMBER";
        }

        return result;
    }

    /**
     * As input, the sentinel asks for the first unit; as output, it means there is no later unit.
     * Text ordering applies: with units "1", "2" and "10", the unit after "1" is "10".
     */
    public String getNextUnitNumber(String currentUnitNumber)
    {
        String result = "DEFAULT_UNIT_NUMBER";
        String selectQuery;
        String[] selectionArgs;

        if (currentUnitNumber.equalsIgnoreCase("DEFAULT_UNIT_NUMBER")) {
            selectQuery = "SELECT MIN(unit_number) FROM table_units";
            selectionArgs = null;

        } else {
            selectQuery = "SELECT MIN(unit_number)"
                    +" FROM table_units"
                    +" WHERE table_units.unit_number > ?";
            selectionArgs = new String[]{currentUnitNumber};

        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
            cursor.close();
        }

        if (result == null) {
            result = "DEFAULT_UNIT_NUMBER";
        }

        return result;
    }

    /**
     * Returns the full row of the unit that getNextUnitNumber would name, or null when the current
     * unit is the last. The sentinel has no special meaning here.
     */
    public UnitData getNextUnit(String currentUnitNumber)
    {
        String selectQuery = "SELECT  * FROM table_units"
                +" WHERE unit_number="
                +" (SELECT MIN(unit_number)"
                +" FROM table_units"
                +" WHERE unit_number > ?)";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currentUnitNumber)});
        UnitData unitData = new UnitData();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            unitData.setUnitNumber(cursor.getString(0));
            unitData.setTitle(cursor.getString(1));
            unitData.setSubtitle(cursor.getString(2));
            unitData.setDescription(cursor.getString(3));
            unitData.setImageUrl(cursor.getString(4));
            unitData.setImageFileName(cursor.getString(5));
            unitData.setLastModified(cursor.getString(6));
            cursor.close();
            db.close();

        } else {

            if (cursor != null) {
                cursor.close();
            }

            db.close();
            unitData = null;
        }

        return unitData;
    }

    /**
     * contentBlockIndex is an int and is written directly into the SQL text, while pageIndex is
     * bound as a parameter. Returns null when no such block exists. Column 1 is read with getInt
     * because it holds the INTEGER block index.
     */
    public FactItem getContentBlock(String pageIndex, int contentBlockIndex)
    {
        FactItem factItem = null;
        String selectQuery = "SELECT  * FROM table_content_blocks WHERE "
                + "content_block_page_index = ?"
                + " AND content_block_index"
                + " = " + contentBlockIndex;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pageIndex)});

        if (cursor.moveToFirst()) {
            factItem = new FactItem();
            factItem.setPageIndex(cursor.getString(0));
            factItem.setBlockIndex(Integer.valueOf(cursor.getInt(1)));
            factItem.setName(cursor.getString(2));
            factItem.setBlockType(cursor.getString(3));
            factItem.setText(cursor.getString(4));
            factItem.setColour(cursor.getString(5));
            factItem.setShareStatus(cursor.getString(6));
            factItem.setLink(cursor.getString(7));
            factItem.setTwitterText(cursor.getString(8));
            factItem.setFacebookText(cursor.getString(9));
            factItem.setFacebookName(cursor.getString(10));
            factItem.setEmailText(cursor.getString(11));
            factItem.setImageUrl(cursor.getString(12));
            factItem.setImageFileName(cursor.getString(13));
            factItem.setImageAlignment(cursor.getString(14));
            factItem.setType(cursor.getString(15));
            factItem.setCaption(cursor.getString(16));
            factItem.setSourceText(cursor.getString(17));
            factItem.setHeadline(cursor.getString(18));
            factItem.setLinkTitle(cursor.getString(19));
            factItem.setLinkText(cursor.getString(20));
            factItem.setBoxStyle(cursor.getString(21));
        }

        cursor.close();
        db.close();

        return factItem;
    }

    /**
     * Blocks come back in content_block_index order; a page with no blocks gives an empty list.
     */
    public List<FactItem> getContentBlocksForPage(String pageIndex)
    {
        List<FactItem> contentBlocks = new ArrayList<FactItem>();

        String selectQuery = "SELECT  * FROM table_content_blocks"
                +" WHERE content_block_page_index"
                +" = ? ORDER BY "
                + "content_block_index";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pageIndex)});

        if (cursor.moveToFirst()) {
            do
            {
                FactItem factItem = new FactItem();
                factItem.setPageIndex(cursor.getString(0));
                factItem.setBlockIndex(Integer.valueOf(cursor.getInt(1)));
                factItem.setName(cursor.getString(2));
                factItem.setBlockType(cursor.getString(3));
                factItem.setText(cursor.getString(4));
                factItem.setColour(cursor.getString(5));
                factItem.setShareStatus(cursor.getString(6));
                factItem.setLink(cursor.getString(7));
                factItem.setTwitterText(cursor.getString(8));
                factItem.setFacebookText(cursor.getString(9));
                factItem.setFacebookName(cursor.getString(10));
                factItem.setEmailText(cursor.getString(11));
                factItem.setImageUrl(cursor.getString(12));
                factItem.setImageFileName(cursor.getString(13));
                factItem.setImageAlignment(cursor.getString(14));
                factItem.setType(cursor.getString(15));
                factItem.setCaption(cursor.getString(16));
                factItem.setSourceText(cursor.getString(17));
                factItem.setHeadline(cursor.getString(18));
                factItem.setLinkTitle(cursor.getString(19));
                factItem.setLinkText(cursor.getString(20));
                factItem.setBoxStyle(cursor.getString(21));
                contentBlocks.add(factItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return contentBlocks;
    }
}
