/*
 * Settings screen with three actions: clearing the cache, turning new-earthquake notifications on
 * or off, and opening a dialog to pick the minimum magnitude. The checkbox is the single place
 * where the notification state changes. Its listener stores the value in the inherited
 * preferences, starts or stops the checking service and logs an analytics event. The toggle label
 * only flips the checkbox, so it reaches the same path. The magnitude dialog is built once in
 * onCreate and reused on every click.
 */
package co.ralrarex.zelzelenegar.menu.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseActivity;
import co.ralrarex.zelzelenegar.checkneweqservice.CheckNewEqUtil;
import co.ralrarex.zelzelenegar.util.CacheManager;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.actionbarsherlock.view.MenuItem;

import ir.ellarix.util.AnalyticsUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox chkTogglePush;
	private TextView tvCleanCache, tvTogglePush, tvSelectMinMag, tvTitle;
	private SettingsEqMagDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_settings);

		initViews();

		// mContext, pref, res and mFonts are not declared in this class, so they come from
		// BaseActivity.
		dialog = new SettingsEqMagDialog(mContext);

		tvCleanCache.setOnClickListener(this);
		tvTogglePush.setOnClickListener(this);
		tvSelectMinMag.setOnClickListener(this);
		// The listener is attached before setChecked, and CompoundButton notifies only on a real
		// change. So if the layout leaves the box unchecked, a stored true state runs
		// onCheckedChanged and starts the service again. A stored false fires nothing, which
		// leaves the magnitude label enabled or disabled as the layout sets it.
		chkTogglePush.setOnCheckedChangeListener(this);
		chkTogglePush.setChecked(pref.getNotifyNewEqState());
	}

	private void initViews() {
		tvCleanCache = (TextView) findViewById(R.id.activity_settings_clean_cache);
		tvTogglePush = (TextView) findViewById(R.id.activity_settings_tv_toggle_push_state);
		tvSelectMinMag = (TextView) findViewById(R.id.activity_settings_tv_select_min_mag);
		tvTitle = (TextView) findViewById(R.id.activity_settings_title);
		chkTogglePush = (CheckBox) findViewById(R.id.activity_settings_chk_toggle_push_state);

		tvCleanCache.setTypeface(mFonts.adobeArabic);
		tvTitle.setTypeface(mFonts.adobeArabic);
		tvTogglePush.setTypeface(mFonts.adobeArabic);
		tvSelectMinMag.setTypeface(mFonts.adobeArabic);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.activity_settings_chk_toggle_push_state:
			// The minimum-magnitude choice matters only while notifications are on, so its label's
			// enabled state follows the checkbox.
			tvSelectMinMag.setEnabled(isChecked);
			pref.setNotifyNewEqState(isChecked);
			if (isChecked) {
				CheckNewEqUtil.startCheckService(mContext);
				AnalyticsUtil.sendEvent(mContext, "SettingsActivity",
						"ToggleNotification", "Enable", 0);
			} else {
				CheckNewEqUtil.stopCheckUpdateService(mContext);
				AnalyticsUtil.sendEvent(mContext, "SettingsActivity",
						"ToggleNotification", "Disable", 0);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_settings_clean_cache:
			// CacheManager does the clearing, and the success toast is shown right after that call
			// returns.
			CacheManager.claerCache(mContext);

			ToastView.makeText(
					SettingsActivity.this,
					res.getString(R.string.toast_cache_clean_successfull),
					ToastView.STYLE_INFO).Show();

			break;
		case R.id.activity_settings_tv_toggle_push_state:
			// toggle flips the checkbox, which fires onCheckedChanged, so tapping the label and
			// tapping the checkbox share one code path.
			chkTogglePush.toggle();
			break;
		case R.id.activity_settings_tv_select_min_mag:
			dialog.show();
			break;
		}
	}
}
