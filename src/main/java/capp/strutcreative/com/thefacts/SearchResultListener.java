package capp.strutcreative.com.thefacts;

/**
 * The host of SearchFragment implements this; SearchResultsAdapter calls it when a result row is tapped.
 */
public interface SearchResultListener {
	void openSearchResult(String unitIndex, String pageIndex, Boolean backToMain);
}
