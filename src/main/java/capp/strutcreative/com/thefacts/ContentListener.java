/*
 * Callbacks for choosing an item or page, stepping between pages and reporting bookmark state.
 */
package capp.strutcreative.com.thefacts;

public interface ContentListener {
	 void onItemSelected(String bookmark);
	 void onPageSelected(String unitNumber, String pageIndex);
	 void setBookmarked(boolean bookmark);
	 void onNextPage();
	 void onPreviousPage();
}
