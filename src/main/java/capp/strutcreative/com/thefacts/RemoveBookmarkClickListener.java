package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.view.View;

class RemoveBookmarkClickListener implements View.OnClickListener {
	final BookmarkCursorAdapter adapter;
	
	final Context context;
	final String pageIndex;
	
	RemoveBookmarkClickListener(BookmarkCursorAdapter adapter, Context context, String pageIndex) {
		this.adapter = adapter;
		
		this.context = context;
		this.pageIndex = pageIndex;
	}
	
	public void onClick(View view) {
		// changeCursor closes the old cursor. The listener refreshes the page on screen when it is
		// the removed one.
		ContentDatabase.getInstance(context).removeBookmark(pageIndex);
		adapter.changeCursor(ContentDatabase.getInstance(context).getBookmarkedPages());
		adapter.listener.onBookmarkRemoved(pageIndex);
	}
}
