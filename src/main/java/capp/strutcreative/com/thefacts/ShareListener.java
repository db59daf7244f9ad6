package capp.strutcreative.com.thefacts;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.strutcreative.capp.R;

class ShareListener implements WebDialog.OnCompleteListener {
	final MainActivity activity;
	
	ShareListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		// The success toast needs a post_id; without one nothing shows. A cancel is silent, and
		// other errors show the network error toast.
		if (error == null) {
			if (values.getString("post_id") != null) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.share_to_facebook_successful), Toast.LENGTH_SHORT).show();
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			//Silently fail if the user canceled the dialog
			error.printStackTrace();
		} else {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.network_general_error), Toast.LENGTH_SHORT).show();
		}
		
		// Pending share state is reset on every outcome, so the next share starts with no pending
		// page.
		activity.shareType = -666;
		activity.sharePageIndex = null;
		activity.shareContentBlockIndex = -666;
	}
}
