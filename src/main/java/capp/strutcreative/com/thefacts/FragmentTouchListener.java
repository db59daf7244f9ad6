/*
 * Passes each touch event on its view to the fragment's gesture detector. The touch counts as
 * consumed only when the detector handled it.
 */
package capp.strutcreative.com.thefacts;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener { 
	final ContentFragment fragment;

    FragmentTouchListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        return fragment.gestureDetector.onTouchEvent(motionevent);
    }
}
