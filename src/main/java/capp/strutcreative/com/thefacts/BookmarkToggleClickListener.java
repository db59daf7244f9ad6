/*
 * On a click, toggles the bookmark for the fragment's current page. It writes the change to
 * ContentDatabase, swaps the button's image and tells the fragment's listener the new state.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.strutcreative.capp.R;

class BookmarkToggleClickListener implements View.OnClickListener { 
	final ContentFragment fragment;
    final ContentBlock item;

    BookmarkToggleClickListener(ContentFragment contentfragment, ContentBlock contentblock) {
        fragment = contentfragment;
        item = contentblock;
    }

    /**
     * The toggle follows fragment.bookmarked, not the database. Bookmarks are keyed by page index,
     * and the view must be an ImageView.
     */
    public void onClick(View view) {
        if(fragment.bookmarked)
        {
            ContentDatabase.getInstance(fragment.getActivity()).removeBookmark(item.getPageIndex());
            ((ImageView)view).setImageDrawable(fragment.getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_off));
            // fragment.bookmarked must be kept in step, because the next click reads it to choose
            // between adding and removing.
            fragment.bookmarked = false;
            fragment.listener.setBookmarked(false);
        } else
        {
            ContentDatabase.getInstance(fragment.getActivity()).addBookmark(item.getPageIndex());
            // Only adding shows a toast; removing a bookmark gives no message.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.page_added_to_bookmarks), Toast.LENGTH_SHORT).show();
            ((ImageView)view).setImageDrawable(fragment.getResources().getDrawable(R.drawable.selector_page_header_bookmark_button_on));
            fragment.bookmarked = true;
            fragment.listener.setBookmarked(true);
        }
    }
}
