package capp.strutcreative.com.thefacts;

import android.view.View;

class BookmarkClickListener implements View.OnClickListener {
	final BookmarkCursorAdapter adapter;
	
	final String unitIndex;
	final String pageIndex;
	
	BookmarkClickListener(BookmarkCursorAdapter adapter, String unitIndex, String pageIndex) {
		this.adapter = adapter;
		
		this.unitIndex = unitIndex;
		this.pageIndex = pageIndex;
	}
	
	public void onClick(View view) {
		// Calls onBookmarkSelected with backToMain false. The unit index here is the row's
		// unit_number.
		adapter.listener.onBookmarkSelected(unitIndex, pageIndex, false);
	}
}
