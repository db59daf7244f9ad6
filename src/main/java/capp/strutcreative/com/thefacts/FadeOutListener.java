package capp.strutcreative.com.thefacts;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
	final MainActivity activity;
	
	final Bitmap bitmap;
	
	FadeOutListener(MainActivity activity, Bitmap bitmap) {
		this.activity = activity;
		
		this.bitmap = bitmap;
	}
	
	public void onAnimationStart(Animation animation) {		
	}

	/**
	 * The view is hidden, its finished animation cleared, removed and cleared of its bitmap before
	 * the recycle. The recycle is delayed 250 ms so nothing still draws the bitmap.
	 */
	public void onAnimationEnd(Animation animation) {
		activity.overlayImage.setVisibility(View.GONE);
		activity.overlayImage.clearAnimation();
		activity.parentLayout.removeView(activity.overlayImage);
		
		activity.overlayImage.setImageBitmap(null);
		
		activity.handler.postDelayed(new RecycleRunnable(this), 250);
	}

	public void onAnimationRepeat(Animation animation) {	
	}
}
