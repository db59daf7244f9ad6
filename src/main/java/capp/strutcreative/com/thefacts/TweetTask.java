/*
 * Posts one tweet on a background thread and then shows a toast with the result. The OAuth access
 * token and secret come from capp_user_preferences, and the consumer key and secret are fixed in
 * the code. The task holds the MainActivity reference so it can read preferences and build the
 * toast.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.strutcreative.capp.R;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Posts the tweet with the access token pair stored after the Twitter sign-in, then toasts the
 * outcome.
 */
class TweetTask extends AsyncTask<Void, Void, Boolean> {
	final MainActivity activity;
	final String tweet;

	TweetTask(MainActivity activity, String tweet) {
		this.activity = activity;
		this.tweet = tweet;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A missing token or secret is passed on as null.
		SharedPreferences settings = activity.getSharedPreferences("capp_user_preferences", Context.MODE_PRIVATE);

		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
		configurationBuilder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
		configurationBuilder.setOAuthAccessToken(settings.getString("twitter_access_token", null));
		configurationBuilder.setOAuthAccessTokenSecret(settings.getString("twitter_access_token_secret", null));

		try {
			// This call does network work, so it runs in doInBackground. A TwitterException is
			// logged and turned into false.
			new TwitterFactory(configurationBuilder.build()).getInstance().updateStatus(tweet);
			return true;
		} catch (TwitterException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// This runs on the main thread. true shows tweet_sent and false shows tweet_failed.
		Toast.makeText(activity, activity.getString(sent ? R.string.tweet_sent : R.string.tweet_failed), Toast.LENGTH_SHORT).show();
	}
}
