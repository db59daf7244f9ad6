/*
 * Hosts a paged reader in which the current position is a unit index plus a page index, and every
 * move ends by replacing the fragment tagged CONTENT_FRAGMENT with a new ContentFragment for that
 * pair. Navigation comes from the toolbar buttons, from the units, search and bookmarks popups (or
 * side fragments in the dual-pane layout) and from listener callbacks, several of which pass
 * through openPage to pick the slide direction. Sharing records the chosen type and fact in
 * fields, then continues through Facebook session callbacks, a Twitter OAuth callback handled in
 * onNewIntent, or an email intent. Position and share fields are saved and restored across
 * recreation, and the Facebook helper and analytics session follow the activity lifecycle.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.strutcreative.capp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class MainActivity extends Activity implements SearchResultListener, ShareOptionListener, TweetListener, UnitSelectionListener, BookmarkListener, ContentListener{

	/**
	 * Receives Facebook session changes; the UiLifecycleHelper created in onCreate is built with
	 * it.
	 */
	private Session.StatusCallback sessionStateListener = new SessionStateListener(this);
	/**
	 * Has to be forwarded the activity's lifecycle calls (create, resume, pause, save state,
	 * destroy) and every activity result not handled as a page selection, as done below.
	 */
	private UiLifecycleHelper facebookHelper;
	/**
	 * Assigned in onShareOption only when no Twitter token is stored, and read again in
	 * onNewIntent to exchange the OAuth verifier, so the callback has to reach the same activity
	 * instance that started authentication.
	 */
	Twitter twitter;

	/**
	 * Together with pageIndex this names the page shown; both holding their default sentinel
	 * strings means the front page, a real unit with the default page is what onItemSelected uses
	 * for a unit's first page, and checks against the sentinels ignore case.
	 */
	String unitIndex = "DEFAULT_UNIT_NUMBER";
	String pageIndex = "DEFAULT_PAGE_INDEX";
	
	/**
	 * Share request recorded by onShareOption and read later by the Facebook and Twitter
	 * callbacks; it is kept in the saved instance state, restoring to -1 for type and block index
	 * or null for the page when absent.
	 */
	int shareType;
	int shareContentBlockIndex;
	String sharePageIndex;

	/**
	 * Reset to false whenever one of the popups is shown; no method in this class sets them to
	 * true.
	 */
	boolean unitsPopupDismissed;
	boolean searchPopupDismissed;
	boolean bookmarksPopupDismissed;

	ViewGroup parentLayout;
	ViewGroup contentContainer;
	
	ImageView overlayImage;
	
	/**
	 * After onCreate exactly one of the three layout flags is true, and usePopups is cleared only
	 * in the dual-pane case.
	 */
	boolean isDualPane=false;
	boolean isSinglePane=false;
	boolean isPortraitOnly=false;
	boolean usePopups=true;

	Handler handler=new Handler();

	/**
	 * Each stays null until its popup is first shown; the show methods assign a new PopupWindow
	 * and onPause dismisses whichever is showing.
	 */
	PopupWindow unitsPopup = null;
	PopupWindow bookmarksPopup = null;
	PopupWindow searchPopup = null;

	@Override
	protected void onStart() {
		super.onStart();

		//check to see if this is a Playbook
		String osName = System.getProperty("os.name");

		// The analytics key is chosen from the JVM's os.name property; any value other than qnx,
		// compared ignoring case, uses the default key.
		if (osName.equalsIgnoreCase("qnx")) {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY_QNX");
		} else {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}

		// Verbose analytics and event logging are switched on at every start.
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Ends the analytics session opened in onStart, keeping the two calls paired for each
		// visible period.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//initialise the Facebook helper with the session state listener
		facebookHelper=new UiLifecycleHelper(this, sessionStateListener);
		facebookHelper.onCreate(savedInstanceState);
		// The layout's Toolbar becomes the action bar; setupButtons later finds the toolbar
		// buttons by id.
		setActionBar((Toolbar)findViewById(R.id.toolbar));

		// Lifting the thread policy lets work such as the synchronous getOAuthAccessToken call in
		// onNewIntent reach the network on the UI thread without StrictMode throwing.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// A boolean resource selects portrait-only mode, which locks the orientation and takes
		// precedence over the pane check below.
		boolean portraitOnly=getResources().getBoolean(R.bool.portrait_only);
		if (portraitOnly) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}


		FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_container);
		FrameLayout unitsFrame = (FrameLayout) findViewById(R.id.unit_list_container);

		// Dual pane is inferred only from both containers existing in the inflated layout; for
		// example a layout with content_container but no unit_list_container gives single pane.
		if (portraitOnly) {
			isPortraitOnly=true;
		} else if (contentFrame != null && unitsFrame!=null) {
			isDualPane=true;
			usePopups=false;
		} else {
			isSinglePane=true;
		}
		
		//load the click event listeners
		setupButtons();

		// The starting position comes from the launching intent's extras, falling back to the
		// front-page sentinels for any missing key.
		Bundle extras = getIntent().getExtras();

		unitIndex="DEFAULT_UNIT_NUMBER";
		pageIndex="DEFAULT_PAGE_INDEX";

		if (extras != null) {

			unitIndex=extras.getString("unit_index", unitIndex);
			pageIndex=extras.getString("page_index", pageIndex);

		}
		
		
		// Saved state overrides the extras. The content fragment is not added again here because
		// the fragment manager recreates the fragments it held before.
		if (savedInstanceState != null) {

			// restore the saved instance state variables
			unitIndex=savedInstanceState.getString("unit_index", "DEFAULT_UNIT_NUMBER");
			pageIndex=savedInstanceState.getString("page_index", "DEFAULT_PAGE_INDEX");
			shareContentBlockIndex = savedInstanceState.getInt("share_content_block_index",-1);
			shareType = savedInstanceState.getInt("share_type",-1);
			sharePageIndex=savedInstanceState.getString("share_page_index");
			
			if (isDualPane) {
			
				UnitListFragment unitsListFragment = (UnitListFragment) getFragmentManager().findFragmentByTag("UNIT_FRAGMENT");
				BookmarksFragment bookmarksFragment = (BookmarksFragment) getFragmentManager().findFragmentByTag("BOOKMARK_FRAGMENT");
				SearchFragment searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
			
				// display the units list
				boolean noUnitsFrag = unitsListFragment == null;
				boolean noDetail = bookmarksFragment == null;
				boolean noSearch = searchFragment == null;
				// The unit list is added back only when none of the three side fragments was
				// restored; a restored BookmarksFragment or SearchFragment, for instance, stays in
				// the side panel instead.
				if (noUnitsFrag & noDetail & noSearch)
				{
					// Create an instance of the unit list fragment
					UnitListFragment unitListFragment= UnitListFragment.newInstance();

					FragmentTransaction ft = getFragmentManager().beginTransaction();

					// Add the fragment to the unit list container
					ft.add(R.id.unit_list_container, unitListFragment,"UNIT_FRAGMENT");
					ft.commit();
				}
			
			}
		} else {

			// A fresh start adds the content fragment, plus the unit list in dual pane, in one
			// committed transaction.
			ContentFragment contentFragment = ContentFragment.newInstance(unitIndex, pageIndex);

			FragmentTransaction ft = getFragmentManager().beginTransaction();

			// Add the fragment to the content container
			ft.add(R.id.content_container, contentFragment,"CONTENT_FRAGMENT");
			
			if (isDualPane) {
				UnitListFragment unitListFragment= UnitListFragment.newInstance();
				ft.add(R.id.unit_list_container, unitListFragment,"UNIT_FRAGMENT");
			}
			
			ft.commit();

		}

		// Cached for animateToBookmarks and for posting delayed work in onActivityResult.
		contentContainer=(ViewGroup)findViewById( R.id.content_container );
		parentLayout=(ViewGroup)findViewById( R.id.parent_layout );

		
	}

	@Override
	public void onResume() {
		super.onResume();
		facebookHelper.onResume();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// Only at the front page in single-pane mode, a RefreshRunnable is posted on the toolbar
		// view, so it runs on the UI thread about 500 ms after resuming.
		if (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER") && pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {
			if (isSinglePane) {
				final Runnable mSelectUnit=new RefreshRunnable(this);
				findViewById(R.id.toolbar).postDelayed(mSelectUnit, 500);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outstate) {

		super.onSaveInstanceState(outstate);

		// Share fields are saved along with the position so a share flow that recreates the
		// activity can still read which fact was chosen.
		outstate.putString("page_index", pageIndex);
		outstate.putString("unit_index", unitIndex);
		outstate.putInt("share_type", shareType);
		outstate.putInt("share_content_block_index", shareContentBlockIndex);
		outstate.putString("share_page_index", sharePageIndex);

		facebookHelper.onSaveInstanceState(outstate);
	}

	/**
	 * Each toolbar button gets a listener object holding this activity; in portrait-only mode the
	 * menu button gets none, so isPortraitOnly has to be set before this runs.
	 */
	private void setupButtons() {

		//setup the appbar buttons

		//launch search action
		ImageButton searchButton=(ImageButton)findViewById(R.id.buttonSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));

		//launch bookmarks action
		ImageButton bookmarksButton=(ImageButton)findViewById(R.id.buttonBookmarks);
		bookmarksButton.setOnClickListener(new BookmarksClickListener(this));

		if (!isPortraitOnly) {
			//launch menu action
			ImageButton menuButton=(ImageButton)findViewById(R.id.buttonMenu);
			menuButton.setOnClickListener(new UnitsClickListener(this));
		}

		//go to next unit/page action
		ImageButton nextButton=(ImageButton)findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(new NextClickListener(this));

		//go back unit/page action
		ImageButton backButton=(ImageButton)findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new BackClickListener(this));

		//go home action
		ImageButton homeButton=(ImageButton)findViewById(R.id.buttonHome);
		homeButton.setOnClickListener(new HomeClickListener(this));


	}

	@Override
	public void onNextPage() {

		//code executed when the next page is requested

		if (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER")) {
			// From the front page the next step is the next unit, with the page left at its
			// default.
			unitIndex=ContentDatabase.getInstance(this).getNextUnitNumber(unitIndex);
		} else {
			// Otherwise the page advances within the unit; a default page index back from the
			// database means the unit has no further page, so the unit moves on as well.
			pageIndex=ContentDatabase.getInstance(this).getNextPageIndex(pageIndex, unitIndex);
			if (pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {
				unitIndex=ContentDatabase.getInstance(this).getNextUnitNumber(unitIndex);
			}
		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ContentFragment contentFragment = ContentFragment.newInstance(unitIndex, pageIndex);

		// Landing on the front-page pair slides in from the left like a backward move; every other
		// result slides in from the right.
		if (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER") && pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {
			ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
		}  else {
			ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_right);

		}

		// Replace the fragment in the content container
		ft.replace(R.id.content_container, contentFragment, "CONTENT_FRAGMENT");

		// Apply the changes
		ft.commit();	

	}

	@Override
	public void onPreviousPage() {

		if (pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX") && 
				unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER")) {
			return;
			//nothing can be done because it is at the very first unit already

		}

		// From a unit's default page the unit steps back; reaching the front-page unit also resets
		// the page, otherwise getPreviousPageIndex is asked with the default page index for a page
		// in that unit.
		if (pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {

			unitIndex=ContentDatabase.getInstance(this).getPreviousUnitNumber(unitIndex);
			if (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER")) {
				pageIndex="DEFAULT_PAGE_INDEX";
			} else {
				pageIndex=ContentDatabase.getInstance(this).getPreviousPageIndex(pageIndex, unitIndex);
			}

		} else {

			// A null result means no earlier page in this unit, so the unit steps back; if that
			// yields the default unit, the first unit is used and getPreviousPageIndex is called
			// with a null page index.
			pageIndex=ContentDatabase.getInstance(this).getPreviousPageIndex(pageIndex, unitIndex);
			if (pageIndex==null) {
				unitIndex=ContentDatabase.getInstance(this).getPreviousUnitNumber(unitIndex);
				if (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER")) {
					unitIndex=ContentDatabase.getInstance(this).getFirstUnitNumber();
					pageIndex=ContentDatabase.getInstance(this).getPreviousPageIndex(pageIndex, unitIndex);
				}
			}

		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// Backward moves slide in from the left whichever branch produced the new position.
		ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

		// Replace the fragment in the content container
		ft.replace(R.id.content_container, ContentFragment.newInstance(unitIndex, pageIndex), "CONTENT_FRAGMENT");

		// Apply the changes
		ft.commit();

	}

	/**
	 * Unlike onItemSelected this carries the current page index into the new unit, and openPage
	 * ignores the request when both already match.
	 */
	@Override
	public void onUnitSelected(String selectedUnit) {

		//open the selected unit, keeping the current page index
		openPage(selectedUnit, pageIndex);

	}

	@Override
	public void onItemSelected(String selectedUnit) {

		//open the first page of the selected unit
		openPage(selectedUnit,"DEFAULT_PAGE_INDEX");

	}

	@Override
	public void setBookmarked(boolean bookmarked) {

		// A bookmarks fragment is present only when shown in a pane; refreshing it keeps its list
		// in step with the change.
		BookmarksFragment b = (BookmarksFragment) getFragmentManager().findFragmentByTag("BOOKMARK_FRAGMENT");

		if (b!=null) {
			b.refreshBookmarks();
		}

		// The fly-to-bookmarks animation plays only when a bookmark was added, not when one was
		// removed.
		if (bookmarked==true) {
			animateToBookmarks();
		}

	}

	@Override
	public void onPageSelected(String selectedUnit, String selectedPageIndex) {

		openPage(selectedUnit, selectedPageIndex);

	}

	/**
	 * Builds the units popup anew only when none is showing, so repeated taps do not stack
	 * windows; the unit rows are reloaded from ContentDatabase on each build.
	 */
	final void showUnitsPopup() {

		if (unitsPopup==null ||  ! unitsPopup.isShowing()) {

			//clear the popup flags
			unitsPopupDismissed=false;
			searchPopupDismissed=false;
			bookmarksPopupDismissed=false;

			// Inflate the pop up layout
			LayoutInflater inflater = getLayoutInflater();
			View popupView = inflater.inflate(R.layout.popup_units, null, false);
			unitsPopup = new PopupWindow(popupView, getResources().getDimensionPixelOffset(R.dimen.pop_up_width), 
					getResources().getDimensionPixelOffset(R.dimen.pop_up_height), true);

			// A background drawable is set so outside touches can dismiss the window, while touch
			// and outside touch are enabled and focus stays off.
			unitsPopup.setBackgroundDrawable(new BitmapDrawable());
			unitsPopup.setTouchable(true);
			unitsPopup.setFocusable(false);
			unitsPopup.setOutsideTouchable(true);

			List<UnitData> units=ContentDatabase.getInstance(this).getAllUnits();

			AppData appData=ContentHelper.loadAppData(this);

			TextView textViewLastUpdate=(TextView)popupView.findViewById(R.id.textViewLastUpdate);

			// If the stored date does not parse, the label falls back to the current time created
			// here; input is year-month-day and the label shows day, abbreviated month and year.
			Date lastUpdateDate = new Date();
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
			try {
				lastUpdateDate = sdfSource.parse(appData.getLastUpdate());
			} catch (ParseException e) {
				e.printStackTrace();
			}


			SimpleDateFormat sdfTarget = new SimpleDateFormat("dd MMM yyyy", Locale.CANADA);
			textViewLastUpdate.setText(getString(R.string.last_updated)+sdfTarget.format(lastUpdateDate));

			// The popup is shown before its rows are added; rows appended afterwards still appear
			// because they go into the live view hierarchy.
			unitsPopup.showAsDropDown(findViewById(R.id.buttonMenu),
					getResources().getDimensionPixelSize(R.dimen.pop_up_xoffset),  getResources().getDimensionPixelSize(R.dimen.pop_up_yoffset));

			ImageButton buttonClose=(ImageButton)popupView.findViewById(R.id.buttonClose);

			buttonClose.setOnClickListener(new DismissDialogClickListener(this));

			LinearLayout unitList=(LinearLayout)popupView.findViewById(R.id.popup_unit_container);
			// Row 0 is gray and later rows cycle on i%4: rows 1, 2 and 3 are red, blue and green,
			// row 4 is purple and row 5 is red again. Each row's listener gets the whole list and
			// its position.
			for (int i=0; i<units.size(); i++) {

				View unitItem=getLayoutInflater().inflate(R.layout.unit_item, null);

				RelativeLayout buttonUnitItem=(RelativeLayout)unitItem.findViewById(R.id.buttonUnitItem);
				buttonUnitItem.setOnClickListener(new UnitClickListener(this, units, i));
				if (i==0) {
					buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_gray);
				} else if (i%4==0) {
					buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_purple);
				} else if (i%4==1) {
					buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_red);
				} else if (i%4==2) {
					buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_blue);
				} else if (i%4==3) {
					buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_green);
				} 

				TextView textViewUnitDescription=(TextView)unitItem.findViewById(R.id.textViewUnitDescription);
				textViewUnitDescription.setText(units.get(i).getDescription());

				TextView textViewUnitTitle=(TextView)unitItem.findViewById(R.id.textViewUnitTitle);
				// Row 0 shows only its upper-cased title; other rows prefix the unit string
				// resource and unit number, so number 3 with title Rights gives the resource text
				// followed by 3: RIGHTS, all upper-cased.
				if (i==0) {
					textViewUnitTitle.setText(units.get(i).getTitle().toUpperCase());
				} else {
					textViewUnitTitle.setText((getString(R.string.unit)+units.get(i).getUnitNumber()+": "+units.get(i).getTitle()).toUpperCase());
				}

				unitList.addView(unitItem);


			}
			unitsPopup.setOnDismissListener(new PopupDismissListener(this));

		}

	}

	/**
	 * Opens the units popup only at the front page and does nothing anywhere else.
	 */
	final void refreshContent() {
		if (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER") && pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) {
			showUnitsPopup();
		}
	}

	final void showSearchPopup() {

		//clear the popup flags
		unitsPopupDismissed=false;
		searchPopupDismissed=false;
		bookmarksPopupDismissed=false;

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_search, null, false);
		searchPopup = new PopupWindow(popupView, getResources().getDimensionPixelOffset(R.dimen.pop_up_width), 
				getResources().getDimensionPixelOffset(R.dimen.pop_up_height), true);

		searchPopup.setBackgroundDrawable(new BitmapDrawable());
		searchPopup.setTouchable(true);
		searchPopup.setFocusable(false);
		searchPopup.setOutsideTouchable(true);

		// One cursor, from an initial search with a fixed query string, is shared by the adapter,
		// the selection listener, the close button listener and the dismiss listener, so all of
		// them work on the same result set.
		Cursor cursor=ContentDatabase.getInstance(this).searchContent("[]");
		SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(this, cursor, new CursorSelectionListener(this, cursor));

		ImageButton buttonClose=(ImageButton)popupView.findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new CloseClickListener(this, cursor));

		ListView listViewSearch=(ListView)popupView.findViewById(R.id.listViewSearch);
		listViewSearch.setAdapter(searchResultsAdapter);

		final EditText editTextSearch=(EditText)popupView.findViewById(R.id.editTextSearch);

		// Text changes reach SearchTextWatcher along with the adapter, and touches on the field go
		// to PopupTouchListener.
		editTextSearch.addTextChangedListener(new SearchTextWatcher(this, searchResultsAdapter));
		editTextSearch.setOnTouchListener(new PopupTouchListener(this));

		searchResultsAdapter.setQueryProvider(new SearchQueryProvider(this));

		// Anchored under the search button with its own x offset resource, unlike the other two
		// popups.
		searchPopup.showAsDropDown(findViewById(R.id.buttonSearch),
				getResources().getDimensionPixelSize(R.dimen.pop_up_xoffset_search),
				getResources().getDimensionPixelSize(R.dimen.pop_up_yoffset));

		searchPopup.setOnDismissListener(new CursorPopupDismissListener(this, cursor));

	}

	final void showBookmarksPopup() {

		//clear the popup flags
		unitsPopupDismissed=false;
		searchPopupDismissed=false;
		bookmarksPopupDismissed=false;

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_bookmarks, null, false);
		bookmarksPopup = new PopupWindow(popupView, getResources().getDimensionPixelOffset(R.dimen.pop_up_width), 
				getResources().getDimensionPixelOffset(R.dimen.pop_up_height), true);

		bookmarksPopup.setBackgroundDrawable(new BitmapDrawable());
		bookmarksPopup.setTouchable(true);
		bookmarksPopup.setFocusable(false);
		bookmarksPopup.setOutsideTouchable(true);

		// The bookmarks cursor is likewise shared by the adapter, its row listener, the close
		// button listener and the dismiss listener.
		Cursor cursor=ContentDatabase.getInstance(this).getBookmarkedPages();

		BookmarksPopupListener bookmarksPopupListener=new BookmarksPopupListener(this, cursor);

		BookmarkCursorAdapter bookmarkCursorAdapter = new BookmarkCursorAdapter(this, cursor, bookmarksPopupListener);

		ListView listViewSearch=(ListView)popupView.findViewById(R.id.listViewBookmarks);
		listViewSearch.setAdapter(bookmarkCursorAdapter);

		bookmarksPopup.showAsDropDown(findViewById(R.id.buttonBookmarks),
				getResources().getDimensionPixelSize(R.dimen.pop_up_xoffset),
				getResources().getDimensionPixelSize(R.dimen.pop_up_yoffset));

		ImageButton buttonClose=(ImageButton)popupView.findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new DismissClickListener(this, cursor));

		bookmarksPopup.setOnDismissListener(new CursorDismissListener(this, cursor));

	}

	/**
	 * Goes through openPage, so a result for the page already shown starts no transaction.
	 */
	@Override
	public void openSearchResult(String selectedUnit, String selectedPageIndex,
			Boolean backToMain) {
		openPage(selectedUnit,selectedPageIndex);

	}

	@Override
	public void onBookmarkRemoved(String removedPageIndex) {

		// The comparison ignores case; when another page's bookmark is removed this method changes
		// nothing.
		if (pageIndex.equalsIgnoreCase(removedPageIndex)) {
			//the bookmark of the page shown was removed, so only refresh the current content fragment
			ContentFragment cf=(ContentFragment)getFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
			if (cf!=null) {
				cf.updateBookmarkIcon();
			}
			return;
		}

	}

	@Override
	public void onBookmarkSelected(String selectedUnit, String selectedPageIndex,
			Boolean backToMain) {

		// Unlike openPage, this replaces the content fragment even for the page already shown and
		// always slides in from the right.
		unitIndex=selectedUnit;
		pageIndex=selectedPageIndex;
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_right);
		ContentFragment contentFragment = ContentFragment.newInstance(selectedUnit, selectedPageIndex);

		// Replace the fragment in the content container
		ft.replace(R.id.content_container, contentFragment, "CONTENT_FRAGMENT");

		// Apply the changes
		ft.commit();	

	}

	/**
	 * Page change used by the selection callbacks: skips an identical position, decides the slide
	 * direction from the old and new pairs, stores the new pair, then replaces the content
	 * fragment.
	 */
	final void openPage(String newUnitIndex, String newPageIndex) {

		if (newUnitIndex.equalsIgnoreCase(unitIndex) && pageIndex.equalsIgnoreCase(newPageIndex)) {
			//this is the same page being requested, so no action required here.
			return;
		}

		// Forward when leaving the front page, when staying in the same unit from its default
		// page, or when the target is not the front page and sorts later by String order. From
		// unit 2 page 2.4 to unit 2 page 2.1 the units match and 2.1 sorts first, so it slides
		// left; any page of unit 3 slides right.
		boolean forward = (unitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER") && pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) ||
				(newUnitIndex.equalsIgnoreCase(unitIndex) && pageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) ||
				(!(newUnitIndex.equalsIgnoreCase("DEFAULT_UNIT_NUMBER") && newPageIndex.equalsIgnoreCase("DEFAULT_PAGE_INDEX")) &&
				((newUnitIndex.compareTo(unitIndex)>0) ||
				((newUnitIndex.compareTo(unitIndex)>=0) && (newPageIndex.compareTo(pageIndex)>=0))));

		//store the new pager index
		unitIndex=newUnitIndex;
		pageIndex=newPageIndex;

		// The two branches differ only in their animation pair.
		if (forward) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_right);
			// Replace the fragment in the content container
			ft.replace(R.id.content_container, ContentFragment.newInstance(unitIndex, pageIndex), "CONTENT_FRAGMENT");

			// Apply the changes
			ft.commit();	

		} else {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
			// Replace the fragment in the content container
			ft.replace(R.id.content_container, ContentFragment.newInstance(unitIndex, pageIndex), "CONTENT_FRAGMENT");

			// Apply the changes
			ft.commit();

		}
	}

	/**
	 * Once the session is open and the pending share is type 1, the current user is requested
	 * asynchronously and GraphUserCallback handles the response.
	 */
	void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened() && (shareType == 1)) {
			Request.newMeRequest(session,new GraphUserCallback(this))
			.executeAsync();
		}

	}


	@Override
	public void onShareOption(int selectedShareType, int selectedShareContentBlockIndex, String selectedSharePageIndex) {
		//code to receive the share options

		// first check whether there is an internet connection
		if (!ContentHelper.isNetworkAvailable(this)) {

			Toast.makeText(this, getResources().getString(R.string.share_no_network_detected), Toast.LENGTH_LONG).show();
			return;
		}

		//store the values
		shareType=selectedShareType;
		// Stored before branching so later callbacks and the saved instance state see the same
		// share request.
		shareContentBlockIndex=selectedShareContentBlockIndex;
		sharePageIndex=selectedSharePageIndex;

		if (shareType==1) {

			// With an open session the active session is opened again with SessionCallback;
			// otherwise the Facebook login button is asked for publish permission and then clicked
			// from code.
			if (isFacebookSessionOpen()) {
				Session.openActiveSession(this, true, new SessionCallback(this));

			} else {

				LoginButton b = (LoginButton) findViewById(R.id.facebookLoginButton);
				// Set the permissions for publish_actions
				b.setPublishPermissions("publish_actions");
				b.callOnClick();
			}

		} else if (shareType==2) {
			//SHARE VIA TWITTER

			SharedPreferences settings=getSharedPreferences("capp_user_preferences", MODE_PRIVATE);
			// A new Twitter client and background authorisation thread are set up only when both
			// stored values are missing; if either one is present the tweet dialog opens directly.
			String accessToken=settings.getString("twitter_access_token", null);
			String accessTokenSecret=settings.getString("twitter_access_token_secret", null);

			if (accessToken==null && accessTokenSecret==null) {

				ConfigurationBuilder configurationBuilder=new ConfigurationBuilder();
				configurationBuilder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
				configurationBuilder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");

				Configuration configuration = configurationBuilder.build();
				TwitterFactory factory=new TwitterFactory(configuration);
				twitter = factory.getInstance();

				// Authorisation runs off the UI thread; the Twitter callback URI is handled in
				// onNewIntent.
				Thread thread=new Thread(new TwitterAuthRunnable(this));
				thread.start();

			} else {

				showTweetDialog();

			}


		} else if (shareType==3) {

			//SHARE VIA EMAIL

			String messageBody="";
			// A page index means an email about one fact, and if that fact is missing nothing is
			// sent. Without a page index the body stays empty and the general email below is used.
			if (sharePageIndex!=null) {
				FactItem fact = ContentDatabase.getInstance(this).getContentBlock(sharePageIndex, shareContentBlockIndex);
				if (fact!=null) {
					messageBody = fact.getEmailText()+"<br/><br/><strong>"+ContentHelper.linkify(fact.getLink())+"</strong><br/><br/>"+ContentHelper.readDefaultEmail(this);
				} else {
					return;
				}	
			}

			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the choice to apps that handle email messages; the
			// HTML bodies are turned into styled text by Html.fromHtml.
			emailIntent.setType("message/rfc822");
			if (messageBody.length()==0) {
				//general email without a particular fact
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(ContentHelper.readDefaultEmail(this))); 
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.default_email_subject)); 

			} else {
				//email about a particular fact
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody)); 
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.ask_capp_email_subject)); 

			}

			try {
				startActivity(emailIntent);
			} catch (ActivityNotFoundException ex) {
				//no email client installed
				Toast.makeText(this, getString(R.string.no_email_application_found), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * True only for a non-null active session in the opened state.
	 */
	public boolean isFacebookSessionOpen() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request code 666 with RESULT_OK carries a chosen page back, and the selection is posted
		// on the content container 250 ms later. Every other result, including 666 without
		// RESULT_OK, goes to the Facebook helper.
		if (requestCode == 666 && resultCode == RESULT_OK){

			String selectedPageIndex = data.getExtras().getString("page_index");
			String selectedUnitIndex = data.getExtras().getString("unit_index");

			final Runnable mSelectUnit=new SelectUnitRunnable(this, selectedUnitIndex, selectedPageIndex);
			contentContainer.postDelayed(mSelectUnit, 250);

		} else {

			facebookHelper.onActivityResult(requestCode, resultCode, data);

		}

		// In single pane layouts the content fragment is told about every returning activity
		// result, whatever the request code.
		ContentFragment contentFragment=(ContentFragment)getFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
		if (contentFragment!=null && isSinglePane) {
			contentFragment.updateBookmarkIcon();
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		facebookHelper.onPause();

		// All three popups are dismissed so none stays attached to the window while the activity
		// is in the background; any of them may still be null if never shown.
		if (searchPopup!=null) {
			if (searchPopup.isShowing()) {
				searchPopup.dismiss();
			}
		}
		if (bookmarksPopup!=null) {
			if (bookmarksPopup.isShowing()) {
				bookmarksPopup.dismiss();
			}
		}
		if (unitsPopup!=null) {
			if (unitsPopup.isShowing()) {
				unitsPopup.dismiss();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();

	}

	/**
	 * Needs a laid-out content container, since Bitmap.createBitmap rejects a zero width or
	 * height. The container is drawn into an ARGB_8888 bitmap, shown in an overlay ImageView
	 * aligned to the bottom of the parent layout, then shrunk and moved toward the bookmarks
	 * button.
	 */
	public void animateToBookmarks() {

		//create bitmap of content view
		Bitmap b = Bitmap.createBitmap(contentContainer.getWidth(), contentContainer.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		contentContainer.layout(0, 0, contentContainer.getWidth(), contentContainer.getHeight());
		contentContainer.draw(c);

		//create image view of bitmap and add to our parent layout
		if (overlayImage==null) {
			// The overlay view is created once and reused on later calls.
			overlayImage = new ImageView(this);
		}
		overlayImage.setVisibility(View.VISIBLE);
		overlayImage.setAdjustViewBounds(true);
		overlayImage.setImageBitmap(b);
		overlayImage.setBackgroundResource(R.drawable.unit_button_purple);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		overlayImage.setLayoutParams(layoutParams);
		overlayImage.setPadding(8,8,8,8);
		parentLayout.addView(overlayImage);

		//calculate where our view should go
		ImageButton buttonBookmarks=(ImageButton)findViewById(R.id.buttonBookmarks);

		// The target is the button's horizontal centre and half the toolbar height upward; a left
		// edge of 600 and width of 48 give x 624, and a 56-pixel toolbar gives y -28.
		int bookmarkX=buttonBookmarks.getLeft()+buttonBookmarks.getWidth()/2;
		int bookmarkY=-1*(getResources().getDimensionPixelSize(R.dimen.toolbar_height)/2);

		//create animation
		AnimationSet as = new AnimationSet( false );
		// The scale to zero and the move both last 500 ms and run together, fill-after keeps the
		// end state, and FadeOutListener gets the animation events along with the bitmap.
		as.setFillAfter(true);
		ScaleAnimation sa=new ScaleAnimation(1,0,1,0);
		sa.setDuration(500);
		TranslateAnimation ta=new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, bookmarkX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, bookmarkY);
		ta.setDuration(500);
		as.addAnimation(sa);
		as.addAnimation(ta);
		as.setAnimationListener(new FadeOutListener(this, b));
		overlayImage.startAnimation(as);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		// setIntent below makes later getIntent calls return this intent instead of the launching
		// one.
		super.onNewIntent(intent);

		setIntent(intent);
		Uri oauthUri = intent.getData();

		// Only the Twitter OAuth callback is handled, and a denied parameter ends it quietly.
		// Otherwise the verifier is exchanged through the twitter field from onShareOption, and
		// the token pair is saved so later shares skip authentication.
		if(oauthUri != null && oauthUri.toString().startsWith("oauth://capp_twitter_auth")) {

			if (!oauthUri.getQueryParameterNames().contains("denied")) {

				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(oauthUri.getQueryParameter("oauth_verifier"));
					SharedPreferences.Editor e = getSharedPreferences("capp_user_preferences", MODE_PRIVATE).edit();

					e.putString("twitter_access_token", accessToken.getToken());
					e.putString("twitter_access_token_secret", accessToken.getTokenSecret());
					e.apply();

					showTweetDialog();

				} catch (TwitterException e1) {
					// A failed exchange only logs and shows a toast; nothing is stored.
					e1.printStackTrace();
					Toast.makeText(this, getString(R.string.tweet_failed), Toast.LENGTH_SHORT).show();
				}

			}

		}

	}


	/**
	 * An empty message or link falls back to default name and description strings; both arguments
	 * have to be non-null because length() is called on them, and the link path is sent as the
	 * description.
	 */
	final void shareToFacebook(String resultMessage, String linkPath) {
		Bundle params = new Bundle();

		if (resultMessage.length()!=0) {
			params.putString("name", resultMessage);
		} else {
			params.putString("name", getResources().getString(R.string.default_facebook_name));
		}

		if (linkPath.length()!=0) {

			params.putString("description", linkPath);
		} else {

			params.putString("description", getResources().getString(R.string.default_facebook_text));

		}

		params.putString("caption", getResources().getString(R.string.facebook_caption));
		params.putString("picture", getResources().getString(R.string.facebook_share_image));

		Session session = Session.getActiveSession();

		// The feed dialog uses the current active session, and ShareListener receives its
		// completion.
		new WebDialog.FeedDialogBuilder(this, session, params)
		.setOnCompleteListener(new ShareListener(this))
		.build()
		.show();

	}


	/**
	 * With no page index the dialog starts with empty text, otherwise with the fact's Twitter
	 * text; no dialog appears if that fact is missing.
	 */
	public void showTweetDialog() {

		if (sharePageIndex==null) {

			FragmentManager fm = getFragmentManager();

			TweetDialogFragment tweetDialogFragment = TweetDialogFragment.newInstance("");
			tweetDialogFragment.show(fm, null);

		} else {

			FactItem fact = ContentDatabase.getInstance(this).getContentBlock(sharePageIndex, shareContentBlockIndex);
			if (fact!=null) {
				FragmentManager fm = getFragmentManager();

				TweetDialogFragment tweetDialogFragment = TweetDialogFragment.newInstance(fact.getTwitterText());
				tweetDialogFragment.show(fm, null);

			}
		}

	}

	@Override
	public void onTweetSubmit(String selectedTweet) {

		// Posting the tweet is handed to TweetTask together with this activity.
		new TweetTask(this, selectedTweet).execute();
	}


}
