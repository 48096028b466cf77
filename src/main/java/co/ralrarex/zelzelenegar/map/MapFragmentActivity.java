/*
 * Shows one earthquake, passed in through intent extras, as a single marker with a custom info
 * window. The marker position also becomes the default camera target, so without saved state the
 * view centers on the quake.
 */
package co.ralrarex.zelzelenegar.map;

import android.os.Bundle;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragmentActivity extends BaseMapFragmentActivity {

	private double lati,longi;
	private String cityName,magnitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		// The starting intent must carry extras, and city_name, latitude, longitude and magnitude
		// are all read as strings.
		cityName 	= getIntent().getExtras().getString("city_name");
		// Double.valueOf throws NumberFormatException for text that is not a number.
		lati 		= Double.valueOf(getIntent().getExtras().getString("latitude"));
		longi 		= Double.valueOf(getIntent().getExtras().getString("longitude"));
		magnitude 	= getIntent().getExtras().getString("magnitude");

		// First set LatLng of center of map 
		cameraLocation = new LatLng(lati, longi);

		// Initial the map
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();

		// Checked here because the map reference was just fetched again.
		if(map == null) {
			ToastView.makeText(this, res.getString(R.string.toast_gms_not_available), ToastView.STYLE_INFO).Show();
			finish();
		} else {

			// Then put marker on map location
			MarkerOptions mapOption = new MarkerOptions();
			mapOption.position(cameraLocation);
			mapOption.title(cityName);
			// The snippet is the ballon_snip label, a space and the magnitude string, for example
			// the label followed by " 5.2".
			mapOption.snippet(res.getString(R.string.ballon_snip)+" "+magnitude);
			map.addMarker(mapOption);
			map.setInfoWindowAdapter(new MapBallon(getLayoutInflater(),mContext));
			// and then recover from savedinstance, and show to screen
			recoverInstance(savedInstanceState);
		}



	}

}
