/*
 * After the layout is measured, sizes the full-image ImageView to the layout's width, with a
 * height that keeps the bitmap's aspect ratio. It then unregisters itself, so it runs once.
 */
package capp.strutcreative.com.thefacts;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.strutcreative.capp.R;

@SuppressLint("NewApi")
class FullImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener { 
	final ContentFragment fragment;
    final Bitmap bitmap;
    final LinearLayout layout;

    FullImageLayoutListener(ContentFragment contentfragment, LinearLayout layout, Bitmap bitmap) {
        this.fragment = contentfragment;
        this.layout = layout;
        this.bitmap = bitmap;
    }

    public void onGlobalLayout() {
        int layoutWidth = layout.getMeasuredWidth();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // The ImageView is looked up inside the layout, so it must be a descendant of that layout.
        ImageView imageview = (ImageView)layout.findViewById(R.id.imageViewFullImage);
        // (bitmapWidth * layoutWidth) / bitmapWidth comes to the layout width. The height keeps the
        // aspect ratio: an 800x600 bitmap in a 400-wide layout becomes 400x300.
        int width = (int)((bitmapWidth * layoutWidth) / bitmapWidth);
        int height = (int)((bitmapHeight * layoutWidth) / bitmapWidth);
        // New LinearLayout params replace any margins or weight the view had. A layout width of 0
        // gives a 0x0 image.
        imageview.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Removing the listener stops later layout passes from resizing the image again.
        if(Build.VERSION.SDK_INT >= 16) {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else
        {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
