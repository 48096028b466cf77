/*
 * Fills a marker's info window from a custom layout that shows the marker's title and snippet in
 * the naskh_bold typeface. Returning null from getInfoWindow makes the Maps API keep its default
 * window frame and call getInfoContents for the inside.
 */
package co.ralrarex.zelzelenegar.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.util.Fonts;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapBallon implements GoogleMap.InfoWindowAdapter {

	LayoutInflater inflater=null;
	private Context mContext;


	public MapBallon(LayoutInflater inflater,Context mContext) {
		this.inflater = inflater;
		this.mContext = mContext;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker mark) {
		View ballonView;
		// A new view is inflated, with no parent, for every window opened, so nothing is reused
		// between markers.
		ballonView=inflater.inflate(R.layout.map_ballon,null);
		TextView tvTitle = (TextView)ballonView.findViewById(R.id.map_ballon_title);
		// A new Fonts is created for each text view.
		tvTitle.setTypeface(new Fonts(mContext).naskh_bold);
		tvTitle.setText(mark.getTitle());
		TextView tvSnip = (TextView)ballonView.findViewById(R.id.map_ballon_snip);
		tvSnip.setTypeface(new Fonts(mContext).naskh_bold);
		tvSnip.setText(mark.getSnippet());
		return ballonView;
	}
}
