package co.ralrarex.zelzelenegar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrarex.helper.ActivityContactUs;
import co.ralrarex.helper.ActivityRalrarexProducts;
import co.ralrarex.helper.HelperMethods;
import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.alarmservice.AlarmRepeatManager;
import co.ralrarex.zelzelenegar.alarmservice.NotificationAlarm;
import co.ralrarex.zelzelenegar.earthquakeparser.Earthquake;
import co.ralrarex.zelzelenegar.earthquakeparser.Internet;
import co.ralrarex.zelzelenegar.system.PreferenceOperation;
import co.ralrarex.zelzelenegar.system.StringModifiers;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Main screen: loads earthquake data and shows it as a list, with sorting
 * and searching. Shows a notice when working offline.
 */

public class ActivityMain extends SherlockActivity implements View.OnClickListener{
	
	/**
	 * Context variable to utilize inside functions
	 */
	private Context mContext;
	/**
	 * Variable for keeping earthquake data
	 */
	private static ArrayList<Earthquake> mEarthquakes;
	/**
	 * A template container for earthquake data row inside the list 
	 */
	private LinearLayout mLlItems;
	/**
	 * A button will appears when we click for search. simply it will put some searched data into the initiated list
	 */
	private Button mBtnStartSearch;
	
	/**
	 * Runs thDownload off the UI thread. refreshLoading replaces it with a new thread each time.
	 */
	private Thread getEarthquakes;
	/**
	 * Some comprehensive class for doing a bunch of functionality. starts by Helper...
	 */
	private HelperMethods mHelper;
	/**
	 * Whether the search bar is visible
	 */
	private boolean mIsSearchBarShown = false;
	/**
	 * Edit text will appears when we click for search
	 */
	private EditText mEtSearch;
	/**
	 * Whether the last search found anything
	 */
	private boolean mHasSearchResult = false;
	/**
	 * Some class to modify strings in different ways!
	 */
	private StringModifiers mModifiers;
	private PreferenceOperation prefOperate;
	/**
	 * An implicit exception variable carrier to tell user what have happened!
	 */
	private String mExceptioin;
	/**
	 * If false then start downloading, otherwise populate views from mEarthquakes
	 */
	public static boolean mIsInfoLoaded=false;
	/**
	 * Time of the last back press, to confirm closing the app
	 */
	private long backPressTime = 0;
	/**
	 * Exit confirmation toast
	 */
	private Toast toast;
	private AlarmRepeatManager alarmRepeatManager;
	/**
	 * This parameter holds the last earthquake time when closing the app
	 */
	private String lastDateTime;

	/*************************************************************************************************/
	/*
	 * This thread will send a simple statistic report to the server
	 */
	Runnable thSendData = new Runnable() {
		@Override
		public void run() {
			// Any failure is ignored. The flag below is set either way, so once stored, onCreate
			// no longer starts this.
			try {
				Internet mNet = new Internet(mContext);
				mNet.sendStatistic();
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			} catch (URISyntaxException e) {
			}
			prefOperate.setSendStatisticState(true);		
		}
	};
	
	/*
	 * This thread will download the earthquakes and mEarthquakes
	 * variable holds every earthquake data from beginning to end
	 */
	Runnable thDownload = new Runnable() {
		@Override
		public void run() {
			try {
				setSupportProgressBarIndeterminateVisibility(true);
				// mEarthquakes and mIsInfoLoaded are static, so a new ActivityMain in the same
				// process reuses the list without downloading.
				if(!mIsInfoLoaded){
					mEarthquakes = new ArrayList<Earthquake>();
					mEarthquakes = Earthquake.getAllEarthquakes(mContext);
					mIsInfoLoaded=true;
				}
				
				// An empty list shows the retry layout, and lastDateTime keeps its old value, null on
				// first load.
				if(mEarthquakes.size()>0){
					// The first item's time is what onDestroy stores as the close time.
					lastDateTime = mEarthquakes.get(0).getTime();
					// Views may only be touched on the UI thread.
					runOnUiThread(thShowContent);
				}else{
					mExceptioin = "Exception";
					runOnUiThread(thShowError);
				}
			} catch (FileNotFoundException e) {
				// These tags must match the literals tested in thShowError. FileNotFoundException
				// is reported with the network message. The specific catches must stay ahead of
				// the generic Exception.
				mExceptioin = "NetworkErrorException";
				runOnUiThread(thShowError);
			}  catch (ConnectTimeoutException e) {
				mExceptioin = "ConnectTimeoutException";
				runOnUiThread(thShowError);
			} catch (SocketTimeoutException e) {
				mExceptioin = "SocketTimeoutException";
				runOnUiThread(thShowError);
			} catch (Exception e) {
				mExceptioin = "Exception";
				runOnUiThread(thShowError);
			}
		}
	};

