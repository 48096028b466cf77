/*
 * Shows a title-less, dimmed dialog using the progress layout while work runs elsewhere. The
 * cancelable flag from the constructor is applied in onCreate. The same flag decides whether the
 * back key reports through OnProgressDismissListener before the dialog closes.
 */
package co.ralrarex.zelzelenegar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import co.ralrarex.zelzelenegar.R;

public class ProgressDialog extends Dialog {

    ListView mList;
    String city_names[];
    OnProgressDismissListener mOnLoadingDismissListener;
    Boolean mIsCancelable = true;

    public ProgressDialog(Context context) {
        super(context, R.style.ThemeDialog);
    }

    /**
     * The one-argument constructor leaves the flag at true; this one lets callers make the dialog
     * ignore back and outside cancels.
     */
    public ProgressDialog(Context context, Boolean isCancelable) {
        super(context, R.style.ThemeDialog);
        mIsCancelable = isCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(mIsCancelable);
        configDialog();
        initField();
        initViews();
    }

    @SuppressLint("NewApi")
    private void configDialog() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 0.4 dims the content behind the dialog to 40 percent of full dimming.
        params.dimAmount = 0.4f;

        getWindow().setAttributes(params);
    }

    private void initField() {
    }

    private void initViews() {
    }

    /**
     * Always reports true to the listener, then closes; in this class only the back key reaches
     * it.
     */
    void doDissmis() {
        if (mOnLoadingDismissListener != null) {
            mOnLoadingDismissListener.onDismiss(true);
        }
        dismiss();
    }

    public void setOnDismissListener(OnProgressDismissListener pOnCityDismissListener) {
        this.mOnLoadingDismissListener = pOnCityDismissListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only when the dialog is cancelable, and the super call still runs
        // afterwards; otherwise the key goes straight to Dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsCancelable) {
            doDissmis();
        }
        return super.onKeyDown(keyCode, event);
    }
}
