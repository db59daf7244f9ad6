package capp.strutcreative.com.thefacts;

import com.facebook.model.GraphUser;

class UserRequestCallback implements com.facebook.an {
	final SessionCallback sessionCallback;
	
	UserRequestCallback (SessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}
	
	@Override
	public void a(GraphUser user, com.facebook.az response) {
		// Same share rules as GraphUserCallback: a null user or a null item from getContentBlock
		// means nothing is shared, and no pending page shares an empty image and caption.
		if (user != null) {
			if (sessionCallback.activity.sharePageIndex == null) {
				sessionCallback.activity.shareToFacebook("", "");
			} else {
				FactItem item = ContentDatabase.getInstance(sessionCallback.activity).getContentBlock(sessionCallback.activity.sharePageIndex, sessionCallback.activity.shareContentBlockIndex);
				if (item != null) {
					sessionCallback.activity.shareToFacebook(item.getImageName(), item.getCaption());				
				}
			}
		}
	}
}
