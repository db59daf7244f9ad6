/*
 * Full-screen search for single-pane layouts. It hosts a SearchFragment under a toolbar used as
 * the action bar. When a result is picked, it returns the page and unit index to the caller with
 * RESULT_OK. Leaving by back or by the home button finishes the activity with a slide-out
 * animation.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

public class SearchActivity extends Activity implements SearchResultListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.strutcreative.capp.R.layout.activity_search);

        Toolbar toolBar = (Toolbar) findViewById(com.strutcreative.capp.R.id.toolbar);
        setActionBar(toolBar);

        // Orientation is locked only where the resource says so; otherwise rotation stays free.
        boolean portrait_only = getResources().getBoolean(com.strutcreative.capp.R.bool.portrait_only);
        if (portrait_only) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        // A null title leaves the bar with no title text beside the up arrow.
        getActionBar().setTitle(null);

        // On recreation the system restores the existing fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(com.strutcreative.capp.R.id.container, new SearchFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, com.strutcreative.capp.R.anim.slide_out_from_bottom_top);
    }

    @Override
    public void openSearchResult(String unitIndex, String pageIndex, Boolean backToMain) {
        Intent intent = new Intent();
        intent.putExtra("page_index", pageIndex);
        intent.putExtra("unit_index", unitIndex);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, com.strutcreative.capp.R.anim.slide_out_from_bottom_top);
    }
}
