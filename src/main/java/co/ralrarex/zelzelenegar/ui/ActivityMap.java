/*
 * Shows one earthquake location on a satellite map. The distance, power, longitude and latitude
 * arrive as strings in the launching intent's extras. The coordinates become microdegrees for a
 * GeoPoint, and a single pin is placed there whose popup holds the distance and power text. The
 * map then zooms to level 12 and animates to that point. Two menu items switch between satellite
 * and plain map views by matching item titles against string resources.
 */
package co.ralrarex.zelzelenegar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.system.ItemOverlayQuake;
import co.ralrarex.zelzelenegar.system.StringModifiers;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class ActivityMap extends SherlockMapActivity{
	
	private MapView mMapView;
	private MapController mMc;
	private Context mContext;
	private String mDistance,mPower,mLongitude,mLatitude;
	private StringModifiers mModifier;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		mContext = this;
		mModifier = new StringModifiers(mContext);
		// The caller has to supply all four extras, "distance", "power", "long" and "lat", as
		// strings.
		mDistance = getIntent().getExtras().getString("distance");
		mPower = getIntent().getExtras().getString("power");

		mLongitude = getIntent().getExtras().getString("long");
		mLatitude = getIntent().getExtras().getString("lat");

		mMapView=(MapView)findViewById(R.id.activity_map_mapview);
		mMapView.setBuiltInZoomControls(true);

		List<Overlay> mapOverlays = mMapView.getOverlays();

		Drawable mPointer = mContext.getResources().getDrawable(R.drawable.ic_map_pin);

		ItemOverlayQuake mItemQuake = new ItemOverlayQuake(mPointer, mContext);
		
		// GeoPoint takes latitude first and longitude second, both as integer microdegrees.
		GeoPoint mGeoPoint = new GeoPoint(degree2micro(mLatitude), degree2micro(mLongitude));
		
		OverlayItem mOverlayItem = new OverlayItem(mGeoPoint, getResources().getString(R.string.map_alert_title), getDescription());
		
		mItemQuake.addOverlay(mOverlayItem);

		mapOverlays.add(mItemQuake);

		mMc=mMapView.getController();

		mMapView.setSatellite(true);
		// The zoom is set before animateTo, so the pan ends centred on the pin at this zoom level.
		mMc.setZoom(12);

		mMc.animateTo(mGeoPoint);
	}	  
	
	// Converts a degree string to microdegrees for GeoPoint
	private int degree2micro(String degree){
		// The text goes through getPowerEnglishFace before parsing, and a result that is not a
		// number makes parseFloat throw NumberFormatException. For example, 35.7 becomes
		// 35,700,000; the int cast drops any fractional part toward zero.
		float deg = Float.parseFloat(mModifier.getPowerEnglishFace(degree));
		int mic = (int) (deg*1E6);
		return(mic);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getResources().getString(R.string.map_satellite_view)).setIcon(R.drawable.ic_satellite_view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(getResources().getString(R.string.map_map_view)).setIcon(R.drawable.ic_normal_view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);		
		 return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item){		
		// Matching is by title text, so items are told apart by their resource strings, not by ids
		// or order.
		if(item.getTitle().equals(getResources().getString(R.string.map_map_view)))
			mMapView.setSatellite(false);
		if(item.getTitle().equals(getResources().getString(R.string.map_satellite_view)))
			mMapView.setSatellite(true);
		return super.onMenuItemSelected(featureId, item);
	}

	private String getDescription(){
		// Builds the pin's popup text: the distance title, a newline, the distance, a blank line,
		// the power title, a newline, then the power.
		return getResources().getString(R.string.row_detail_distance_title)+
			   "\n"+
			   mDistance+
			   "\n\n"+
			   getResources().getString(R.string.row_detail_power_title)+
			   "\n"+
			   mPower;
	}
}
