/*
 * Sends each change in the search field to the adapter's filter. The filter runs the query
 * provider for the new text and swaps in the resulting cursor. The before and after callbacks do
 * nothing.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchResultsAdapter adapter;
	
	SearchTextWatcher(Context context, SearchResultsAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The adapter's query provider runs the search for the new text.
		adapter.getFilter().filter(s);
	}
	
	public void afterTextChanged(Editable s) {
	}
}
