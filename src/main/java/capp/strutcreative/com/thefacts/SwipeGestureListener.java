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

    public boolean onDown(MotionEvent motionevent) {
        lastEvent = motionevent;
        return super.onDown(motionevent);
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        if (null != motionevent && null != motionevent1) {
	        try {
	            // A fling with more than 500 px of vertical travel is not treated as a page swipe.
	            if ((float)Math.abs(motionevent.getY() - motionevent1.getY()) > 500F) {
	                return false;
	            }
	            // GestureDetector gives velocity in pixels per second. Dragging more than 100 px
	            // left goes forward, and dragging right goes back.
	            if (motionevent.getX() - motionevent1.getX() > 100F
	                    && (float)Math.abs(f) > 50F) {
	                fragment.listener.onNextPage();
	                return true;
	            }
	            if (motionevent1.getX() - motionevent.getX() > 100F
	                    && (float)Math.abs(f) > 50F) {
	                fragment.listener.onPreviousPage();
	                return true;
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
        }
        // Returning false leaves the fling unconsumed.
        return false;
    }
}
