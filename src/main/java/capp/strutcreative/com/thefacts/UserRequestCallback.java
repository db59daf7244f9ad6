package capp.strutcreative.com.thefacts;

import com.facebook.model.GraphUser;

class UserRequestCallback implements com.facebook.an {
	final SessionCallback sessionCallback;
	
	UserRequestCallback (SessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}
	
	@Override
	public void a(GraphUser user, com.facebook.az response) {
		// Same share rules as GraphUserCallback: a null user or a null item from getNextPageIndex
		// means nothing is shared, and no pending unit shares an empty image and caption.
		if (user != null) {
			if (sessionCallback.activity.shareUnitIndex == null) {
				sessionCallback.activity.shareOnFacebook("", "");
			} else {
				FactItem item = ContentDatabase.getInstance(sessionCallback.activity).getNextPageIndex(sessionCallback.activity.shareUnitIndex, sessionCallback.activity.sharePageIndex);
				if (item != null) {
					sessionCallback.activity.shareOnFacebook(item.getImageName(), item.getCaption());				
				}
			}
		}
	}
}
