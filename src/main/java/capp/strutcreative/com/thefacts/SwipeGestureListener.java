/*
 * Turns horizontal flings into page steps on the fragment's listener. A right-to-left fling goes
 * to the next page and a left-to-right fling to the previous one.
 */
package capp.strutcreative.com.thefacts;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener { 
	final ContentFragment fragment;
    protected MotionEvent lastEvent;

    public SwipeGestureListener(ContentFragment contentfragment) {
        fragment = contentfragment;
        lastEvent = null;
    }

    public boolean onDown(MotionEvent event) {
        lastEvent = event;
        return super.onDown(event);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null != e1 && null != e2) {
	        try {
	            // A fling that moves more than 500 pixels vertically is not treated as a swipe.
	            if (Math.abs(e1.getY() - e2.getY()) > 500F) {
	                return false;
	            }
	            // A swipe needs more than 100 pixels of travel and more than 50 pixels per second.
	            // For example, moving from x=400 to x=250 at 300 px/s goes to the next page.
	            if (e1.getX() - e2.getX() > 100F
	                    && Math.abs(velocityX) > 50F) {
	                fragment.listener.onNextPage();
	                return true;
	            }
	            if (e2.getX() - e1.getX() > 100F
	                    && Math.abs(velocityX) > 50F) {
	                fragment.listener.onPreviousPage();
	                return true;
	            }
	        } catch (Exception e) {
	        	// Any error from the listener is printed, and the fling is reported as not
	        	// handled.
	        	e.printStackTrace();
	        }
        }
        return false;
    }
}
