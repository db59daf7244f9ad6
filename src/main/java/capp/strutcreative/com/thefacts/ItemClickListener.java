/*
 * Reports a click on the list entry at a fixed position by passing that entry's unit number to the
 * fragment's listener.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

import java.util.List;

class ItemClickListener implements View.OnClickListener {
    final ContentFragment fragment;
    final List items;
    final int position;

    ItemClickListener(ContentFragment contentfragment, List list, int i) {
        fragment = contentfragment;
        items = list;
        position = i;
    }

    public void onClick(View view) {
        // The list must hold a UnitData at this position.
        fragment.listener.onItemSelected(((UnitData)items.get(position)).getUnitNumber());
    }
}
