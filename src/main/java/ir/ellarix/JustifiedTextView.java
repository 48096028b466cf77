/*
 * Always right-aligns its text and, on API 26 and later, also justifies it between words; older
 * devices get plain right alignment.
 */
package ir.ellarix;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Right-to-left text set flush on both sides where the platform can justify (Android 8 on).
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.RIGHT);
        // setJustificationMode only exists from API 26, so the check keeps older devices from
        // calling it.
        if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
