/*
 * Sends every touch on its view to the fragment's gesture detector. The return value tells whether
 * the detector consumed the touch.
 */
package capp.strutcreative.com.thefacts;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener { 
	final ContentFragment fragment;

    GestureTouchListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        return fragment.gestureDetector.onTouchEvent(motionevent);
    }
}
