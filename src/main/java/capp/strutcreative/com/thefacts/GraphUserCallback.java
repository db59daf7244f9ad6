package capp.strutcreative.com.thefacts;

import com.facebook.model.GraphUser;

class GraphUserCallback implements com.facebook.an {
	final MainActivity activity;
	
	GraphUserCallback (MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(GraphUser user, com.facebook.az response) {
		// Nothing is shared without a user. With no pending unit an empty image and caption are
		// shared; otherwise the item from getNextPageIndex is shared, and a null item means no
		// share.
		if (user != null) {
			if (activity.shareUnitIndex == null) {
				activity.shareOnFacebook("", "");
			} else {
				FactItem item = ContentDatabase.getInstance(activity).getNextPageIndex(activity.shareUnitIndex, activity.sharePageIndex);
				if (item != null) {
					activity.shareOnFacebook(item.getImageName(), item.getCaption());				
				}
			}
		}
	}
}
