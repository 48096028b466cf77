/*
 * Shows an about screen whose app-name line ends with the installed package's version name.
 * initViews looks up the four text views and sets the Adobe Arabic typeface on them, so it must
 * run after setContentView.
 */
package co.ralrarex.zelzelenegar.menu;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseActivity;

import com.actionbarsherlock.view.MenuItem;

public class AboutUsActivity extends BaseActivity {

	private TextView tvTitle,tvAppName,tvGroupName,tvText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// enable up button on actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_about_us);

		initViews();

		try {
			// Builds the about_us_app_name label, then a space, then the versionName that
			// PackageManager reports for this package.
			tvAppName.setText(res.getString(R.string.about_us_app_name)+" " +getPackageManager().getPackageInfo(getPackageName(),0).versionName);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			// version name unavailable; leave the app name text unchanged
		}
		
	}

	/**
	 * tvTitle and tvGroupName only get the typeface here; their text comes from the layout.
	 */
	private void initViews() {
		tvTitle 		= (TextView) findViewById(R.id.activity_about_us_tv_title);
		tvAppName 		= (TextView) findViewById(R.id.activity_about_us_tv_app_name);
		tvGroupName 	= (TextView) findViewById(R.id.activity_about_us_tv_group_name);
		tvText			= (TextView) findViewById(R.id.activity_about_us_tv_text);
		
		tvTitle			.setTypeface(mFonts.adobeArabic);
		tvText			.setTypeface(mFonts.adobeArabic);
		tvAppName		.setTypeface(mFonts.adobeArabic);
		tvGroupName		.setTypeface(mFonts.adobeArabic);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// response to click on menu items - actionbar
		switch (item.getItemId()) {
		// Finishes on the up button and then still passes the item to the superclass.
		case android.R.id.home:
			// Just finish() activity
			finish();

		}
		return super.onOptionsItemSelected(item);
	}

}
