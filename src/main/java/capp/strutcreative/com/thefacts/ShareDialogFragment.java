/*
 * Shows a three-button share dialog. The block index and page index are kept in the arguments
 * bundle, so they survive re-creation of the fragment. The tapped button becomes a type code,
 * which is passed with both indexes to the host activity.
 */
package capp.strutcreative.com.thefacts;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.strutcreative.capp.R;

/**
 * Lets the user pick Facebook, Twitter or email for a content block (-1 and a null page index
 * for the page footer), then hands the choice to the host's ShareOptionListener.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Use this instead of the constructor. The values must be in the arguments, because onClick
	 * reads them back from there.
	 */
	public static ShareDialogFragment newInstance(int contentBlockIndex, String pageIndex) {
		ShareDialogFragment f = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putInt("CONTENT_BLOCK_INDEX", contentBlockIndex);
		args.putString("PAGE_INDEX", pageIndex);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.share_dialog_title);

		View v = inflater.inflate(R.layout.dialog_share, container);
		v.findViewById(R.id.buttonShareFacebook).setOnClickListener(this);
		v.findViewById(R.id.buttonShareTwitter).setOnClickListener(this);
		v.findViewById(R.id.buttonShareEmail).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View view) {
		// Any button other than Facebook or Twitter, which here means the email button, keeps the
		// default code 3.
		int type = 3;
		if (view.getId() == R.id.buttonShareFacebook) {
			type = 1;
		} else if (view.getId() == R.id.buttonShareTwitter) {
			type = 2;
		}
		// The cast throws ClassCastException if the host activity does not implement
		// ShareOptionListener. The host is read before dismiss().
		ShareOptionListener listener = (ShareOptionListener) getActivity();
		dismiss();
		listener.onShareOption(type, getArguments().getInt("CONTENT_BLOCK_INDEX"), getArguments().getString("PAGE_INDEX"));
	}
}
