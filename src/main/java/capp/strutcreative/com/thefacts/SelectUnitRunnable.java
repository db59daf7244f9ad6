/*
 * Keeps a unit and page index fixed at creation, so openPage can run later as a Runnable.
 */
package capp.strutcreative.com.thefacts;

class SelectUnitRunnable implements Runnable {
	final MainActivity activity;
	
	final String unitIndex, pageIndex;
	
	SelectUnitRunnable(MainActivity activity, String unitIndex, String pageIndex) {
		this.activity = activity;
		
		this.unitIndex = unitIndex;
		this.pageIndex = pageIndex;
	}
	
	public void run() {
		activity.openPage(unitIndex, pageIndex);
	}
}