	/*
	 * This thread will show data in mEarthquakes which is already loaded
	 */
	Runnable thShowContent = new Runnable() {
		@Override
		public void run() {
			// Rows from an earlier load are dropped first, so a second refresh does not repeat them.
			mLlItems.removeAllViews();
			for (Earthquake earthQuake : mEarthquakes) {
				RowSingleEQInfo rowEQInfo = new RowSingleEQInfo(mContext,earthQuake);
				mLlItems.addView(rowEQInfo);					
			}
			setSupportProgressBarIndeterminateVisibility(false);
			// Checks connectivity at display time, after the rows are already shown. Two queued
			// long toasts keep the message up about twice as long.
			if(!new Internet(mContext).isConnect()){
				Toast.makeText(mContext, 
							   ActivityMain.this.getResources().getString(R.string.massage_offline_mode),
							   Toast.LENGTH_LONG).show();
				Toast.makeText(mContext, 
						   	   ActivityMain.this.getResources().getString(R.string.massage_offline_mode),
						   	   Toast.LENGTH_LONG).show();
			}
		}
	};
	/*
	 * Shows error cases of getting earthquake data with a retry button
	 */
	Runnable thShowError = new Runnable() {
		public void run() {
			// Drops any rows already added before showing the retry layout.
			mLlItems.removeAllViews();

			LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_retry_connecting, null);
			Button mBtnRetry = (Button) layout.findViewById(R.id.layout_retry_button);
			TextView mTvErrorMessage = (TextView) layout.findViewById(R.id.layout_retry_text);

			// A tag matching none of these keeps the text from the layout.
			if (mExceptioin == "Exception") {
				mTvErrorMessage.setText(R.string.layout_retry_text_e);
			} else if (mExceptioin == "SocketTimeoutException"||mExceptioin == "ConnectTimeoutException") {
				mTvErrorMessage.setText(R.string.layout_retry_text_socket);
			} else if (mExceptioin == "NetworkErrorException") {
				mTvErrorMessage.setText(R.string.layout_retry_text_network);
			}

			mLlItems.addView(layout);

			mBtnRetry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clears the loaded flag, so the retry downloads again instead of reusing
					// mEarthquakes.
					refreshLoading();
				}
			});

			setSupportProgressBarIndeterminateVisibility(false);
		}
	};
	
	/*************************************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the indeterminate progress indicator, and it must come before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		mContext = getSupportActionBar().getThemedContext();
		alarmRepeatManager = new AlarmRepeatManager(mContext);
		// The repeating alarm stays off while the app is open. onDestroy re-arms it if it is
		// enabled.
		alarmRepeatManager.cancelAlarm();
		
		setContentView(R.layout.activity_main);
		mHelper = new HelperMethods(mContext);
		prefOperate = new PreferenceOperation(mContext);
		mModifiers = new StringModifiers(mContext);
		
		new NotificationAlarm(mContext).hideNotify();
		
		mLlItems = (LinearLayout) findViewById(R.id.activity_main_quack_items);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(   
				FrameLayout.LayoutParams.FILL_PARENT,
		        FrameLayout.LayoutParams.FILL_PARENT);
		mLlItems.setLayoutParams(params);
		
		
		//this will keeps the menu items as a view and apply it to the action bar dropdown menu
		ArrayAdapter<CharSequence> mMenuArrayList = ArrayAdapter.createFromResource(
				mContext, R.array.main_menu_items,	R.layout.sherlock_spinner_dropdown_item);
		mMenuArrayList.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name_fa));
		
		// The download runs in the background. Its result reaches the screen through thShowContent
		// or thShowError.
		getEarthquakes = new Thread(thDownload);
		getEarthquakes.start();
		
		// Statistics are sent only while the stored flag is unset.
		if(!prefOperate.getSendStatisticState()){
			Thread threadSendData = new Thread(thSendData);
			threadSendData.start();
		}
		initSearchBar();		
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Any exception here, for example with lastDateTime still null, is swallowed so that
			// super.onDestroy is always reached.
			prefOperate.setApplicationCloseDateTime(mModifiers.getDateTimeEnglishFace(lastDateTime));
			if(prefOperate.getAlarmActivation())
				alarmRepeatManager.setAlarm();
			else
				alarmRepeatManager.cancelAlarm();
		}catch (Exception e){
			
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu mSubMenuSort = menu.addSubMenu(getResources().getString(R.string.sort));
		mSubMenuSort.add(getResources().getString(R.string.sort_byCityName));
		mSubMenuSort.add(getResources().getString(R.string.sort_byPower));
		mSubMenuSort.add(getResources().getString(R.string.sort_byTime));
		MenuItem subMenu1Item = mSubMenuSort.getItem();
		subMenu1Item.setIcon(R.drawable.ic_sort_inverse);
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		menu.add(getResources().getString(R.string.search)).setIcon(R.drawable.ic_search_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(getResources().getString(R.string.refresh)).setIcon(R.drawable.ic_refresh_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		menu.add(getResources().getString(R.string.main_menu_about_app)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(getResources().getString(R.string.main_menu_other_apps)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(getResources().getString(R.string.main_menu_send_to_friend)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(getResources().getString(R.string.main_menu_contact_us)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(getResources().getString(R.string.help_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(getResources().getString(R.string.setting_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Items have no ids and are matched by title, so every menu title must stay distinct. The
	 * checks are not exclusive, so an item matching several titles runs every matching branch.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		if(item.getTitle().equals(getResources().getString(R.string.refresh)))
			refreshLoading();
		
		if(item.getTitle().equals(getResources().getString(R.string.search))){
			// The keyboard is toggled together with the search bar.
			mHelper.toggleSoftInput();
			if (!mIsSearchBarShown)
				showSearchBar();
			else
				hideSearchBar();			
		}
		
		if (item.getTitle().equals(getResources().getString(R.string.sort_byCityName)))
			sortEarthquakes(1); // sort by city name
		if (item.getTitle().equals(getResources().getString(R.string.sort_byPower)))
			sortEarthquakes(2); // sort by power
		if (item.getTitle().equals(getResources().getString(R.string.sort_byTime)))
			sortEarthquakes(3); // sort by time		
		
		if (item.getTitle().equals(getResources().getString(R.string.main_menu_other_apps))){
			Intent mIntentOtherApps = new Intent(mContext, ActivityRalrarexProducts.class);
			startActivity(mIntentOtherApps);
		}
		if (item.getTitle().equals(getResources().getString(R.string.main_menu_about_app))){
			Intent inAbout = new Intent(mContext, ActivityAboutApp.class);
			startActivity(inAbout);
		}
		if (item.getTitle().equals(getResources().getString(R.string.main_menu_send_to_friend)))
			mHelper.sendApplication();
		
		if (item.getTitle().equals(getResources().getString(R.string.main_menu_contact_us))){
			Intent inContact = new Intent(mContext, ActivityContactUs.class);
			startActivity(inContact);
		}
		if (item.getTitle().equals(getResources().getString(R.string.help_title))){
			Intent inHelp = new Intent(mContext, ActivityHelp.class);
			startActivity(inHelp);
		}
		if (item.getTitle().equals(getResources().getString(R.string.setting_title))){
			Intent inSettings = new Intent(mContext, PreferenceSettings.class);
			startActivity(inSettings);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edit_text_search_et_search:
			mEtSearch.setText("");
			break;
		case R.id.edit_text_search_btn_start:
			// Blank or whitespace-only input is ignored. The trimmed text is what gets searched.
			if(mEtSearch.getText().toString().trim().length()>0)
				searchName(mEtSearch.getText().toString().trim());
			break;
		}
	}

	@Override	
	public void onBackPressed() {
		toast = Toast.makeText(mContext, this.getResources().getString(R.string.massage_exit), Toast.LENGTH_LONG);
		// While searching, Back only closes the search bar.
		if (mIsSearchBarShown)
			hideSearchBar();
		else{
			// A second press within 3.5 s exits. For example, presses at t and t+2000 exit, while
			// a press at t+4000 shows the toast again and restarts the window. backPressTime
			// starts at 0, so the first press always shows the toast.
			if (backPressTime < System.currentTimeMillis() - 3500) {
				toast.show();
				backPressTime = System.currentTimeMillis();
			}else{
			    if (toast!=null) 
			    	toast.cancel();				
			    super.onBackPressed();
			}
		}	
	}

	//When we click on search text view, an edit text will appear with 
	//two buttons: close and search ...
	
	private void initSearchBar() {
		// The custom view stays hidden until showSearchBar enables custom display.
		View mViewSearch = LayoutInflater.from(this).inflate(R.layout.edit_text_search_bar, null);
		getSupportActionBar().setCustomView(mViewSearch);
		mBtnStartSearch = (Button) mViewSearch.findViewById(R.id.edit_text_search_btn_start);
		mEtSearch = (EditText) mViewSearch.findViewById(R.id.edit_text_search_et_search);
		mEtSearch.requestFocus();
		mBtnStartSearch.setOnClickListener(this);
	}

	/**
	 * Sorts the shared static list in place, so later searches and redisplays keep this order. 1
	 * sorts by city name ascending, 2 by power descending, 3 by time descending. Any other code
	 * compares everything as equal, and the stable sort then leaves the order unchanged. Time is
	 * compared as text, not as a date.
	 */
	public void sortEarthquakes(final int sortBy) {
		mLlItems.removeAllViews();
		/*
		 * 1 = SORT_BY_CITY_NAME 2 = SORT_BY_POWER 3 = SORT_BY_TIME 
		 */
		Comparator<Earthquake> comparator = new Comparator<Earthquake>() {
			public int compare(Earthquake p1, Earthquake p2) {
				int compare = 0;

				switch (sortBy) {
					case 1: // sort by city name
						compare = p1.getDescription().compareTo(p2.getDescription());
						break;
                    case 2: // sort by power
                        compare = p2.getPower().compareTo(p1.getPower());
                        break;
                    case 3: // sort by time
                        compare = p2.getTime().compareTo(p1.getTime());
                        break;
				}
				return compare;
			}
		};
		Collections.sort(mEarthquakes, comparator);
		
		for (Earthquake quack : mEarthquakes) {
			RowSingleEQInfo rowSingle = new RowSingleEQInfo(mContext, quack);
			mLlItems.addView(rowSingle);
		}
	}
	
	/**
	 * @param value which user have typed into text box as a string
	 * This function will search about a specific earthquake data which contains this string
	 */
	private void searchName(String value){
		// Ye variants are folded to yeDef in the query only, so a description must use yeDef to
		// match a query typed with yeGo or yeSma. Ke is searched in both forms instead.
		char yeGo = 'ى';
		char yeDef = 'ي';
		char yeSma = 'ی';
		char keGo = 'ک';
		char keDef = 'ك';
		
		// Results from both ke passes are appended to the same list.
		mLlItems.removeAllViews();
		mHasSearchResult = false;
		
		if(value.contains(String.valueOf(yeGo)))
			value = value.replace(String.valueOf(yeGo), String.valueOf(yeDef));
		if(value.contains(String.valueOf(yeSma)))
			value = value.replace(String.valueOf(yeSma), String.valueOf(yeDef));
		// For example, a query containing keGo runs once as typed and once with every keGo
		// replaced by keDef.
		if(value.contains(String.valueOf(keGo))){
			populateListBySearchEntry(value);
			value = value.replace(String.valueOf(keGo), String.valueOf(keDef));
			populateListBySearchEntry(value);
		}else if(value.contains(String.valueOf(keDef))){
			populateListBySearchEntry(value);
			value = value.replace(String.valueOf(keDef), String.valueOf(keGo));
			populateListBySearchEntry(value);
		}else{
			populateListBySearchEntry(value);
		}
		
		mHelper.toggleSoftInput();
		
		// The toast shows only when no pass matched.
		if(!mHasSearchResult)
			Toast.makeText(mContext, 
						   this.getResources().getString(R.string.massage_search_not_found), 
						   Toast.LENGTH_LONG).show();
	}
	
	/**
	 * @param areaName
	 * As a private method this will do the final matching operation and list items populating
	 */
	private void populateListBySearchEntry(String areaName){
		for (Earthquake quack : mEarthquakes) {
			// Substring match against the description. It never clears the list and only ever sets
			// mHasSearchResult to true.
			if(quack.getDescription().contains(areaName)){
				RowSingleEQInfo rowSingle = new RowSingleEQInfo(mContext, quack);
				mLlItems.addView(rowSingle);
				mHasSearchResult = true;
			}
		}
	}
	private void hideSearchBar() {
		mIsSearchBarShown = false;
		mEtSearch.setFocusable(false);
		mEtSearch.setText("");
		getSupportActionBar().setDisplayShowCustomEnabled(false);
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name_fa));		
	}	
	private void showSearchBar() {
		mEtSearch.setFocusable(true);
		mEtSearch.setFocusableInTouchMode(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		mIsSearchBarShown = true;
		getSupportActionBar().setTitle(null);
	}
	
	private void refreshLoading(){
		// Forces thDownload to fetch again instead of reusing mEarthquakes.
		mIsInfoLoaded = false;
		hideSearchBar();
		mLlItems.removeAllViews();
		setSupportProgressBarIndeterminateVisibility(true);
        getEarthquakes = new Thread(thDownload);
        getEarthquakes.start();
	}
}
