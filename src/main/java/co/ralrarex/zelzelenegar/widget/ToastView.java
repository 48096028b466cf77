/*
 * Builds a long Toast whose view is the inflated layout_toast TextView in the naskh_bold font.
 * makeText does all the setup, and Show displays the result.
 */
package co.ralrarex.zelzelenegar.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.util.Fonts;

/**
 * A long toast drawn with layout_toast in the app's font; the style picks its background.
 */
public class ToastView {

    public static final int STYLE_INFO = 0;
    public static final int STYLE_ALERT = 1;

    private final Toast mToast;

    private ToastView(Toast toast) {
        mToast = toast;
    }

    public static ToastView makeText(Activity activity, String text, int style) {
        // The inflated root must be a TextView for this cast.
        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_toast, null);
        view.setText(text);
        view.setTypeface(new Fonts(activity).naskh_bold);
        // Only STYLE_ALERT changes the background; STYLE_INFO and any other value keep the
        // layout's own.
        if (style == STYLE_ALERT) {
            view.setBackgroundColor(Color.parseColor("#E6C62828"));
        }
        // The toast's default view is replaced by the styled one on the next line, while the
        // LENGTH_LONG duration is kept.
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.setView(view);
        return new ToastView(toast);
    }

    public void Show() {
        mToast.show();
    }
}
