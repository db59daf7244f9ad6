package capp.strutcreative.com.thefacts;

/**
 * The host of ShareDialogFragment implements this. Share types: 1 Facebook, 2 Twitter, 3 email.
 */
public interface ShareOptionListener {
	void onShareOption(int type, int contentBlockIndex, String pageIndex);
}
