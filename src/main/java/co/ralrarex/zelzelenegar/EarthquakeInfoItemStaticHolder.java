/*
 * Static slots that pass one earthquake item and a list of items between screens without intents;
 * EarthquakeInfoActivity reads the single item when started without a JSON extra.
 */
package co.ralrarex.zelzelenegar;

import co.ralrarex.zelzelenegar.json.EarthquakeItem;

import java.util.ArrayList;
import java.util.List;

public class EarthquakeInfoItemStaticHolder {
	private static EarthquakeItem earthquakeItem = null;
	private static List<EarthquakeItem> listEarthquakes = null;

	/**
	 * @return the earthquakeItem
	 */
	public static EarthquakeItem getEarthquakeItem() {
		return earthquakeItem;
	}

	/**
	 * @param earthquakeItem the earthquakeItem to set
	 */
	public static void setEarthquakeItem(EarthquakeItem earthquakeItem) {
		EarthquakeInfoItemStaticHolder.earthquakeItem = earthquakeItem;
	}

	/**
	 * @return the listEarthquakes
	 */
	public static List<EarthquakeItem> getListEarthquakes() {
		return listEarthquakes;
	}

	/**
	 * @param listEarthquakes the listEarthquakes to set
	 */
	public static void setListEarthquakes(List<EarthquakeItem> listEarthquakes) {
		// Stores a copy, so later changes to the caller's list are not seen; a null argument
		// throws NullPointerException.
		EarthquakeInfoItemStaticHolder.listEarthquakes = new ArrayList<EarthquakeItem>(listEarthquakes);
	}

}
