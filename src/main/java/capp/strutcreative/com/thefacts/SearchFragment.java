package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.strutcreative.capp.R;

/**
 * Searches the content as the reader types. It needs a host activity that implements
 * SearchResultListener.
 */
public class SearchFragment extends Fragment {
	
	private SearchResultListener listener;
	
	public static SearchFragment newInstance() {
		return new SearchFragment();
	}
	
	public SearchFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		
		// As in the search popup, the list starts empty and an empty query finds nothing.
		Cursor cursor = ContentDatabase.getInstance(getActivity()).searchContent("[]");
		SearchResultsAdapter adapter = new SearchResultsAdapter(getActivity(), cursor, listener);
		adapter.setQueryProvider(new SearchQueryProvider(getActivity()));
		
		ListView listView = (ListView) view.findViewById(R.id.listViewSearch);
		listView.setAdapter(adapter);
		
		EditText editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
		editTextSearch.addTextChangedListener(new SearchTextWatcher(getActivity(), adapter));
		
		// Configurations that only allow portrait hide the landscape toolbar.
		if ( getResources().getBoolean(R.bool.portrait_only) ) {
			view.findViewById(R.id.landscapeToolbar).setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.listener = (SearchResultListener) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}
}
