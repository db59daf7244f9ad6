/*
 * A click on its view asks the fragment's listener for the next page, in the same way
 * ActionClickListener does.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final ContentFragment fragment;

    HeaderClickListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public void onClick(View view) {
        fragment.listener.onNextPage();
    }
}
