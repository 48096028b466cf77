/*
 * A TextView whose constructor sets the adobeArabic typeface from Fonts, so layouts get the app
 * font without code.
 */
package co.ralrarex.zelzelenegar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.util.Fonts;

/**
 * A TextView in the app's font.
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(new Fonts(context).adobeArabic);
    }
}
