/*
 * Fills search result rows from a cursor and turns a row tap into a call on the
 * SearchResultListener. Filtering goes through the FilterQueryProvider set here. When the filter
 * runs, it gets a new cursor from the provider and swaps it into this adapter.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binds search result rows from a searchContent cursor; a row tap opens the result's page.
 */
public class SearchResultsAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    final SearchResultListener listener;

    public SearchResultsAdapter(Context context, Cursor c, SearchResultListener searchResultListener) {
        // Passing false means the adapter does not requery on its own. New results arrive only
        // through the filter.
        super(context, c, false);
        inflater = LayoutInflater.from(context);
        listener = searchResultListener;
    }

    /**
     * SearchTextWatcher's filter calls run this provider's runQuery with the typed text.
     */
    public void setQueryProvider(FilterQueryProvider queryProvider) {
        setFilterQueryProvider(queryProvider);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(com.strutcreative.capp.R.layout.search_result_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. The
        // search query must therefore select unit_number, page_index, title and unit_title.
        final String unitNumber = cursor.getString(cursor.getColumnIndexOrThrow("unit_number"));
        final String pageIndex = cursor.getString(cursor.getColumnIndexOrThrow("page_index"));
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String unitTitle = cursor.getString(cursor.getColumnIndexOrThrow("unit_title"));

        TextView unitTextView = (TextView) view.findViewById(com.strutcreative.capp.R.id.textViewUnit);
        // As in the bookmarks list, unit number "0" shows only the unit title.
        if (!unitNumber.equalsIgnoreCase("0")) {
            // For unit "3" titled T, this shows the unit string resource followed by "3: T".
            unitTextView.setText(context.getString(com.strutcreative.capp.R.string.unit) + unitNumber + ": " + unitTitle);
        } else {
            unitTextView.setText(unitTitle);
        }

        TextView titleTextView = (TextView) view.findViewById(com.strutcreative.capp.R.id.textViewTitle);
        titleTextView.setText(title);

        RelativeLayout buttonRow = (RelativeLayout) view.findViewById(com.strutcreative.capp.R.id.buttonRow);
        // Rows are recycled, so the listener is replaced on every bind. That way it carries the
        // unit and page of the row now shown.
        buttonRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // False is passed as backToMain for every search result.
                listener.openSearchResult(unitNumber, pageIndex, false);
            }
        });
    }
}
