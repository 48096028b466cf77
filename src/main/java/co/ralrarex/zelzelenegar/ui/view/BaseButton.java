/*
 * A Button whose constructor sets the adobeArabic typeface from Fonts, so layouts get the app font
 * without code.
 */
package co.ralrarex.zelzelenegar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import co.ralrarex.zelzelenegar.util.Fonts;

/**
 * A Button in the app's font.
 */
public class BaseButton extends Button {

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(new Fonts(context).adobeArabic);
    }
}
