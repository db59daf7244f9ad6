package capp.strutcreative.com.thefacts;

import android.content.Intent;
import android.net.Uri;

import twitter4j.auth.RequestToken;

class TwitterAuthRunnable implements Runnable {
	final MainActivity activity;
	
	TwitterAuthRunnable (MainActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		try {
			// getOAuthRequestToken makes a network request. The browser redirects to this callback
			// URL after sign-in.
			RequestToken requestToken = activity.twitter.getOAuthRequestToken("oauth://capp_twitter_auth");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL()));
			// NO_HISTORY keeps the browser page out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			activity.startActivity(intent);
		} catch (Exception exception) {
			// Failures are only printed, so the user sees no message.
			exception.printStackTrace();
		}
	}
}
