/*
 * Shows an update or system notice from a ManagerNotifyItem: its change log as body, a title
 * chosen by whether it is a system message, and a button that opens the download link through a
 * chooser. initViews finds the views before the constructor fills them, and the button gets a
 * click handler only when a usable link exists.
 */
package co.ralrarex.zelzelenegar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.base.BaseDialog;

import ir.ellarix.shenasa.ManagerNotifyItem;

public class ManagerNotifyDialog extends BaseDialog implements View.OnClickListener{
	
	private TextView mTvTitle, mTvText;
	private Button mBtnSubmit;
	private String link;

	public ManagerNotifyDialog(Context context, ManagerNotifyItem item) {
		super(context, R.style.dialog_manager_notify);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_managar_notify);
		initViews();
		
		link = item.getDownloadLink();
		// if item has no url, then hide the btn
		if(item.getDownloadLink() == null || item.getDownloadLink().length() == 0 || item.getDownloadLink().equals("null")){
			mBtnSubmit.setVisibility(View.GONE);
		}else{
			mBtnSubmit.setOnClickListener(this);
		}
		
		mTvText.setText(item.getChangelogs());
		
		// System messages get a fixed title and a touch label; otherwise the title appends the
		// version name in parentheses and the button reads download.
		if (item.isSystemMessage()) {
			mTvTitle.setText(res.getString(R.string.manager_notify_title));
			mBtnSubmit.setText(res.getString(R.string.manager_notify_btn_touch));
		} else {
			mTvTitle.setText(res.getString(R.string.manager_notify_new_ver_title)+"("+item.getVersionName()+")");
			mBtnSubmit.setText(res.getString(R.string.manager_notify_btn_download));
		}
		
	}
	
	private void initViews(){
		mTvText = (TextView) findViewById(R.id.dialog_manager_notify_tv_text);
		mTvTitle = (TextView) findViewById(R.id.dialog_manager_notify_tv_title);
		mBtnSubmit = (Button) findViewById(R.id.dialog_manager_notify_btn_submit);
		
		mTvText.setTypeface(mFonts.adobeArabic);
		mTvTitle.setTypeface(mFonts.adobeArabic);
		mBtnSubmit.setTypeface(mFonts.adobeArabic);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_manager_notify_btn_submit:
			Intent intentLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			mContext.startActivity(Intent.createChooser(intentLink, ""));
			break;
		}
	}
	
}
