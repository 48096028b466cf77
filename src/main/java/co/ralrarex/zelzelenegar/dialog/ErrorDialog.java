/*
 * Shows a title-less dialog with a caller-supplied title and text and a single button. The button
 * opens mLink with an ACTION_VIEW intent and then closes the dialog. dismiss is overridden so the
 * OnErrorDismissListener hears about every close, whether it comes from the button or from a
 * cancel, which also ends in dismiss. If starting the intent throws, an alert toast is shown
 * instead and the dialog still closes.
 */
package co.ralrarex.zelzelenegar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.ui.view.BaseTextView;
import co.ralrarex.zelzelenegar.widget.ToastView;

import ir.ellarix.util.Logg;

public class ErrorDialog extends Dialog implements View.OnClickListener {

    String mLink;
    private Context mContext;
    Result mResult;
    Button mButtonConfirm;
    OnErrorDismissListener mErrorDismissListener;
    BaseTextView mTextView_Title;
    BaseTextView mTextView_Text;
    String mTitle;
    String mText;

    public ErrorDialog(Context pUpdate, String pLink, String pTitle, String pText) {
        super(pUpdate, R.style.ThemeDialog);
        mLink = pLink;
        mTitle = pTitle;
        mText = pText;
        mContext = pUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logg.i("Dialog Shown");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);
        initViews();
    }

    private void initViews() {
        mButtonConfirm = (Button) findViewById(R.id.dialog_error_btn_ok);
        mTextView_Title = (BaseTextView) findViewById(R.id.dialog_error_title);
        mTextView_Text = (BaseTextView) findViewById(R.id.dialog_error_text);
        mTextView_Title.setText(mTitle);
        mTextView_Text.setText(mText);
        mButtonConfirm.setOnClickListener(this);
        mResult = Result.Cancel;
    }

    @Override
    public void dismiss() {
        // The listener runs before the window is removed, on every path that ends in dismiss,
        // including a back-press cancel.
        if (mErrorDismissListener != null) {
            mErrorDismissListener.onDismiss();
        }
        Logg.i("Dialog Dismiss");
        super.dismiss();
    }


    public void setOnDismissListener(OnErrorDismissListener purchaseErrorDismissListener) {
        this.mErrorDismissListener = purchaseErrorDismissListener;
    }


    public enum Result {
        Confirm,
        Cancel
    }

    @Override
    public void onClick(View v) {
        // The link is attempted before closing, and the dialog closes whether or not the link
        // could be opened.
        goToLink();
        dismiss();
    }

    public void goToLink() {

        // Any exception from parsing the link or starting the intent, such as no installed app
        // handling it, is caught here and turned into a toast.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(mLink));
            mContext.startActivity(i);
        } catch (Exception e) {
            ToastView.makeText(((Activity) mContext), "\u062e\u0637\u0627 \u062f\u0631 \u0627\u062c\u0631\u0627\u06cc \u0628\u0627\u0632\u0627\u0631", ToastView.STYLE_ALERT).Show();
            e.printStackTrace();
        }
    }
}
