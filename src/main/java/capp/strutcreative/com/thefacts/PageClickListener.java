package capp.strutcreative.com.thefacts;

import android.view.View;

import java.util.List;

class PageClickListener implements View.OnClickListener { 
	final ContentFragment fragment;
    final List items;
    final int position;

    PageClickListener(ContentFragment contentfragment, List list, int i) {
        fragment = contentfragment;
        items = list;
        position = i;
    }

    @Override
	public void onClick(View view) {
        // Asks for the page whose page index is at this position in the current unit. The list
        // must hold ContentBlock.
        fragment.listener.onPageSelected(fragment.unitNumber, ((ContentBlock)items.get(position)).getPageIndex());
    }
}
