/*
 * Loads the fonts/traffic typeface from assets once per instance and exposes it through a public
 * field.
 */
package co.ralrarex.zelzelenegar.system;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts
{
    public Typeface font_traffic;

    public Fonts(Context mContext)
    {
        font_traffic = Typeface.createFromAsset(mContext.getAssets(), "fonts/traffic");
    }
}
