package capp.strutcreative.com.thefacts;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class GraphUserCallback implements Request.GraphUserCallback {
	final MainActivity activity;
	
	GraphUserCallback (MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
		// Nothing is shared without a user. With no pending page an empty image and caption are
		// shared; otherwise the item from getContentBlock is shared, and a null item means no
		// share.
		if (user != null) {
			if (activity.sharePageIndex == null) {
				activity.shareToFacebook("", "");
			} else {
				FactItem item = ContentDatabase.getInstance(activity).getContentBlock(activity.sharePageIndex, activity.shareContentBlockIndex);
				if (item != null) {
					activity.shareToFacebook(item.getFacebookName(), item.getFacebookText());				
				}
			}
		}
	}
}
