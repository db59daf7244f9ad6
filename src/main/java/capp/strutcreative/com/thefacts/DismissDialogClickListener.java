package capp.strutcreative.com.thefacts;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissDialogClickListener (MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The dismiss listener is removed so closing with the button does not set the flag.
		activity.unitsPopup.setOnDismissListener(null);
		activity.unitsPopup.dismiss();
	}  
}
