/*
 * Drives the registration screen against a local stub content server. It fills the name, country
 * and email fields and submits by button or by the keyboard send action. It then reads the
 * server's user list over plain HTTP, and the stored preferences, to see what was sent and kept.
 * Validation failures and server errors must leave the form open with no user stored. The last
 * test reaches the screen from a page footer on the main screen.
 */
package capp.strutcreative.com.thefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.EditorInfo;

import com.strutcreative.capp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ContentServer;

/** The Get updates registration screen, reached from a page footer. */
@RunWith(RobolectricTestRunner.class)
public class GetUpdatesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAll();
        TelephonyManager tm = (TelephonyManager) TestSupport.app().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadowed telephony manager reports this device id, which shows up as the last field
        // of the registered user line.
        shadowOf(tm).setDeviceId("356938035643809");
    }

    private static SharedPreferences prefs() {
        // This is the preferences file where the activity keeps user_id and the user's fields, as
        // the assertions below read them.
        return TestSupport.app().getSharedPreferences("capp_user_preferences", Context.MODE_PRIVATE);
    }

    private static String http(String path, String form) throws Exception {
        // No port is given, so port 80 is used. NO_PROXY keeps the request on the loopback address
        // whatever proxy the JVM has configured.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection(Proxy.NO_PROXY);
        // A non-null form makes this a POST with the form as its body; with null the request stays
        // a GET.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status, so a failing stub request fails the calling
        // test instead of returning text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static GetUpdatesActivity fill(String name, String country, String email) {
        // setup() runs the activity through create, start and resume, so the field references
        // exist before their texts are set.
        GetUpdatesActivity activity = Robolectric.buildActivity(GetUpdatesActivity.class).setup().get();
        activity.nameEditText.setText(name);
        activity.countryEditText.setText(country);
        activity.emailEditText.setText(email);
        return activity;
    }

    private static String awaitToast() {
        // Submission finishes off the main thread, so the test polls until some toast has appeared
        // before reading it.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newUserRegistersAndGetsAnId() throws Exception {
        GetUpdatesActivity activity = fill("Ann", "France", "ann@example.org");
        activity.submitButton.performClick();

        assertEquals(activity.getString(R.string.registration_successful), awaitToast());
        assertTrue(activity.isFinishing());
        // Each user is one line, id|name|country|email|model|device id. The first user gets id 1,
        // and the activity stores that id as user_id.
        assertEquals("1|Ann|France|ann@example.org|" + Build.MODEL + "|356938035643809\n", http("/control/users", null));
        assertEquals("1", prefs().getString("user_id", null));
    }

    @Test
    public void storedUserUpdatesWithTheSendKey() throws Exception {
        // Seeds the stub with user 1 by posting straight to the register path, using "m" and "d"
        // as device fields. The preferences then mirror that user, so the screen opens as a stored
        // user.
        http("/content/users/register", "name=Ann&country=France&email=ann%40example.org&device_model=m&device_id=d");
        prefs().edit().putString("user_id", "1").putString("user_name", "Ann")
                .putString("user_country", "France").putString("user_email", "ann@example.org").commit();

        GetUpdatesActivity activity = Robolectric.buildActivity(GetUpdatesActivity.class).setup().get();
        assertEquals("Ann", activity.nameEditText.getText().toString());
        assertEquals("ann@example.org", activity.emailEditText.getText().toString());
        activity.countryEditText.setText("Spain");
        activity.emailEditText.setText("ann@example.es");
        // The send action on the email field submits the form just as the button does.
        activity.emailEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertEquals(activity.getString(R.string.registration_successful), awaitToast());
        assertTrue(activity.isFinishing());
        // The server still holds one line with id 1. Country and email are replaced, while the
        // device fields from the seeding request remain.
        assertEquals("1|Ann|Spain|ann@example.es|m|d\n", http("/control/users", null));
        assertEquals("Spain", prefs().getString("user_country", null));
    }

    @Test
    public void emptyFieldOrBadEmailShowsToastAndSendsNothing() throws Exception {
        GetUpdatesActivity activity = fill("Ann", "", "ann@example.org");
        activity.submitButton.performClick();
        // No waiting is needed here, because the empty-field check answers at once on the click.
        assertEquals(activity.getString(R.string.complete_all_fields), ShadowToast.getTextOfLatestToast());

        activity.countryEditText.setText("France");
        // "ann@" has no domain part and must be rejected as an email address.
        activity.emailEditText.setText("ann@");
        activity.submitButton.performClick();
        assertEquals(activity.getString(R.string.invalid_email_address), ShadowToast.getTextOfLatestToast());

        // Gives any wrongly started request time to reach the stub before its user list is read as
        // empty.
        Thread.sleep(200);
        assertEquals("", http("/control/users", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverErrorKeepsTheFormOpen() throws Exception {
        // The stub now answers requests with an error, so registration cannot succeed.
        ContentServer.setFailing(true);
        GetUpdatesActivity activity = fill("Ann", "France", "ann@example.org");
        activity.submitButton.performClick();

        assertEquals(activity.getString(R.string.network_general_error), awaitToast());
        assertFalse(activity.isFinishing());
        // A failed registration stores no user id.
        assertNull(prefs().getString("user_id", null));
    }

    @Test
    public void pageFooterOpensGetUpdates() throws Exception {
        // These helpers store one unit, one page and app data, so the main screen has a page to
        // select.
        TestSupport.unit("1", "Oceans");
        TestSupport.page("1", "101", "Deep water");
        TestSupport.storeAppData("The Facts");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onPageSelected("1", "101");
        // The footer is not present immediately after selection, so the test polls for it before
        // clicking.
        TestSupport.await(() -> main.findViewById(R.id.buttonPageFooterGetUpdates) != null);
        main.findViewById(R.id.buttonPageFooterGetUpdates).performClick();

        // The shadow records the intent the click started, which names the activity it opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GetUpdatesActivity.class.getName(), next.getComponent().getClassName());
    }
}
