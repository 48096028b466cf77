/*
 * Gives fragment activities the same setup as the plain base activity: custom theme, Persian app
 * title styled with the bold naskh font, and EasyTracker start and stop reporting. It has no
 * options menu and no preference helper.
 */
package co.ralrarex.zelzelenegar.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.util.Fonts;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base fragment activity with shared action bar styling and analytics
 * tracking.
 */
public class BaseFragmentActivity extends SherlockFragmentActivity {

	protected Context mContext;
	protected Fonts mFonts;
	protected Resources res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate, so it is in place before any view is created.
		super.setTheme(R.style.app_custom_theme);
		super.onCreate(savedInstanceState);

		this.mContext = this;
		res = getResources();
		mFonts = new Fonts(mContext);
		EasyTracker.getInstance(mContext);

		
		getSupportActionBar().setTitle(res.getString(R.string.app_name_fa));
		
		// Uses the platform title view id when it exists and falls back to the ActionBarSherlock
		// id when getIdentifier returns 0.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		if (titleId == 0) {
			titleId = R.id.abs__action_bar_title;
		}
		TextView mAppName = (TextView) this.findViewById(titleId);
		mAppName.setTextAppearance(this.mContext, R.style.app_title);
		mAppName.setTypeface(mFonts.naskh_bold);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(mContext).activityStop(this);

    }
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(mContext).activityStart(this);
	}
}
