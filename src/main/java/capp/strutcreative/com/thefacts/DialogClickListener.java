/*
 * On a click, opens ShareDialogFragment with block index -1 and no page, shown through the
 * activity's fragment manager.
 */
package capp.strutcreative.com.thefacts;

import android.app.FragmentManager;
import android.view.View;

class DialogClickListener implements View.OnClickListener { 
	final ContentFragment fragment;

    DialogClickListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public void onClick(View view) {
        FragmentManager fragmentmanager = fragment.getActivity().getFragmentManager();
        ShareDialogFragment.newInstance(-1, null).show(fragmentmanager, null);
    }
}
