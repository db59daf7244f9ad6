/*
 * Binds rows of a bookmark cursor to inflated bookmark_item views. Each row shows a unit heading
 * and a title. A tap on the button row reports the bookmark through BookmarkClickListener, which
 * calls onBookmarkSelected on the listener held here. The remove button gets a
 * RemoveBookmarkClickListener built from the adapter, the context and the row's page index.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BookmarkCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible because BookmarkClickListener reaches it through the adapter to report a
     * selection.
     */
    BookmarkListener listener;

    public BookmarkCursorAdapter(Context context, Cursor c, BookmarkListener bookmarkListener) {
        // The false flag turns off auto-requery, so changes to the data do not requery this cursor
        // by themselves.
        super(context, c, false);
        inflater = LayoutInflater.from(context);
        listener = bookmarkListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(com.strutcreative.capp.R.layout.bookmark_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // query must select unit_number, page_index, title and unit_title.
        String unitNumber = cursor.getString(cursor.getColumnIndexOrThrow("unit_number"));
        final String pageIndex = cursor.getString(cursor.getColumnIndexOrThrow("page_index"));
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String unitTitle = cursor.getString(cursor.getColumnIndexOrThrow("unit_title"));

        TextView unitTextView = (TextView) view.findViewById(com.strutcreative.capp.R.id.textViewUnit);
        // Unit "0" shows only its title. Any other number gets a prefix: unit_number "3" with
        // unit_title "Cells" shows the unit string followed by "3: Cells".
        if (!unitNumber.equalsIgnoreCase("0")) {
            unitTextView.setText(context.getString(com.strutcreative.capp.R.string.unit) + unitNumber + ": " + unitTitle);
        } else {
            unitTextView.setText(unitTitle);
        }

        TextView titleTextView = (TextView) view.findViewById(com.strutcreative.capp.R.id.textViewTitle);
        titleTextView.setText(title);

        final String index = unitNumber;
        RelativeLayout buttonRow = (RelativeLayout) view.findViewById(com.strutcreative.capp.R.id.buttonRow);
        // New listeners are made on every bind because a view is reused for other rows and must
        // carry this row's indices.
        buttonRow.setOnClickListener(new BookmarkClickListener(this, index, pageIndex));

        ImageButton imageButton = (ImageButton) view.findViewById(com.strutcreative.capp.R.id.buttonRemove);
        imageButton.setOnClickListener(new RemoveBookmarkClickListener(this, context, pageIndex));
    }
}
