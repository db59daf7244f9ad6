/*
 * Draws text in a Helvetica font from the app's assets, picked from the textStyle attribute in its
 * XML, with extra line spacing. Each font is stored in a static cache after its first load. Later
 * views reuse the loaded Typeface instead of reading the asset again. Styling happens once, in the
 * constructor, so a view built in code without attributes keeps the default font.
 */
package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.TextView;

public class HelveticaTextView extends TextView {
    /**
     * Static, so it is shared by every instance. The only keys put in are "NORMAL", "bold" and
     * "italic", so the capacity of 12 is never reached and no entry is evicted.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(12);

    public HelveticaTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Styling is skipped in the layout editor, where isInEditMode is true, and when no
        // attributes are given.
        if (attributeSet != null && !isInEditMode() && !TextUtils.isEmpty("NORMAL")) {
            // Adds 1 pixel to each line and multiplies the font's line height by 1.25.
            setLineSpacing(1f, 1.25f);
            Typeface typeface = null;
            int style = 0;

            // Scans the raw attributes for textStyle. If it appears more than once, the last value
            // wins. If it is absent, style stays 0, which equals Typeface.NORMAL. A value of 3
            // (BOLD_ITALIC) reaches the default case.
            for (int a = 0; a < attributeSet.getAttributeCount(); a++) {
                if (attributeSet.getAttributeName(a).equalsIgnoreCase("textStyle")) {
                    style = attributeSet.getAttributeIntValue(a, 0);
                }
            }

            // Only NORMAL, BOLD and ITALIC pick their own file. Combined styles such as
            // BOLD_ITALIC fall back to the normal font.
            switch (style) {
                case Typeface.NORMAL: {
                    // Each case looks up its key first and reads the asset only on a miss, storing
                    // the result for later views.
                    typeface = typefaceCache.get("NORMAL");
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(context.getAssets(), "Helvetica-Normal.ttf");
                        typefaceCache.put("NORMAL", typeface);
                    }
                } break;

                case Typeface.BOLD: {
                    typeface = typefaceCache.get("bold");
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(context.getAssets(), "Helvetica-Bold.ttf");
                        typefaceCache.put("bold", typeface);
                    }
                } break;

                case Typeface.ITALIC: {
                    typeface = typefaceCache.get("italic");
                    if (typeface == null) {
                        // The italic face comes from an .otf file, while the other two are .ttf
                        // files.
                        typeface = Typeface.createFromAsset(context.getAssets(), "Helvetica-Oblique.otf");
                        typefaceCache.put("italic", typeface);
                    }
                } break;

                default: {
                    typeface = typefaceCache.get("NORMAL");
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(context.getAssets(), "Helvetica-Normal.ttf");
                        typefaceCache.put("NORMAL", typeface);
                    }
                }
            }
            // No style argument is passed, so the weight or slant comes only from the chosen file.
            setTypeface(typeface);
            // ORs in the subpixel text flag and keeps the flags already set.
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
