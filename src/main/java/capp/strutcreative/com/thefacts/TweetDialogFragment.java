/*
 * Shows an editable tweet text in a dialog. The starting text is kept in the arguments bundle, so
 * it survives re-creation. The tweet button passes the current, possibly edited, text to the host
 * activity.
 */
package capp.strutcreative.com.thefacts;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.strutcreative.capp.R;

/**
 * Shows the tweet text for editing; the tweet button hands the text to the host's TweetListener.
 */
public class TweetDialogFragment extends DialogFragment implements View.OnClickListener {

	EditText editTextTweet;

	public static TweetDialogFragment newInstance(String text) {
		TweetDialogFragment f = new TweetDialogFragment();
		Bundle args = new Bundle();
		args.putString("TEXT", text);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.tweet);

		View v = inflater.inflate(R.layout.dialog_tweet, container);
		editTextTweet = (EditText) v.findViewById(R.id.editTextTweet);
		// The field is filled again from the arguments each time the view is created.
		editTextTweet.setText(getArguments().getString("TEXT"));
		v.findViewById(R.id.buttonTweet).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View view) {
		// The cast throws ClassCastException if the host activity does not implement
		// TweetListener.
		TweetListener listener = (TweetListener) getActivity();
		dismiss();
		listener.onTweetSubmit(editTextTweet.getText().toString());
	}
}
