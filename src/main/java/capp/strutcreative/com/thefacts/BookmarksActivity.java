package capp.strutcreative.com.thefacts;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.strutcreative.capp.R;

/**
 * Hosts BookmarksFragment and returns a chosen bookmark to its caller as an activity result.
 */
public class BookmarksActivity extends android.support.v7.app.e implements BookmarkListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmarks);

		// Setup the toolbar as the Activity app bar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);

		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		g().a(true);
		g().b(true);
		g().a((CharSequence) null);

		// On recreation the system restores the fragment, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			f().a()
			.a(R.id.container, new BookmarksFragment())
			.b();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// No enter animation; this screen slides out.
		overridePendingTransition(0, R.anim.slide_out_from_bottom_top);
	}

	@Override
	public void onBookmarkSaved(String units, String pages, Boolean star){
		Intent returnIntent = new Intent();
		returnIntent.putExtra("page_index",pages);
		returnIntent.putExtra("unit_index",units);
		setResult(RESULT_OK,returnIntent);		
		finish();		
		overridePendingTransition(0, R.anim.slide_out_from_bottom_top);
	}
	
	@Override
	public void onBookmarkOpened(String article) {

	}
}
