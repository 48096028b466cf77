/*
 * Hosts a Google map in an action-bar activity and keeps its camera and map type when the activity
 * is recreated. onCreate inflates the map layout and stores the fragment's GoogleMap in map.
 * Subclasses then set cameraLocation and cameraZoom as defaults and call recoverInstance, which
 * prefers values from a saved Bundle. onSaveInstanceState writes the live camera target, zoom and
 * map type under the keys recoverInstance reads, and two action-bar items switch between the
 * normal and satellite views.
 */
package co.ralrarex.zelzelenegar.map;

import android.os.Bundle;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseFragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import ir.ellarix.util.AnalyticsUtil;

public class BaseMapFragmentActivity extends BaseFragmentActivity {
	/**
	 * A GoogleMap
	 */
	protected GoogleMap map = null;
	/**
	 * Last LatLng of marker on map
	 */
	protected LatLng cameraLocation = null;
	/**
	 * Last Zoom level of map
	 */
	protected float cameraZoom = 6f;
	/**
	 * Current map type
	 * @see GoogleMap#MAP_TYPE_SATELLITE
	 * @see GoogleMap#MAP_TYPE_NORMAL
	 */
	protected int mapType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_map);

		// enable up button on actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// getMap can return null when the map is not available, which is why subclasses check map
		// for null before using it.
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}

	/**
	 * restore camera position, zoom and map type
	 * @param savedInstanceState - Bundle of attributes of Map
	 */
	protected void recoverInstance(Bundle savedInstanceState) {
		// With a saved Bundle, all three fields are overwritten from the keys written in
		// onSaveInstanceState. Without one, the defaults the caller set are used, so
		// cameraLocation must already be set.
		if (savedInstanceState != null) {
			cameraLocation = new LatLng(savedInstanceState.getDouble("latitude"), savedInstanceState.getDouble("longitude"));
			cameraZoom = savedInstanceState.getFloat("zoom");
			mapType = savedInstanceState.getInt("map_type");
		}
		map.setMapType(mapType);
		// Animates to the target rather than jumping, for example from the map's initial view to
		// cameraLocation at zoom 4.5 on the all-quakes screen.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLocation, cameraZoom));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reads from the map itself, not from the fields, so pans and zooms made by the user are
		// kept.
		LatLng cameraLocation = map.getCameraPosition().target;
		float cameraZoom = map.getCameraPosition().zoom;
		int mapType = map.getMapType();
		outState.putDouble("latitude",cameraLocation.latitude);
		outState.putDouble("longitude",cameraLocation.longitude);
		outState.putFloat("zoom",cameraZoom);
		outState.putInt("map_type",mapType);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// dynamically add menu items - actionbar
		menu.add(R.string.map_mode_normal).
		setIcon(R.drawable.location_map).
		setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Neither item gets an explicit id, so onOptionsItemSelected tells them apart by title.
		menu.add(R.string.map_mode_sattelite).
		setIcon(R.drawable.location_web_site).
		setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// response to click on menu items - actionbar
		switch (item.getItemId()) {
		case android.R.id.home:
			// Just finish() activity
			finish();
		}
		// Compares the title with the same string resources used when the items were added. For
		// any other item, including home, mapType stays the same and is simply reapplied below.
		if (item.getTitle().equals(res.getString(R.string.map_mode_normal))){
			mapType = GoogleMap.MAP_TYPE_NORMAL;	
			AnalyticsUtil.sendEvent(mContext, "BaseMapFragmentActivity","MapType","Normal",0L);
		}else if (item.getTitle().equals(res.getString(R.string.map_mode_sattelite))){
			mapType = GoogleMap.MAP_TYPE_SATELLITE;
			AnalyticsUtil.sendEvent(mContext, "BaseMapFragmentActivity","MapType","Sattelite",0L);
		}
		map.setMapType(mapType);
		return super.onOptionsItemSelected(item);
	}


}
