/*
 * Shows the details of one earthquake, taking it either from a JSON string in the launching
 * intent's "message" extra or from the item left in EarthquakeInfoItemStaticHolder. When the
 * "push" flag is set, the Persian region keys are used and the matching notification is cleared.
 * onCreate inflates a details view and a full-screen map view, then fills the string fields from
 * the item or from the saved-instance bundle and writes them into the text views. Where Google
 * Play services are usable it also draws a small non-interactive map. Tapping that map or the map
 * menu item swaps the details view for the large map, back swaps it again, and an ad view is
 * rebuilt in onCreate and on every resume.
 */
package co.ralrarex.zelzelenegar;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.base.BaseFragmentActivity;
import co.ralrarex.zelzelenegar.json.EarthquakeItem;
import co.ralrarex.zelzelenegar.json.EarthquakeItemInfo;
import co.ralrarex.zelzelenegar.map.MapBallon;
import co.ralrarex.zelzelenegar.util.Util;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.ellarix.adservice.AdView;
import ir.ellarix.util.AnalyticsUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.SizeUtil;

import org.json.JSONObject;

public class EarthquakeInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

	private String cityName;
	private String stateName;
	private String date;
	private String time;
	private String magnitude;
	private String fullDate;
	private String latitude;
	private String longitude;
	private String fullLocation;
	private String depth;
	private String region;
	private String distances;
	private String source;

	private TextView tvCityName;
	private TextView tvDateTitle;
	private TextView tvDateText;
	private TextView tvMagTitle;
	private TextView tvMagText;
	private TextView tvLocationTitle;
	private TextView tvLocationText;
	private TextView tvDepthTitle;
	private TextView tvDepthText;
	private TextView tvRegionTitle;
	private TextView tvRegionText;
	private TextView tvDistancesTitle;
	private TextView tvDistancesText;
	private TextView tvSourceTitle;
	private TextView tvSourceText;
	private TextView tvTimeText;
	private TextView tvTimeTitle;

	private RelativeLayout mRlBackground;
	/**
	 * Background colours indexed by the whole part of the magnitude, so the ten entries cover
	 * whole parts 0 through 9.
	 */
	private int[] arrayMagColor = { R.color.magnitude_level_1, R.color.magnitude_level_2, R.color.magnitude_level_3, R.color.magnitude_level_4, R.color.magnitude_level_5,
			R.color.magnitude_level_6, R.color.magnitude_level_7, R.color.magnitude_level_8, R.color.magnitude_level_9, R.color.magnitude_level_10 };
	/**
	 * Raw JSON of the earthquake from the launching intent; when it stays null the item is read
	 * from EarthquakeInfoItemStaticHolder instead.
	 */
	private String objectString = null;
	/**
	 * When true the region names are read from the reg1_fa, reg2_fa and reg3_fa keys instead of
	 * reg1, reg2 and reg3.
	 */
	private boolean isFromPush = false;
	private Menu mMainMenu;
	/**
	 * True while mMainLayout holds the large map instead of the details view; ChangeMapLayout
	 * flips it, and the menu and back key read it.
	 */
	private Boolean mIsMapShowen = false;
	/**
	 * Applied only to the large map; setMapType toggles it between normal and satellite.
	 */
	protected int mapType = GoogleMap.MAP_TYPE_NORMAL;

	private EarthquakeItemInfo itemInfo;

	private LinearLayout llAdsHolder;
	private LinearLayout llAdContainer;
	private FrameLayout mMainLayout;
	private FrameLayout mFLMapHolder;
	private LinearLayout mLLMapClickable;
	// Layouts
	private View mMainView;
	/**
	 * Inflated once in initViews and kept so ChangeMapLayout can swap it in and out of mMainLayout
	 * without inflating again.
	 */
	private View mMapView;
	private LayoutInflater mInflater;

	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransactionManager;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras may be absent, in which case objectString stays null and the static holder
		// supplies the item.
		Bundle bundle = this.getIntent().getExtras();
		mInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);

		if (bundle != null) {
			objectString = bundle.getString("message");
			isFromPush = bundle.getBoolean("push");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_earthquakeinfo_new);

		// Must run before populateValues and showMap, which write to the views it looks up.
		initViews();

		// Only a fresh start builds the item; after recreation the thirteen strings come back from
		// the bundle written in onSaveInstanceState, and itemInfo is left unassigned.
		if (savedInstanceState == null) {
			if (objectString != null) {
				try {
					JSONObject objItem = new JSONObject(objectString);

					// Region names: Arabic yeh is replaced by Persian yeh
					EarthquakeItem item = new EarthquakeItem(objItem.getString("id"), isFromPush ? objItem.getString("reg1_fa").replace("ي", "ی")
							: objItem.getString("reg1").replace("ي", "ی"), objItem.getString("dis1"), isFromPush ? objItem.getString("reg2_fa").replace("ي", "ی")
							: objItem.getString("reg2").replace("ي", "ی"), objItem.getString("dis2"), isFromPush ? objItem.getString("reg3_fa").replace("ي", "ی")
							: objItem.getString("reg3").replace("ي", "ی"), objItem.getString("dis3"), objItem.getString("mag"), objItem.getString("dep"), objItem.getString("long"),
							objItem.getString("lat"), objItem.getString("date"));

					itemInfo = new EarthquakeItemInfo(item);

					// The earthquake id doubles as the notification id, so this quake's
					// notification is dismissed; a non-numeric id throws and ends the activity
					// through the catch below.
					NotificationManager notificationManager = (NotificationManager) (mContext.getSystemService(NOTIFICATION_SERVICE));
					notificationManager.cancel(Integer.valueOf(item.getId()).intValue());

					AnalyticsUtil.sendEvent(mContext, "EarthquakeInfoActivity", "Notification", itemInfo.getCityName(), 0L);
				} catch (Exception e) {
					// A missing JSON key or bad id closes the screen, and the return keeps the
					// rest of onCreate from using the unset fields.
					finish();
					return;
				}
			} else {
				// Relies on the caller having stored the item in the static holder before starting
				// this activity.
				itemInfo = new EarthquakeItemInfo(EarthquakeInfoItemStaticHolder.getEarthquakeItem());
				AnalyticsUtil.sendEvent(mContext, "EarthquakeInfoActivity", "FromMainActivity", itemInfo.getCityName(), 0L);
			}

			// Copied into plain strings so onSaveInstanceState can store them and the rest of the
			// class never needs itemInfo.
			cityName = itemInfo.getCityName();
			stateName = itemInfo.getStateName();
			date = itemInfo.getDate();
			time = itemInfo.getTime();
			magnitude = itemInfo.getMagnitude();
			fullDate = itemInfo.getFullDate();
			latitude = itemInfo.getLatitude();
			longitude = itemInfo.getLongitude();
			fullLocation = itemInfo.getFullLocation();
			depth = itemInfo.getDepth();
			region = itemInfo.getRegion();
			distances = itemInfo.getDistances();
			source = itemInfo.getSource();
		} else {
			cityName = savedInstanceState.getString("cityName");
			stateName = savedInstanceState.getString("stateName");
			date = savedInstanceState.getString("date");
			time = savedInstanceState.getString("time");
			magnitude = savedInstanceState.getString("magnitude");
			fullDate = savedInstanceState.getString("fullDate");
			latitude = savedInstanceState.getString("latitude");
			longitude = savedInstanceState.getString("longitude");
			fullLocation = savedInstanceState.getString("fullLocation");
			depth = savedInstanceState.getString("depth");
			region = savedInstanceState.getString("region");
			distances = savedInstanceState.getString("distances");
			source = savedInstanceState.getString("source");
		}

		// Also colours mRlBackground from the magnitude, so magnitude must parse as a number.
		populateValues();

		// Reset because the layout always starts with the details view attached, even after
		// recreation.
		mIsMapShowen = false;
		// Same check as in onCreateOptionsMenu, so the map menu items appear only when the small
		// map was attempted.
		if (Util.isApiAbove7() && Util.isPlayServicesInstall(mContext)) {
			showMap();
		} else {
			hideMap();
		}
		showAd();
	}

	private void hideMap() {
		mFLMapHolder.setVisibility(View.GONE);
	}

	/**
	 * Truncates the magnitude toward zero to pick a colour: "4.7" becomes 4.7f, then 4, selecting
	 * arrayMagColor[4], which is magnitude_level_5. A null layout leaves the background unchanged.
	 */
	private void generateMagnitudeLevelColor(String magNum, RelativeLayout rlMagLevel) {

		float mag = Float.valueOf(magNum);
		int magni = (int) mag;
		if (rlMagLevel != null) {
			rlMagLevel.setBackgroundResource(arrayMagColor[magni]);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys written here must match those read in onCreate's restore branch.
		super.onSaveInstanceState(outState);

		outState.putString("cityName", cityName);
		outState.putString("stateName", stateName);
		outState.putString("date", date);
		outState.putString("time", time);
		outState.putString("magnitude", magnitude);
		outState.putString("fullDate", fullDate);
		outState.putString("latitude", latitude);
		outState.putString("longitude", longitude);
		outState.putString("fullLocation", fullLocation);
		outState.putString("depth", depth);
		outState.putString("region", region);
		outState.putString("distances", distances);
		outState.putString("source", source);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMainMenu = menu;

		// Items are added without ids, so onOptionsItemSelected tells them apart by comparing
		// titles.
		MenuItem item1 = menu.add(R.string.share);
		item1.setIcon(R.drawable.social_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		if (Util.isApiAbove7() && Util.isPlayServicesInstall(mContext)) {
			// The satellite toggle is offered only while the large map is shown; ChangeMapLayout
			// invalidates the menu so this method runs again after each swap.
			if (mIsMapShowen) {
				MenuItem itemMapMode = menu.add(R.string.map_mode_sattelite);
				itemMapMode.setIcon(R.drawable.location_web_site).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			MenuItem itemShowMap = menu.add(R.string.map_show);
			itemShowMap.setIcon(R.drawable.location_map).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// finish() does not return from this method, so the title checks below still run for the
		// home item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		if (item.getTitle().equals(res.getString(R.string.share))) {
			// The text is the prefix string and magnitude, then the full date on a new line, then
			// the city name and suffix string on a third line, with the sign-off string appended.
			String shareText = res.getString(R.string.share_text_first_row_before) + " " + magnitude + "\n" + fullDate + "\n" + cityName + " " + res.getString(R.string.share_text_first_row_after);
			shareText += (res.getString(R.string.share_text_send_by_us));
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/*");
			intentShare.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(intentShare, res.getString(R.string.share)));
			AnalyticsUtil.sendEvent(mContext, "EarthquakeInfoActivity", "share", shareText, 0L);
		}
		// Switches the large map between normal and satellite and redraws it.
		if (item.getTitle().equals(res.getString(R.string.map_mode_sattelite))) {

			setMapType();
			AnalyticsUtil.sendEvent(mContext, "BaseMapFragmentActivity", "MapType", "Sattelite", 0L);
		}
		if (item.getTitle().equals(res.getString(R.string.map_show))) {

			ChangeMapLayout();
			AnalyticsUtil.sendEvent(mContext, "EarthquakeInfoActivity", "show_map", cityName, 0L);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles rather than sets: satellite becomes normal, and any other type becomes satellite.
	 */
	private void setMapType() {
		if (mapType == GoogleMap.MAP_TYPE_SATELLITE)
			mapType = GoogleMap.MAP_TYPE_NORMAL;
		else
			mapType = GoogleMap.MAP_TYPE_SATELLITE;

		// Reapplies the type to the large map, adds its marker again and moves the camera.
		showMapBig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showAd();
	}

	/**
	 * removeAllViews clears whichever view is attached before the other is added, so mMainLayout
	 * holds exactly one of mMainView and mMapView.
	 */
	private void ChangeMapLayout() {
		if (!mIsMapShowen) {
			mMainLayout.removeAllViews();
			showMapBig();
			mMainLayout.addView(mMapView);
		} else {
			mMainLayout.removeAllViews();
			mMainLayout.addView(mMainView);
		}
		mIsMapShowen = !mIsMapShowen;
		// Rebuilds the menu so the satellite item appears or disappears with the new state.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {

		// While the large map is shown, back returns to the details view instead of leaving the
		// activity.
		if (mIsMapShowen) {
			ChangeMapLayout();
		} else {
			super.onBackPressed();
		}
	}

	private void populateValues() {

		// Each value gets a leading space; the depth also gets a fixed suffix appended.
		tvCityName.setText(" " + cityName);
		tvDateText.setText(" " + date);
		tvTimeText.setText(" " + time + " ");
		tvMagText.setText(" " + magnitude + " ");
		tvLocationText.setText(" " + fullLocation);
		tvDepthText.setText(" " + depth + " کیلومتری");
		tvRegionText.setText(" " + region);
		tvDistancesText.setText(" " + distances);
		tvSourceText.setText(" " + source);

		generateMagnitudeLevelColor(magnitude, mRlBackground);
	}

	private void initViews() {
		mMainLayout = (FrameLayout) findViewById(R.id.activity_earthquakeinfo_main_layout);
		// Both layouts are inflated without a parent; only mMainView is attached at first, and
		// mMapView waits for ChangeMapLayout.
		mMainView = mInflater.inflate(R.layout.activity_earthquakeinfo_old, null);
		mMapView = mInflater.inflate(R.layout.activity_earthquakeinfo_mapfragment, null);

		mMainLayout.addView(mMainView);

		// The text views are looked up inside mMainView, because that view is detached whenever
		// the large map is shown.
		mRlBackground = (RelativeLayout) mMainView.findViewById(R.id.activity_earthquakeinfo_rl_bg);
		tvCityName = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_city_name);
		tvDateTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_date_title);
		tvDateText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_date_text);
		tvMagTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_mag_title);
		tvMagText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_mag_text);
		tvLocationTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_location_title);
		tvLocationText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_location_text);
		tvDepthTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_depth_title);
		tvDepthText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_depth_text);
		tvRegionTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_region_title);
		tvRegionText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_region_text);
		tvDistancesTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_distances_title);
		tvDistancesText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_distances_text);
		tvSourceTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_source_title);
		tvSourceText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_source_text);
		tvTimeText = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_time_text);
		tvTimeTitle = (TextView) mMainView.findViewById(R.id.activity_earthquakeinfo_tv_time_title);
		// These are looked up through the activity, which searches the whole content view
		// including the attached mMainView.
		llAdsHolder = (LinearLayout) findViewById(R.id.layout_row_message_ll_adsholder);
		llAdContainer = (LinearLayout) findViewById(R.id.ad_view_container);

		mFLMapHolder = (FrameLayout) findViewById(R.id.activity_earthquakeinfo_fl_map_holder);
		mLLMapClickable = (LinearLayout) findViewById(R.id.activity_earthquakeinfo_ll_map_clickable);

		// Tapping the small-map overlay opens the large map through onClick.
		mLLMapClickable.setOnClickListener(this);

		tvCityName.setTypeface(mFonts.adobeArabic);
		tvDateTitle.setTypeface(mFonts.adobeArabic);
		tvDateText.setTypeface(mFonts.adobeArabic);
		tvMagTitle.setTypeface(mFonts.adobeArabic);
		tvMagText.setTypeface(mFonts.adobeArabic);
		tvLocationTitle.setTypeface(mFonts.adobeArabic);
		tvLocationText.setTypeface(mFonts.adobeArabic);
		tvDepthTitle.setTypeface(mFonts.adobeArabic);
		tvDepthText.setTypeface(mFonts.adobeArabic);
		tvRegionTitle.setTypeface(mFonts.adobeArabic);
		tvRegionText.setTypeface(mFonts.adobeArabic);
		tvDistancesTitle.setTypeface(mFonts.adobeArabic);
		tvDistancesText.setTypeface(mFonts.adobeArabic);
		tvSourceTitle.setTypeface(mFonts.adobeArabic);
		tvSourceText.setTypeface(mFonts.adobeArabic);
		tvTimeText.setTypeface(mFonts.adobeArabic);
		tvTimeTitle.setTypeface(mFonts.adobeArabic);
	}

	private void showMap() {
		// Draws the small preview map at zoom 3 with gestures and zoom controls turned off, so it
		// only marks the location.
		SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_earthquakeinfo_map);
		GoogleMap map = fragment.getMap();
		float cameraZoom = 3;
		// getMap returns null when the map cannot be created; the preview area is then hidden and
		// a toast is shown.
		if (map == null) {
			mFLMapHolder.setVisibility(View.GONE);
			ToastView.makeText(this, res.getString(R.string.toast_gms_not_available), ToastView.STYLE_INFO).Show();
		} else {
			map.getUiSettings().setAllGesturesEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setScrollGesturesEnabled(false);

			// Double.valueOf throws on a latitude or longitude string that is not a number.
			double lati = Double.valueOf(latitude);
			double longi = Double.valueOf(longitude);
			LatLng cameraLocation = new LatLng(lati, longi);
			// The marker's info window is drawn by MapBallon; its snippet is the ballon_snip
			// string followed by the magnitude.
			map.addMarker(new MarkerOptions().position(cameraLocation).title(cityName).snippet(res.getString(R.string.ballon_snip) + " " + magnitude));
			map.setInfoWindowAdapter(new MapBallon(getLayoutInflater(), mContext));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLocation, cameraZoom));
		}
	}

	private void showMapBig() {
		// Draws on the full-screen fragment at zoom 8 with mapType applied and gestures left
		// unchanged; on a null map only the toast is shown.
		SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_earthquakeinfo_map_big);
		GoogleMap map = fragment.getMap();
		float cameraZoom = 8;
		if (map == null) {

			ToastView.makeText(this, res.getString(R.string.toast_gms_not_available), ToastView.STYLE_INFO).Show();
		} else {
			map.setMapType(mapType);
			double lati = Double.valueOf(latitude);
			double longi = Double.valueOf(longitude);
			LatLng cameraLocation = new LatLng(lati, longi);
			map.addMarker(new MarkerOptions().position(cameraLocation).title(cityName).snippet(res.getString(R.string.ballon_snip) + " " + magnitude));
			map.setInfoWindowAdapter(new MapBallon(getLayoutInflater(), mContext));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLocation, cameraZoom));
		}
	}

	private void showAd() {
		// Clearing first keeps a single ad view in the container, since showAd runs in both
		// onCreate and onResume.
		llAdContainer.removeAllViews();
		// The width is the full screen width in pixels and the height is 240 dp converted to
		// pixels.
		AdView adview = new AdView(mContext, "YOUR_AD_TOKEN", 1, SizeUtil.getInstance(mContext).getScreenWidth(), SizeUtil.getInstance(mContext)
				.getRootPxFromDp(240));
		llAdsHolder.setVisibility(View.VISIBLE);
		llAdContainer.addView(adview);
	}

	@Override
	public void onClick(View view) {
		// Only the small-map overlay is registered with this listener.
		switch (view.getId()) {
			case R.id.activity_earthquakeinfo_ll_map_clickable:
				ChangeMapLayout();
				Logg.i("Map Clicked");
		}

	}

}
