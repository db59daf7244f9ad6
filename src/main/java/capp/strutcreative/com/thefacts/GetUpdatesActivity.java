/*
 * Shows a form for signing up to update emails, filled in from the capp_user_preferences store.
 * The submit button and the email field's editor action hand the form to listener objects.
 * registerUser and updateUser post the fields to the content base URL plus a path, and are meant
 * to run off the main thread. On HTTP 200 they write the sent values back to the same preferences,
 * so the form shows them the next time it opens. Any other status code, or an IOException, returns
 * false and leaves the stored values as they were.
 */
package capp.strutcreative.com.thefacts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toolbar;

import com.strutcreative.capp.R;

/**
 * Registration form for update emails. A stored user id means the user registered before, and
 * submitting updates that user.
 */
public class GetUpdatesActivity extends Activity {
	EditText nameEditText;
	EditText countryEditText;
	EditText emailEditText;
	Button submitButton;
	RegistrationData registrationData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_updates);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setActionBar(toolbar);

		// A resource flag, which can differ by device configuration, locks some screens to
		// portrait.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setTitle(getString(R.string.get_updates_title));

		nameEditText = (EditText) findViewById(R.id.editTextName);
		countryEditText = (EditText) findViewById(R.id.editTextCountry);
		emailEditText = (EditText) findViewById(R.id.editTextEmail);
		submitButton = (Button) findViewById(R.id.buttonSubmit);

		// TweetTask reads this same preferences file. A missing user_id stays null, which marks a
		// user who has not registered yet.
		SharedPreferences settings = getSharedPreferences("capp_user_preferences", MODE_PRIVATE);
		registrationData = new RegistrationData(this);
		registrationData.setUserId(settings.getString("user_id", null));
		registrationData.setName(settings.getString("user_name", ""));
		registrationData.setCountry(settings.getString("user_country", ""));

		// Name and country are read back from registrationData, while email comes straight from
		// the preferences.
		nameEditText.setText(registrationData.name);
		countryEditText.setText(registrationData.country);
		emailEditText.setText(settings.getString("user_email", ""));

		submitButton.setOnClickListener(new SubmitClickListener(this));
		emailEditText.setOnEditorActionListener(new EnterKeyListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow takes the same path as the back key, so it plays the same exit
		// animation.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// This runs after finish(): no enter animation for the screen below, and this screen
		// slides out.
		overridePendingTransition(0, R.anim.slide_out_from_bottom_top);
	}

	/**
	 * matches() must cover the whole string, so an empty string or an address with extra text
	 * around it fails.
	 */
	static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Runs on RegisterTask's background thread. The server answers a new registration with the
	 * new user id.
	 */
	boolean registerUser(String name, String country, String email, String deviceModel, String deviceId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("device_model", deviceModel));
		params.add(new BasicNameValuePair("device_id", deviceId));

		try {
			HttpResponse response = post("users/register", params);
			if (response.getStatusLine().getStatusCode() == 200) {
				// On a new registration the whole response body is stored as the user id. Later
				// submits then take the update path with that id.
				saveRegistration(EntityUtils.toString(response.getEntity()), name, country, email);
				return true;
			}
		} catch (IOException e) {
			// Reported as a failed registration
		}
		return false;
	}

	boolean updateUser(String userId, String name, String country, String email) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("email", email));

		try {
			HttpResponse response = post("users/update", params);
			if (response.getStatusLine().getStatusCode() == 200) {
				// An update keeps the same user id and stores only the values that were sent.
				saveRegistration(userId, name, country, email);
				return true;
			}
		} catch (IOException e) {
			// Reported as a failed update
		}
		return false;
	}

	/**
	 * The path is appended with no separator, so the base string must end in "/" to give base +
	 * "users/register". An IOException from the network call reaches the caller, which reports it
	 * as failure. Each call creates a new DefaultHttpClient.
	 */
	private HttpResponse post(String path, List<NameValuePair> params) throws IOException {
		HttpPost httpPost = new HttpPost(getString(R.string.content_base_url) + path);
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return new DefaultHttpClient().execute(httpPost);
	}

	private void saveRegistration(String userId, String name, String country, String email) {
		// These keys are the ones onCreate reads. apply() writes to disk in the background, so the
		// method returns before the write finishes.
		SharedPreferences.Editor e = getSharedPreferences("capp_user_preferences", MODE_PRIVATE).edit();
		e.putString("user_id", userId);
		e.putString("user_name", name);
		e.putString("user_country", country);
		e.putString("user_email", email);
		e.apply();
	}
}
