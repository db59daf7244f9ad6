/*
 * Hosts a BookmarksFragment under a toolbar app bar and hands the chosen bookmark back to the
 * launching activity as a result. Selecting a bookmark and going back both close with the same
 * slide-out animation.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

import com.strutcreative.capp.R;

public class BookmarksActivity extends Activity implements BookmarkListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmarks);

		// Setup the toolbar as the Activity app bar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setActionBar(toolbar);

		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setTitle(null);

		// Only on a first start; after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
			.add(R.id.container, new BookmarksFragment())
			.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// The toolbar's up arrow behaves like the back key, closing with the slide-out
			// animation.
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// An enter animation of 0 means none for the activity being returned to.
		overridePendingTransition(0, R.anim.slide_out_from_bottom_top);
	}

	@Override
	public void onBookmarkSelected(String unitIndex, String pageIndex, Boolean backToMain){
		Intent returnIntent = new Intent();
		// The caller reads the page and unit indexes back from these extras under a RESULT_OK
		// result.
		returnIntent.putExtra("page_index",pageIndex);
		returnIntent.putExtra("unit_index",unitIndex);
		setResult(RESULT_OK,returnIntent);		
		finish();		
		overridePendingTransition(0, R.anim.slide_out_from_bottom_top);
	}
	
	@Override
	public void onBookmarkRemoved(String pageIndex) {

	}
}
