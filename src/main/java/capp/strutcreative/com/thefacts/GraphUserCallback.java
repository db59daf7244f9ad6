package capp.strutcreative.com.thefacts;

import com.facebook.model.GraphUser;

class GraphUserCallback implements com.facebook.an {
	final MainActivity activity;
	
	GraphUserCallback (MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(GraphUser user, com.facebook.az response) {
		// Nothing is shared without a user. With no pending page an empty image and caption are
		// shared; otherwise the item from getContentBlock is shared, and a null item means no
		// share.
		if (user != null) {
			if (activity.sharePageIndex == null) {
				activity.shareToFacebook("", "");
			} else {
				FactItem item = ContentDatabase.getInstance(activity).getContentBlock(activity.sharePageIndex, activity.shareContentBlockIndex);
				if (item != null) {
					activity.shareToFacebook(item.getImageName(), item.getCaption());				
				}
			}
		}
	}
}
