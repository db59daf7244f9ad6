package capp.strutcreative.com.thefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static capp.strutcreative.com.thefacts.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.strutcreative.capp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import stubserver.TwitterServer;

/** Sharing a fact (email, Twitter, Facebook) and the page footer (Ask, Read more). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the ContentDatabase singleton before any insert, so the rows below go into a
        // database of this test's application.
        TestSupport.resetDatabase();
        TwitterServer.ensureRunning();
        TwitterServer.reset();
        // Session.active is static and outlives a test, so it is cleared by reflection. Each test
        // then starts with no Facebook session, and in the Session stub the next open creates a
        // fresh one.
        Field session = com.facebook.Session.class.getDeclaredField("active");
        session.setAccessible(true);
        session.set(null, null);

        TestSupport.unit("1", "Oceans");
        TestSupport.page("1", "101", "Deep water");
        FactItem fact = block(0, "fact_boxout", "Most of the ocean is unexplored.", "noaa.gov/ocean");
        fact.setEmailText("The deep sea is mostly unmapped.");
        fact.setTwitterText("Most of the ocean is unexplored");
        fact.setFacebookName("Ocean fact");
        fact.setFacebookText("Read about the deep sea");
        TestSupport.db().insertFactItem(fact);
        TestSupport.db().insertFactItem(block(1, "industry_boxout", "Careers at sea.", "example.org/careers"));
        TestSupport.storeAppData("The Facts");

        // setup() takes the activity through create, start and resume before onPageSelected loads
        // page 101 of unit 1. The idle() call then runs whatever that posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.onPageSelected("1", "101");
        idle();
    }

    /**
     * Builds a RED, share-active block of page 101 at the given position; the caller still has to
     * insert it.
     */
    private static FactItem block(int index, String type, String text, String link) {
        FactItem item = new FactItem();
        item.setPageIndex("101");
        item.setBlockIndex(index);
        item.setBlockType(type);
        item.setColour("RED");
        item.setShareStatus("active");
        item.setText(text);
        item.setLink(link);
        return item;
    }

    /** Taps a share button of the page, then a choice of the share dialog. */
    private void share(int shareButton, int choice) {
        // Each click is followed by idle() because the dialog shows only once posted work runs.
        // getLatestDialog is then the share chooser the first click opened.
        activity.findViewById(shareButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null. Buttons are TextViews, so it also finds the WebDialog stub's Share button.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        // The preferences file where the test expects the Twitter token and secret to be stored.
        return activity.getSharedPreferences("capp_user_preferences", Context.MODE_PRIVATE);
    }

    /** Follows the browser intent's URL on the stand-in and returns where it redirects. */
    private String signInRedirect() throws Exception {
        // Polled with await instead of checked once, since the browser intent may start only after
        // work that a single idle() does not finish.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://127.0.0.1:8089/oauth/authenticate?oauth_token="));
        // NO_PROXY sends the request straight to the local server. Redirects are not followed, so
        // the 302 and its Location header, the app callback URL, can be read.
        HttpURLConnection c = (HttpURLConnection) new URL(browser.getDataString()).openConnection(Proxy.NO_PROXY);
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    @Test
    public void emailSharesTheFactOrTheGeneralText() {
        // The fact box email uses the fact's email text, not its main text, adds the link and the
        // general book line, and takes the ask subject.
        share(R.id.buttonFactBoxShare, R.id.buttonShareEmail);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        String text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("The deep sea is mostly unmapped."));
        assertTrue(text, text.contains("noaa.gov/ocean"));
        assertTrue(text, text.contains("pocket book of facts"));
        assertEquals(activity.getString(R.string.ask_capp_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The footer share has no fact, so only the general text and the default subject are
        // checked.
        share(R.id.buttonPageFooterShare, R.id.buttonShareEmail);
        email = shadowOf(activity).getNextStartedActivity();
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("pocket book of facts"));
        assertEquals(activity.getString(R.string.default_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void offlineShareOnlyToasts() {
        // With no active network the share choice only shows a toast and starts nothing.
        TestSupport.setOffline();
        share(R.id.buttonFactBoxShare, R.id.buttonShareEmail);
        assertEquals(activity.getString(R.string.share_no_network_detected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void twitterSignInStoresTokenThenTweets() throws Exception {
        share(R.id.buttonFactBoxShare, R.id.buttonShareTwitter);
        String callback = signInRedirect();
        assertTrue(callback, callback.startsWith("oauth://capp_twitter_auth?oauth_token="));
        // Delivers the callback as if the browser returned to the activity. Afterwards the tokens
        // from TwitterServer are saved, and the tweet dialog opens filled with the fact's Twitter
        // text.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
        idle();
        assertEquals("1-access-token", prefs().getString("twitter_access_token", null));
        assertEquals("access-secret", prefs().getString("twitter_access_token_secret", null));
        EditText tweet = ShadowDialog.getLatestDialog().findViewById(R.id.editTextTweet);
        assertEquals("Most of the ocean is unexplored", tweet.getText().toString());

        // Signed in: the next share opens the tweet dialog at once.
        Dialog first = ShadowDialog.getLatestDialog();
        share(R.id.buttonFactBoxShare, R.id.buttonShareTwitter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != first && dialog.isShowing());
        // No browser intent this time: the saved tokens skip sign-in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.editTextTweet)).setText("Oceans are deep #facts");
        // The tweet is posted off the main thread, so the test waits for the sent toast before
        // asking the server for the last status.
        dialog.findViewById(R.id.buttonTweet).performClick();
        String sent = activity.getString(R.string.tweet_sent);
        TestSupport.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Oceans are deep #facts", TwitterServer.lastStatus());
    }

    @Test
    public void deniedTwitterSignInStoresNothing() throws Exception {
        // Denying makes the redirect carry denied= instead of a token. The callback must then save
        // nothing and open no new dialog.
        TwitterServer.setDenying(true);
        share(R.id.buttonFactBoxShare, R.id.buttonShareTwitter);
        String callback = signInRedirect();
        assertTrue(callback, callback.startsWith("oauth://capp_twitter_auth?denied="));
        Dialog before = ShadowDialog.getLatestDialog();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
        idle();
        assertNull(prefs().getString("twitter_access_token", null));
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void facebookShareLogsInAndPostsTheFact() {
        // With the session cleared in setUp, this share opens one at once in the stub. It then
        // shows the feed dialog with the fact's Facebook name and text.
        share(R.id.buttonFactBoxShare, R.id.buttonShareFacebook);
        Dialog feed = ShadowDialog.getLatestDialog();
        View root = feed.getWindow().getDecorView();
        assertNotNull(findText(root, "Ocean fact"));
        assertNotNull(findText(root, "Read about the deep sea"));
        findText(root, "Share").performClick();
        idle();
        assertEquals(activity.getString(R.string.share_to_facebook_successful), ShadowToast.getTextOfLatestToast());
        // After a successful post the pending share is cleared: sharePageIndex becomes null and
        // shareType goes back to -666.
        assertNull(activity.sharePageIndex);
        assertEquals(-666, activity.shareType);
    }

    @Test
    public void footerAskSendsEmailOrToastsWithoutEmailApp() {
        activity.findViewById(R.id.buttonPageFooterAskCapp).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(activity.getString(R.string.capp_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.ask_capp_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

        // checkActivities(true) makes startActivity throw when no activity matches the intent. The
        // app must catch this and show the no-email toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.buttonPageFooterAskCapp).performClick();
        assertEquals(activity.getString(R.string.no_email_application_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readMoreOpensTheLinkWithHttpAdded() {
        activity.findViewById(R.id.buttonReadMore).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/careers", view.getDataString());
    }
}
