/*
 * Toast subclass whose view is inflated from layout_toast, with its text styled at 16 sp in the
 * naskh_bold font. setText and show are routed to an AppMsg built from the same activity instead
 * of to Toast.
 */
package co.ralrarex.zelzelenegar.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.widget.AppMsg;

/**
 * شمای تست مقدماتی
 */
public class CustomToast extends Toast {

    private Fonts mFonts;
    private LayoutInflater inflater;

    private TextView mTvText;
    private View view;
    private AppMsg mAppMsg;

    public CustomToast(Activity context) {
        super(context);

        inflater = LayoutInflater.from(context);
        mFonts    = new Fonts(context);
        view = inflater.inflate(R.layout.layout_toast, null);
        mAppMsg = new AppMsg(context);

        setView(view);

        mTvText = (TextView) view.findViewById(R.id.layout_toast_tv_text);
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        mTvText.setTypeface(mFonts.naskh_bold);
    }

    /**
     * Text goes only to AppMsg; mTvText in the inflated view is not changed here.
     */
    public void setText(String pStrText) {
        mAppMsg.setText(pStrText);
    }

    @Override
    public void show() {
        mAppMsg.show();
    }
}
