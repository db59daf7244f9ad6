/*
 * Shows the bookmarked pages from ContentDatabase in a list, through a BookmarkCursorAdapter that
 * gets the host activity as its BookmarkListener. onAttach stores the host before the view is
 * made, so the adapter receives it, and onDetach clears the reference. refreshBookmarks reloads
 * the query into the existing adapter, so it needs onCreateView to have run first.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.strutcreative.capp.R;

public class BookmarksFragment extends Fragment {
	
	private BookmarkListener listener;
	private BookmarkCursorAdapter adapter;
	
	public static BookmarksFragment newInstance() {
		BookmarksFragment fragment = new BookmarksFragment();
		return fragment;
	}
	
	public BookmarksFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// Inflate
		View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
		
		// Each new view runs a fresh query for its own cursor.
		Cursor cursor = ContentDatabase.getInstance(getActivity()).getBookmarkedPages();
		ListView listView = (ListView) view.findViewById(R.id.listViewBookmarks);
		adapter = new BookmarkCursorAdapter(getActivity(), cursor, listener);
		listView.setAdapter(adapter);
		
		// Configurations that are portrait only hide the landscape toolbar.
		if ( getResources().getBoolean(R.bool.portrait_only) ) {
			ViewGroup landscapeToolbar = (ViewGroup) view.findViewById(R.id.landscapeToolbar);
			landscapeToolbar.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		
		try {
			this.listener = (BookmarkListener) activity;
		} catch (ClassCastException e) {
			// The rethrow names the activity, so a wrong host fails when the fragment is attached
			// rather than at the first bookmark callback.
			throw new ClassCastException(activity.toString()
					+ " must implement OnBookmarkInteractionListener");
		}
	}
	
	public void refreshBookmarks() {
		Cursor cursor = ContentDatabase.getInstance(getActivity()).getBookmarkedPages();
		// changeCursor swaps in the new query result and closes the old cursor.
		adapter.changeCursor(cursor);
	}
	
	// Closes the list's cursor with the view; onCreateView opens a new one.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter.changeCursor(null);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}
}
