/*
 * Shows a contact screen whose email and website text views act as links: each tap goes through
 * onClick, which sends an ACTION_VIEW intent with a mailto or web URI so the system opens a
 * matching mail app or browser.
 */
package co.ralrarex.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockActivity;

public class ActivityContactUs extends SherlockActivity implements View.OnClickListener {

	private TextView mTvEmail,mTvWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		mTvEmail = (TextView)findViewById(R.id.contact_us_email);
		mTvWebsite = (TextView)findViewById(R.id.contact_us_website);
		mTvEmail.setOnClickListener(this);
		mTvWebsite.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		Intent intentMail,intentWebsite;
		switch (v.getId()) {
		case R.id.contact_us_email:
			intentMail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@company.example"));
			startActivity(intentMail);
			break;
		case R.id.contact_us_website:
			intentWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
			startActivity(intentWebsite);
			break;

		default:
			break;
		}
	}
}
