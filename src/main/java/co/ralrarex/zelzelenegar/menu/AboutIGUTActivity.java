/*
 * Shows a justified text about IGUT and a button that opens a web link from string resources in
 * another app. onCreate sets the layout before initViews so the view lookups succeed. It then
 * fills the text and routes button clicks to goToLink through the shared onClick.
 */
package co.ralrarex.zelzelenegar.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseActivity;
import co.ralrarex.zelzelenegar.ui.view.BaseButton;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.actionbarsherlock.view.MenuItem;

import ir.ellarix.JustifiedTextView;

public class AboutIGUTActivity extends BaseActivity {

	private BaseButton btnLink;
	private JustifiedTextView jTvText;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// enable up button on actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_about_igut);

		initViews();

		jTvText.setText(res.getString(R.string.about_igut_text));
		// onClick does not check which view was clicked, so any view registered with this listener
		// opens the link.
		btnLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		goToLink();
	}


	/**
	 * Make a LINK and send it as Intent with ACTION_VIEW to user app to open it in his Browser
	 */
	public void goToLink(){
		try
        {
            // The URL comes from the about_igut_website_link string resource.
            String url = mContext.getResources().getString(R.string.about_igut_website_link);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // Started without a chooser; if no app can handle the URL the call throws, and the
            // catch below handles it.
            mContext.startActivity(i);
        }
        catch (Exception e)
        {
        	// The cast assumes mContext is an Activity. The toast tells the user the link could
        	// not be made, and the stack trace is printed.
        	ToastView.makeText((Activity) mContext,"خطا در ساخت لینک", ToastView.STYLE_ALERT).Show();
            e.printStackTrace();
        }

	}


	/**
	 * Init all views from R
	 */
	private void initViews() {

		btnLink	 		= (BaseButton) findViewById(R.id.activity_about_igut_web_link);
		tvTitle 		= (TextView) findViewById(R.id.activity_about_igut_title);
		jTvText 		= (JustifiedTextView) findViewById(R.id.activity_about_igut_jtv_text);

		tvTitle			.setTypeface(mFonts.adobeArabic);
		jTvText			.setTypeFace(mFonts.adobeArabic);	
		// The size is 25 scaled pixels, so it follows the user's font-size setting.
		jTvText			.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
		jTvText			.setBackgroundColor(res.getColor(android.R.color.transparent));
	}






	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// response to click on menu items - actionbar
		switch (item.getItemId()) {
		// The up button closes this screen, and the item still reaches the superclass afterward.
		case android.R.id.home:
			// Just finish() activity
			finish();

		}
		return super.onOptionsItemSelected(item);
	}

}
