package capp.strutcreative.com.thefacts;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class UserRequestCallback implements Request.GraphUserCallback {
	final SessionCallback sessionCallback;
	
	UserRequestCallback (SessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
		// Same share rules as GraphUserCallback: a null user or a null item from getContentBlock
		// means nothing is shared, and no pending page shares an empty image and caption.
		if (user != null) {
			if (sessionCallback.activity.sharePageIndex == null) {
				sessionCallback.activity.shareToFacebook("", "");
			} else {
				FactItem item = ContentDatabase.getInstance(sessionCallback.activity).getContentBlock(sessionCallback.activity.sharePageIndex, sessionCallback.activity.shareContentBlockIndex);
				if (item != null) {
					sessionCallback.activity.shareToFacebook(item.getFacebookName(), item.getFacebookText());				
				}
			}
		}
	}
}
