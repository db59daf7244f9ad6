// Stand-in for the support library's CursorAdapter under its shrunk name e; delegates to
// android.widget.CursorAdapter, whose newView and bindView call the shrunk a(...) methods.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class e extends CursorAdapter {
	protected Context d;

	public e(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		d = context;
	}

	public abstract View a(Context context, Cursor cursor, ViewGroup parent);

	public abstract void a(View view, Context context, Cursor cursor);

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return a(context, cursor, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		a(view, context, cursor);
	}
}
