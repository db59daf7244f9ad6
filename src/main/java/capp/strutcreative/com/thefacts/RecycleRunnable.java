/*
 * Frees the fading overlay bitmap. FadeOutListener posts this 250 ms after the fade ends.
 */
package capp.strutcreative.com.thefacts;

class RecycleRunnable implements Runnable {
	final FadeOutListener fadeListener;
	
	RecycleRunnable(FadeOutListener fadeListener) {
		this.fadeListener = fadeListener;
	}
	
	public void run() {
		fadeListener.bitmap.recycle();
	}
}
