/*
 * On a click, starts GetUpdatesActivity from the fragment and replaces the default transition with
 * slide animations.
 */
package capp.strutcreative.com.thefacts;

import android.content.Intent;
import android.view.View;

import com.strutcreative.capp.R;

class GetUpdatesClickListener implements View.OnClickListener { 
	final ContentFragment fragment;

    GetUpdatesClickListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), GetUpdatesActivity.class);
        fragment.startActivity(intent);
        // overridePendingTransition applies only when it is called right after startActivity.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
    }
}
