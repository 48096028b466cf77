/*
 * Loads the adobe_arabic and naskh_bold typefaces from assets on each construction; a missing font
 * file makes createFromAsset throw.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Fonts class
 */
public class Fonts {

    public Typeface adobeArabic, naskh_bold;

    public Fonts(Context context) {

        adobeArabic = Typeface.createFromAsset(context.getAssets(), "fonts/adobe_arabic.ttf");
        naskh_bold = Typeface.createFromAsset(context.getAssets(), "fonts/naskh_bold.ttf");

    }

}
