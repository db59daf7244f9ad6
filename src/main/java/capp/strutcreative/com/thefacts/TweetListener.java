package capp.strutcreative.com.thefacts;

/**
 * The host of TweetDialogFragment implements this; it gets the text the user chose to tweet.
 */
public interface TweetListener {
	void onTweetSubmit(String tweet);
}
