/*
 * Once the layout has been measured, gives a LinearLayout a minimum height of the visible content
 * area below the toolbar, and fills its background ImageView with the unit's image file, scaled to
 * the layout width and cut to fit. After its work it unregisters itself from the view tree
 * observer, so it runs once. Any exception is printed, not thrown, and the removal is then
 * skipped, so the listener stays registered and runs again on the next layout pass.
 */
package capp.strutcreative.com.thefacts;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.strutcreative.capp.R;

@SuppressLint("NewApi")
class BackgroundImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ContentFragment fragment;
	final LinearLayout layout;
	final View view;
	final UnitData item;

	BackgroundImageLayoutListener(ContentFragment contentfragment, LinearLayout layout, View view, UnitData unitdata) {
		this.fragment = contentfragment;
		this.layout = layout;
		this.view = view;
		this.item = unitdata;
	}

	public void onGlobalLayout() {
		try {
			int layoutHeight = layout.getMeasuredHeight();
			int layoutWidth = layout.getMeasuredWidth();
			// The visible height is the window content view's height minus the toolbar dimension,
			// for example 1200 - 112 = 1088 pixels.
			int height = fragment.getActivity().getWindow().findViewById(android.R.id.content).getHeight();
			int toolbarHeight = fragment.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
			height -= toolbarHeight;
			layout.setMinimumHeight(height);
			// The image is cut to the taller of the layout and the visible content area
			if(layoutHeight >= height)
				height = layoutHeight;
			ImageView imageview = (ImageView)view.findViewById(R.id.imageViewBackground);
			// Decoding happens only while no image is set, so a later layout pass does not decode
			// the file a second time.
			if(imageview.getDrawable() == null)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				// The file is read from the app's files directory by the unit's file name. If it
				// can't be decoded, bitmap is null, and the catch below prints the exception that
				// follows.
				Bitmap bitmap = BitmapFactory.decodeFile(fragment.getActivity().getFilesDir() + "/" + item.getImageFileName(), options);
				float heightScale = (float)height / bitmap.getHeight();
				float widthScale = (float)layoutWidth / bitmap.getWidth();
				float scale = (float)layoutWidth / bitmap.getWidth();

				new Matrix().postScale(widthScale, heightScale);
				// The width becomes the layout width and the height keeps the aspect ratio: a
				// 1000x2000 bitmap in a 500-wide layout becomes 500x1000.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, layoutWidth, (int)((float)bitmap.getHeight() * scale), true);
				// When the scaled image is taller than the target height, the bottom is cut off.
				// For example, 1000 pixels are cut to 900 when height is 900.
				if(scaledBitmap.getHeight() > height) {
					scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), height);
				}

				imageview.setImageBitmap(scaledBitmap);
			}
			// removeGlobalOnLayoutListener is the name of the same call before API 16.
			if(Build.VERSION.SDK_INT >= 16) {
				layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
