/*
 * Turns a click on the view it is attached to into a request for the next page, through the
 * fragment's listener.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

class ActionClickListener implements View.OnClickListener { 
	final ContentFragment fragment;

    ActionClickListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public void onClick(View view) {
        fragment.listener.onNextPage();
    }

}
