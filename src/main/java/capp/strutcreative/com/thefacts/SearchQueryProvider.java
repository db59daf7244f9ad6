/*
 * Turns filter text into a search cursor from ContentDatabase, so an adapter's filter reruns the
 * search on each change.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

class SearchQueryProvider implements FilterQueryProvider {
	final Context activity;
	
	SearchQueryProvider (Context activity) {
		this.activity = activity;
	}
	
	public Cursor runQuery(CharSequence query) {
		Cursor cursor;
		
		// An empty query is never sent as it is; a fixed placeholder string is searched instead. A
		// null query would throw here.
		if (query.toString().length() == 0) {
			cursor = ContentDatabase.getInstance(activity).searchContent("666_SOME_IMPOSSIBLE_STRING_FOR_NOW");
		} else {
			cursor = ContentDatabase.getInstance(activity).searchContent(query.toString());
		}
		
		return cursor;
	}
}
