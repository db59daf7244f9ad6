package capp.strutcreative.com.thefacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlClickListener implements View.OnClickListener {
    final ContentFragment fragment;
    final String url;

    UrlClickListener(ContentFragment contentfragment, String s) {
        fragment = contentfragment;
        url = s;
    }

    public void onClick(View view) {
        String s = url;
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            s = "http://" + url;
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
    }
}
