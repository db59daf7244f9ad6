/*
 * Single-line TextView that ends overflowing text with an ellipsis and, after each measure,
 * shrinks its text size by one pixel while the last line is ellipsized. Only the two-argument
 * constructor, the one used when inflating from XML, picks a Helvetica font asset from the
 * textStyle attribute. Loaded typefaces go in a static cache shared by all instances.
 * Layout-editor previews skip all of this.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
	/**
	 * Keyed by "bold", "italic" or "NORMAL" and holding up to 12 entries, so later views reuse a
	 * loaded font instead of reading the asset again.
	 */
	private static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()) {
        	setSingleLine();
        	setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public AutoResizeTextView(Context context) {
        super(context);
        if(!isInEditMode()){
        	setSingleLine();
        	setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
        	setSingleLine();
        	setEllipsize(TextUtils.TruncateAt.END);
        }

        if (attrs != null && !isInEditMode() && !TextUtils.isEmpty("NORMAL")) {
        	int style = 0;
            for (int i = 0; i < attrs.getAttributeCount(); i++){
                // If textStyle appears more than once the last match wins; with no match, style
                // stays 0, which is Typeface.NORMAL.
                if (attrs.getAttributeName(i).equalsIgnoreCase("textStyle")) {
                    style = attrs.getAttributeIntValue(i, 0);
                }
            }

            Typeface tf;
            // Only BOLD and ITALIC get their own fonts; a combined value such as BOLD|ITALIC (3)
            // falls to the default branch and gets the normal font.
            switch (style) {
            case Typeface.BOLD:
            	tf = typefaceCache.get("bold");
            	if (tf == null) {
            		tf = Typeface.createFromAsset(context.getAssets(), "Helvetica-Bold.ttf");
            		typefaceCache.put("bold", tf);
            	}
                break;

            case Typeface.ITALIC:
            	tf = typefaceCache.get("italic");
            	if (tf == null) {
            		tf = Typeface.createFromAsset(context.getAssets(), "Helvetica-Oblique.otf");
                    typefaceCache.put("italic", tf);
            	}
                break;

            case Typeface.NORMAL:
            default:
            	tf = typefaceCache.get("NORMAL");
            	if (tf == null) {
            		tf = Typeface.createFromAsset(context.getAssets(), "Helvetica-Normal.ttf");
                    typefaceCache.put("NORMAL", tf);
            	} 
                break;
            }
            setTypeface(tf);
            setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);                
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(!isInEditMode()) {
			final Layout layout = getLayout();
			if(layout!=null){

				final int lineCount = layout.getLineCount();
				if(lineCount>0){
					// Only the last line is checked because the view is single-line, so that line
					// holds any ellipsis.
					final int ellipsisCount = layout.getEllipsisCount(lineCount-1);
					if(ellipsisCount > 0){
						final float textSize = getTextSize();

						// Example: a 20px size that still ellipsizes becomes 19px, and the view is
						// measured again with the same specs.
						setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize-1);
						super.measure(widthMeasureSpec, heightMeasureSpec);
					}
				}
			}
		}
    }

}
