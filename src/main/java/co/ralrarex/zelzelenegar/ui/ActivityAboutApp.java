/*
 * Shows an about screen with the app's version read from the package manager. Taps on the address
 * text or the basket image open the app's store listing, first through a store-app link and then
 * through a web page if that launch throws.
 */
package co.ralrarex.zelzelenegar.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;

import com.actionbarsherlock.app.SherlockActivity;

public class ActivityAboutApp extends SherlockActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_zelzele_nagar);
		
		TextView mTvVersion = (TextView)findViewById(R.id.activity_zelzelenegar_version);
		TextView mTvAddress = (TextView)findViewById(R.id.activity_zelzelenegar_address);
		ImageView mImgBasket = (ImageView)findViewById(R.id.activity_zelzelenegar_basket);
		mTvAddress.setOnClickListener(this);
		mImgBasket.setOnClickListener(this);
		
		try {
			// The text is the label, a space, then versionName; for example, a label "Version" and
			// a versionName of 1.2 give "Version 1.2". On either exception the view keeps its
			// layout text.
			mTvVersion.setText(getResources().getString(R.string.about_app_zelzelenegar_version)+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The two ids fall through to one case, so both views do the same thing.
			case R.id.activity_zelzelenegar_basket:
			case R.id.activity_zelzelenegar_address:
				// Open the store app, falling back to the store web page
				try{
					// If no activity handles this link scheme, startActivity throws
					// ActivityNotFoundException, and the catch then opens the web link.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=co.ralrarex.zelzelenegar"));
					startActivity(i);
				}catch(Exception e){
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/co.ralrarex.zelzelenegar/?l=fa"));
					startActivity(i);					
				}
				break;
		}
	}
}
