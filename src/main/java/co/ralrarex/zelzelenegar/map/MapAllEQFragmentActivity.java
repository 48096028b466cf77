/*
 * Shows every earthquake from the shared static list as a marker on one map. After the markers are
 * added, a fixed center and zoom replace the camera default, and recoverInstance applies either
 * those or the saved camera. The activity closes when the map or the list is missing.
 */
package co.ralrarex.zelzelenegar.map;

import android.os.Bundle;

import co.ralrarex.zelzelenegar.EarthquakeInfoItemStaticHolder;
import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.json.EarthquakeItem;
import co.ralrarex.zelzelenegar.json.EarthquakeItemInfo;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MapAllEQFragmentActivity extends BaseMapFragmentActivity {
	private List<EarthquakeItem> listEq = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listEq = EarthquakeInfoItemStaticHolder.getListEarthquakes();

		if(map == null) {
			// Shows the toast_gms_not_available message and ends the activity, since nothing can
			// be drawn without a map.
			ToastView.makeText(this, res.getString(R.string.toast_gms_not_available), ToastView.STYLE_INFO).Show();
			finish();
		} else {

			if(listEq != null)
			{


				for (int i = 0 ; i < listEq.size() ; i++){
					double lati,longi;
					EarthquakeItemInfo EQII = new EarthquakeItemInfo(listEq.get(i));

					lati = Double.valueOf(EQII.getLatitude());
					longi= Double.valueOf(EQII.getLongitude());
					cameraLocation = new LatLng(lati, longi);

					// Then put marker on map location
					map.addMarker(new MarkerOptions()
					.position(cameraLocation)
					.title(EQII.getCityName())
					.snippet(res.getString(R.string.ballon_snip)+" "+EQII.getMagnitude())
							);
					// Runs once per marker and replaces the previous adapter each time, so the map
					// keeps only the last MapBallon.
					map.setInfoWindowAdapter(new MapBallon(getLayoutInflater(),mContext));

				}
				// Overrides the last marker's position left in cameraLocation, so without saved
				// state the view opens on this fixed point at zoom 4.5.
				cameraLocation = new LatLng((34d), (53d));
				cameraZoom = 4.5f;
				recoverInstance(savedInstanceState);

			}else
			{

				// A null list ends the activity without any message.
				finish();
			}
		}
	}

	/**
	 * Adds nothing of its own; the base class already saves the camera and the map type.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);			
	}


}
