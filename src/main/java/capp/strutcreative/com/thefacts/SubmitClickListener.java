/*
 * Validates the update form before starting RegisterTask. Name and country must be non-empty, then
 * the email must pass isValidEmail, and each failure shows its own toast. A null
 * registrationData.userId starts mode 1, a new registration; otherwise mode 2 updates the existing
 * user.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;
import android.widget.Toast;

import com.strutcreative.capp.R;

class SubmitClickListener implements View.OnClickListener {
  final GetUpdatesActivity activity;
  
  SubmitClickListener (GetUpdatesActivity activity) {
    this.activity = activity;
  }
  
  public void onClick (View v) { //Validate some fields
		if (activity.nameEditText.getText().length() > 0 && activity.countryEditText.getText().length() > 0) {
			String email = activity.emailEditText.getText().toString();
			
			if (GetUpdatesActivity.isValidEmail(email)) {
				if (activity.registrationData.userId == null) { //New user
					new RegisterTask(activity, 1).execute();
				} else { //Existing user
					new RegisterTask(activity, 2).execute();
				}
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.invalid_email_address), Toast.LENGTH_LONG).show();
			}
		} else {
      Toast.makeText(activity, R.string.complete_all_fields, Toast.LENGTH_LONG).show();
    }
  }
}
