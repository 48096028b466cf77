/*
 * Shows the main earthquake list and lets the user filter it by magnitude or by a text search on
 * each item's reg1 value, open one item's details, open a map of the listed items, or open
 * messages. onCreate wires the pull-to-refresh list to an EarthquakeAdapter over mListEarthquakes,
 * starts background sync and, when preferences ask for it, the new-earthquake check service, then
 * may show a pending update dialog. Filters and search share one snapshot, mListEarthquakesTemp,
 * copied on first use and reset to null when search closes or the list refreshes; while it is set,
 * mListFilteringResult holds the shown items.
 */
package co.ralrarex.zelzelenegar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import co.ralrarex.zelzelenegar.activity.MessageActivity;
import co.ralrarex.zelzelenegar.base.BaseActivity;
import co.ralrarex.zelzelenegar.checkneweqservice.CheckNewEqUtil;
import co.ralrarex.zelzelenegar.dialog.ErrorDialog;
import co.ralrarex.zelzelenegar.dialog.OnErrorDismissListener;
import co.ralrarex.zelzelenegar.json.EarthquakeItem;
import co.ralrarex.zelzelenegar.map.MapAllEQFragmentActivity;
import co.ralrarex.zelzelenegar.ui.DrawableUtil;
import co.ralrarex.zelzelenegar.util.MessageUpdateSharePref;
import co.ralrarex.zelzelenegar.util.Util;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.ellarix.feedback.sync.FeedbackDatabaseVacuumSync;
import ir.ellarix.feedback.sync.FeedbacksSync;
import ir.ellarix.gcmlibrary.sync.GCMSync;
import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.service.SyncDatabaseService;
import ir.ellarix.shenasa.ManagerNotifyItem;
import ir.ellarix.util.AnalyticsUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.Setting;
import ir.ellarix.util.preference.UpdatePrefrecene;
import ir.ellarix.util.sync.SyncableObject;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mListViewEarthquakes;
	/**
	 * List handed to the adapter at creation; it is the source copied into the snapshot and the
	 * list that item clicks read from.
	 */
	private List<EarthquakeItem> mListEarthquakes = new ArrayList<EarthquakeItem>();
	/**
	 * Copy of mListEarthquakes taken by the first filter or search; null means no filter is
	 * active. Every filter pass reads from this copy rather than from what is shown, so choosing
	 * magnitude 4 after magnitude 2 re-filters the full copy instead of narrowing the earlier
	 * result.
	 */
	private List<EarthquakeItem> mListEarthquakesTemp = null;
	/**
	 * Items matched by the last filter pass, kept in step with the adapter so the map can show
	 * exactly the filtered set.
	 */
	private List<EarthquakeItem> mListFilteringResult = new ArrayList<EarthquakeItem>();
	private EarthquakeAdapter adapter;
	/**
	 * Both stay null until the menu is built, and allMenuItem stays null when Util.isApiAbove7 is
	 * false; setVisiblityForMenuItem checks for that.
	 */
	MenuItem allMenuItem, messageMenuItem;
	private InputMethodManager mImm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setTitle("");

		// Handles a launch from a push before the list is set up; the detail screen is started
		// while this activity still finishes its own setup below.
		loadEQIntent();
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run before the adapter is created, because the adapter receives
		// mListViewEarthquakes.
		initViews();

		// region ============================= Check if google play service is installed or not
		if (!Util.isPlayServicesInstall(mContext)) {
			String title = "نیازمندی نرم افزاری";
			String text = "برای افزایش کارایی برنامه بهتر است برنامه ی google play service را نصب کنید.";
			ErrorDialog dialog = new ErrorDialog(mContext, "market://details?id=com.google.android.gms", title, text);
			dialog.show();
			dialog.setOnDismissListener(new OnErrorDismissListener() {

				@Override
				public void onDismiss(){
					Logg.i("dialog dismiss");
				}
			});
		}
		// endregion

		adapter = new EarthquakeAdapter(mContext, R.layout.layout_earthquake_row, mListEarthquakes, mListViewEarthquakes);
		mListViewEarthquakes.setAdapter(adapter);

		mListViewEarthquakes.setOnItemClickListener(this);


		// These three objects are passed together to SyncDatabaseService, which is started on each
		// creation of this activity.
		ArrayList<SyncableObject> syncableObjects = new ArrayList<>();
		syncableObjects.add(new GCMSync(mContext));

		syncableObjects.add(new FeedbacksSync(mContext));
		syncableObjects.add(new FeedbackDatabaseVacuumSync(mContext));

		Setting.config("YOUR_SHENASA_APP_ID", "YOUR_MESSAGE_SERVICE_PACKAGE_ID", "YOUR_FEEDBACK_ID", false, BuildConfig.DEBUG);
		SyncDatabaseService.startService(mContext, syncableObjects);
		// The check service is started only when the shared preference reports that it needs to
		// run.
		if (pref.needToRunCheckService()) {
			CheckNewEqUtil.startCheckService(mContext);
		}

		showUpdateDialogIfNeeded();
	}

	/**
	 * When the launch extras carry push set to true, forwards all of them to
	 * EarthquakeInfoActivity. A missing bundle, or a false or absent flag, does nothing, since
	 * getBoolean returns false for a missing key.
	 */
	private void loadEQIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Boolean isFromPush = bundle.getBoolean("push");
			if (isFromPush) {
				Intent notifIntent = new Intent(mContext, EarthquakeInfoActivity.class);
				// Gives each forwarded intent a distinct action string built from the current
				// time.
				notifIntent.setAction("" + System.currentTimeMillis());
				notifIntent.putExtras(bundle);
				mContext.startActivity(notifIntent);
			}
		}
	}

	/**
	 * Shows ManagerNotifyDialog when the stored update info names a newer version code than the
	 * installed one; a stored code of 0 means nothing is stored and is skipped. Example: installed
	 * 10 and stored 12 shows the dialog, while stored 10 or 0 does not.
	 */
	private void showUpdateDialogIfNeeded() {

		ManagerNotifyItem item = new ManagerNotifyItem();
		UpdatePrefrecene pref = new UpdatePrefrecene(mContext);

		// If the package lookup fails, the version stays at Integer.MAX_VALUE, so no stored code
		// can exceed it and no dialog appears.
		int currentVersion = Integer.MAX_VALUE;
		try {
			currentVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (currentVersion < pref.getVersionCode() && pref.getVersionCode() != 0) {
			// show dialog
			item.setChangelogs(pref.getChangeLog());
			item.setDownloadLink(pref.getDownloadLink());
			item.setSystemMessage(pref.isSystemMessage());
			item.setVersionCode(pref.getVersionCode());
			item.setVersionName(pref.getVersionName());
			item.setSystemMessage(pref.isSystemMessage());

			// The preference is cleared before the dialog opens, so the same update is offered
			// once. The item was filled first, so clearing does not empty the dialog.
			pref.clear();
			ManagerNotifyDialog dialog = new ManagerNotifyDialog(mContext, item);
			dialog.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the menu so that onCreateOptionsMenu runs again and the message badge count is
		// recomputed on return from other screens.
		supportInvalidateOptionsMenu();
		// Shows the map and message items again, which search expansion hides.
		setVisiblityForMenuItem(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are told apart by title in onOptionsItemSelected; the ids 2000 to 2005 are not
		// read anywhere in this class.
		SubMenu subMenu = menu.addSubMenu(R.string.menubar_ic_filter);

		int collapsibleEditTextGroupId = 0;

		// region Add menu items
		// collapsible edittext
		subMenu.add(collapsibleEditTextGroupId, 2000, 0, R.string.menubar_ic_search).setActionView(R.layout.layout_collapsible_edittext).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// filter 2
		subMenu.add(0, 2001, 0, R.string.menubar_submenu__filter_2);
		// filter 3
		subMenu.add(0, 2002, 0, R.string.menubar_submenu__filter_3);
		// filter 4
		subMenu.add(0, 2003, 0, R.string.menubar_submenu__filter_4);
		// filter 5
		subMenu.add(0, 2004, 0, R.string.menubar_submenu__filter_5);
		// filter 6
		subMenu.add(0, 2005, 0, R.string.menubar_submenu__filter_6);

		MenuItem menuItem = subMenu.getItem();
		menuItem.setIcon(R.drawable.collections_sort);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// endregion

		// add logic to search item
		implementSearchMenu(subMenu.getItem(0));

		if(Util.isApiAbove7()) {
			allMenuItem = menu.add(R.string.menubar_ic_all_earthquakes);
			allMenuItem.setIcon(R.drawable.location_place);
			allMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// The message icon carries a drawn badge with the unseen count from getNewMessageCount.
		Drawable drawable = DrawableUtil.DrawNumber(mContext, R.drawable.ic_send_message_small, getNewMessageCount());
		messageMenuItem = menu.add(R.string.menubar_ic_message);
		messageMenuItem.setIcon(drawable);
		messageMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Unseen message count is the category's total count minus the count stored when messages were
	 * last viewed; for example, 12 minus 9 gives a badge of 3.
	 */
	private int getNewMessageCount(){
		Category category = Category.findAllCategory(mContext);

        int CurrentCount = category.getTotalCountDown();
		int LastViewCount = MessageUpdateSharePref.getInstance(mContext).getUpdateCount();

 		int UpdateedCount = CurrentCount - LastViewCount;

		Logg.i("Get Count: " + UpdateedCount);
		return UpdateedCount ;
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
	 * press.
	 */
	long lastBackPressed = 0;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by comparing the title with string resources. Each branch is
		// independent, and every selection is also passed to the superclass.
		if (item.getTitle().equals(res.getString(R.string.menubar_ic_all_earthquakes))) {
			// With no snapshot no filter is active, so the whole list goes to the map; otherwise
			// only the filtered items do.
			if(mListEarthquakesTemp == null){
				EarthquakeInfoItemStaticHolder.setListEarthquakes(mListEarthquakes);
			}else{
				EarthquakeInfoItemStaticHolder.setListEarthquakes(mListFilteringResult);
			}
			Intent intentAllEq = new Intent(mContext, MapAllEQFragmentActivity.class);
			mContext.startActivity(intentAllEq);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_ic_all_earthquakes), 0);
		}
		if(item.getTitle().equals(res.getString(R.string.menubar_ic_message))){

			Intent intentmessage = new Intent(mContext, MessageActivity.class);
			mContext.startActivity(intentmessage);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_ic_message), 0);
		}
		if (item.getTitle().equals(res.getString(R.string.menubar_submenu__filter_2))) {
			filterResultBySpecificMag(2);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_submenu__filter_2), 0);
		}
		if (item.getTitle().equals(res.getString(R.string.menubar_submenu__filter_3))) {
			filterResultBySpecificMag(3);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_submenu__filter_3), 0);
		}
		if (item.getTitle().equals(res.getString(R.string.menubar_submenu__filter_4))) {
			filterResultBySpecificMag(4);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_submenu__filter_4), 0);
		}
		if (item.getTitle().equals(res.getString(R.string.menubar_submenu__filter_5))) {
			filterResultBySpecificMag(5);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_submenu__filter_5), 0);
		}
		if (item.getTitle().equals(res.getString(R.string.menubar_submenu__filter_6))) {
			filterResultBySpecificMag(6);
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_submenu__filter_6), 0);
		}
		return super.onOptionsItemSelected(item);
	}

	private void setVisiblityForMenuItem(boolean b) {
		if (allMenuItem != null) {
			allMenuItem.setVisible(b);
		}
		if (messageMenuItem != null) {
			messageMenuItem.setVisible(b);
		}
	}

	/**
	 * Connects the search action view: expanding turns on filtering mode and shows the keyboard,
	 * each text change reruns the city search, and collapsing restores the list and the other menu
	 * items.
	 */
	private void implementSearchMenu(final MenuItem item) {
		final EditText et = (EditText) item.getActionView().findViewById(R.id.layout_collapsible_edittext_et);
		et.setTypeface(mFonts.adobeArabic);
		et.setGravity(Gravity.RIGHT);

		item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {

				adapter.setInFilteringMode(true);
				// A magnitude filter's snapshot is put back first, so dropping it makes the first
				// keystroke copy the whole list.
				if (mListEarthquakesTemp != null) searchInListByCityName("");
				mListEarthquakesTemp = null;

				Logg.i("search is open");
				et.requestFocus();
				setVisiblityForMenuItem(false);
				mImm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
				AnalyticsUtil.sendEvent(mContext, "MainActivity", "MenuItems", res.getString(R.string.menubar_ic_search), 0);
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				adapter.setInFilteringMode(false);
				// Clearing the text fires onTextChanged with an empty string, which refills the
				// adapter with every snapshot item. This must happen before the snapshot is set to
				// null below, or the search would rebuild from mListEarthquakes instead.
				if(mListEarthquakesTemp != null){
					et.setText("");
				}
				mImm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				setVisiblityForMenuItem(true);

				Logg.i("search is close");

				mListEarthquakesTemp = null;
				return true;
			}
		});

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchInListByCityName(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Refills the adapter and mListFilteringResult with the snapshot items whose reg1 contains s,
	 * matched case-sensitively. An empty s matches every item and so restores the whole snapshot.
	 * The snapshot is a separate list, so clearing the adapter does not empty what is searched.
	 */
	private void searchInListByCityName(String s) {
		if (mListEarthquakesTemp == null) mListEarthquakesTemp = new ArrayList<EarthquakeItem>(mListEarthquakes);
		adapter.clear();
		mListFilteringResult.clear();
		for (int i = 0; i < mListEarthquakesTemp.size(); i++) {
			if (mListEarthquakesTemp.get(i).getReg1().contains(s)) {
				adapter.add(mListEarthquakesTemp.get(i));
				mListFilteringResult.add(mListEarthquakesTemp.get(i));
			}
		}
	}

	/**
	 * Keeps the snapshot items whose magnitude, taken as a float, is at least mag; for mag 4,
	 * items of 3.9 and 4.0 leave only 4.0. It also turns on the adapter's filtering mode, which
	 * only closing the search turns off.
	 */
	private void filterResultBySpecificMag(float mag) {

		adapter.setInFilteringMode(true);

		if (mListEarthquakesTemp == null) mListEarthquakesTemp = new ArrayList<EarthquakeItem>(mListEarthquakes);
		adapter.clear();
		mListFilteringResult.clear();
		for (int i = 0; i < mListEarthquakesTemp.size(); i++) {
			if (Float.valueOf(mListEarthquakesTemp.get(i).getMag()) >= mag) {
				adapter.add(mListEarthquakesTemp.get(i));
				mListFilteringResult.add(mListEarthquakesTemp.get(i));
			}
		}
	}

	/**
	 * Sets the font and labels of the pull indicator and sends pull gestures to onRefresh.
	 */
	private void initViews() {
		mListViewEarthquakes = (PullToRefreshListView) findViewById(R.id.activity_main_list_view);
		mListViewEarthquakes.setShowIndicator(false);
		mListViewEarthquakes.getLoadingLayoutProxy().setTextTypeface(mFonts.adobeArabic);
		mListViewEarthquakes.getLoadingLayoutProxy().setRefreshingLabel(res.getString(R.string.refreshing));
		mListViewEarthquakes.getLoadingLayoutProxy().setReleaseLabel(res.getString(R.string.release_to_refresh));
		mListViewEarthquakes.getLoadingLayoutProxy().setPullLabel(res.getString(R.string.pull_to_refresh));
		mListViewEarthquakes.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// List positions are one above the index in mListEarthquakes, so position 1 opens index 0
		// and position 0 is ignored.
		if (position - 1 >= 0) {
			try {
				// The chosen item is handed to the detail screen through a static holder, not
				// through intent extras.
				EarthquakeInfoItemStaticHolder.setEarthquakeItem(mListEarthquakes.get(position - 1));
				Intent intentEqInfo = new Intent(mContext, EarthquakeInfoActivity.class);
				mContext.startActivity(intentEqInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AnalyticsUtil.sendEvent(mContext, "MainActivity", "EarthquakeList", mListEarthquakes.get(position - 1).getReg1(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		// A second press within 1500 ms exits; otherwise the time is stored and a hint is shown.
		// Example: presses at 0 and 1000 ms exit, while presses at 0 and 2000 ms show the hint
		// twice.
		if (lastBackPressed + 1500 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			lastBackPressed = System.currentTimeMillis();
			ToastView.makeText(this, res.getString(R.string.toast_please_press_back_again), ToastView.STYLE_INFO).Show();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Drops the snapshot so the next filter copies the list afresh, and empties the adapter
		// before downloadEarthquakeList is called.
		mListEarthquakesTemp = null;
		adapter.clear();
		adapter.downloadEarthquakeList(null);
		AnalyticsUtil.sendEvent(mContext, "MainActivity", "Functions", "refresh using PullRefreshLibrary", 0);
	}

}
