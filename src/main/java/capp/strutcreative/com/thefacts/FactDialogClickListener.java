package capp.strutcreative.com.thefacts;

import android.app.FragmentManager;
import android.view.View;

import java.util.List;

class FactDialogClickListener implements View.OnClickListener { 
	final ContentFragment fragment;
    final List items;
    final int position;

    FactDialogClickListener(ContentFragment contentfragment, List list, int i) {
        fragment = contentfragment;
        items = list;
        position = i;
    }

    public void onClick(View view) {
        FragmentManager fragmentmanager = fragment.getActivity().getFragmentManager();
        // Opens the share dialog for the FactItem at this position. A null blockIndex throws; the
        // default -1 does not.
        ShareDialogFragment.newInstance(((FactItem)items.get(position)).getBlockIndex().intValue(), fragment.pageNumber).show(fragmentmanager, null);
    }
}
