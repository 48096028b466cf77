/*
 * Lets the user write a message and send it by email through an app of their choice. The send
 * button is the only view wired to onClick, which calls sendMail. sendMail uses the typed text as
 * the body, a string resource as the subject and a fixed recipient, then hands them to a chooser.
 */
package co.ralrarex.zelzelenegar.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseActivity;

import com.actionbarsherlock.view.MenuItem;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTvTitle;
	private EditText mEtEmailText;
	private Button mBtnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// enable up button on actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_contact_us);

		initViews();

		mBtnSend.setOnClickListener(this);
	}


	private void initViews() {
		mTvTitle 			= (TextView) findViewById(R.id.activity_contact_us_tv_title);
		mEtEmailText 		= (EditText) findViewById(R.id.activity_contact_us_et_text);
		mBtnSend 			= (Button) findViewById(R.id.activity_contact_us_btn_send);

		mTvTitle			.setTypeface(mFonts.adobeArabic);
		mEtEmailText		.setTypeface(mFonts.adobeArabic);
		mBtnSend			.setTypeface(mFonts.adobeArabic);
	}

	@Override
	public void onClick(View v) {
		// Only the send button is handled; clicks from other views fall to the default case and do
		// nothing.
		switch (v.getId()) {
		case R.id.activity_contact_us_btn_send:
			sendMail();
			break;

		default:
			break;
		}

	}

	/**
	 * Send your Email
	 */
	private void sendMail()
	{
		// The text is sent exactly as typed, even when it is empty.
		String mailText = mEtEmailText.getText().toString();
		String mailTitle = res.getString(R.string.contact_us_email_title);
		final String mailAddress = "support@mail.example";
		final Intent intentSendMail = new Intent(Intent.ACTION_SEND);
		// The MIME type set here decides which apps the chooser lists.
		intentSendMail.setType("plain/text");
		// EXTRA_EMAIL takes an array of addresses, and here the array holds only the one support
		// address.
		intentSendMail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {mailAddress});
		intentSendMail.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTitle);
		intentSendMail.putExtra(android.content.Intent.EXTRA_TEXT, mailText);
		// createChooser shows the app picker every time, titled with the contact_us_send string,
		// instead of using a default app.
		startActivity(Intent.createChooser(intentSendMail, res.getString(R.string.contact_us_send)));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// response to click on menu items - actionbar
		switch (item.getItemId()) {
		// The up button closes the screen, and the superclass still receives the item.
		case android.R.id.home:
			// Just finish() activity
			finish();

		}
		return super.onOptionsItemSelected(item);
	}
	
}
