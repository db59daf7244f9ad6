/*
 * Wraps refreshContent in a Runnable so the activity's content refresh can be posted and run
 * later.
 */
package capp.strutcreative.com.thefacts;

class RefreshRunnable implements Runnable {
	final MainActivity activity;
	
	RefreshRunnable (MainActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.refreshContent();
	}
}
