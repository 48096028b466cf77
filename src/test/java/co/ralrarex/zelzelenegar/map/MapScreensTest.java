/*
 * Drives the map screens from the loaded main list. A row's pin opens MapFragmentActivity with one
 * marker for that quake, the camera set on its coordinates, and menu items that switch the map
 * type. The all-quakes menu item opens MapAllEQFragmentActivity with one marker per quake in the
 * main list at that moment, so a filter chosen on the main screen also narrows the map. Intents
 * recorded by Robolectric are turned into activities by hand to follow each step.
 */
package co.ralrarex.zelzelenegar.map;

import static co.ralrarex.zelzelenegar.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import co.ralrarex.zelzelenegar.EarthquakeAdapter;
import co.ralrarex.zelzelenegar.MainActivity;
import co.ralrarex.zelzelenegar.MainActivityTest;
import co.ralrarex.zelzelenegar.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * Reaches the GoogleMap through the fragment registered under R.id.map; the tests use it right
     * after setup without waiting.
     */
    static GoogleMap map(BaseMapFragmentActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void rowPinShowsThatQuakeOnTheMapWithTheTypeMenu() {
        MainActivity main = MainActivityTest.startLoaded();
        EarthquakeAdapter adapter = MainActivityTest.quakes(main);
        // getView builds the first row directly, so its pin can be clicked without laying out the
        // list.
        View row = adapter.getView(0, null, MainActivityTest.list(main));
        row.findViewById(R.id.layout_earthquake_row_img_left_clickable).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent carries the chosen quake to the new activity, which is built from it
        // here.
        MapFragmentActivity activity = Robolectric.buildActivity(MapFragmentActivity.class, intent).setup().get();
        GoogleMap map = map(activity);
        assertEquals(1, map.getMarkers().size());
        assertEquals("شیراز", map.getMarkers().get(0).getTitle());
        // A delta of 1e-9 requires the camera target to equal the quake's coordinates.
        assertEquals(29.2, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(52.61, map.getCameraPosition().target.longitude, 1e-9);
        select(activity, activity.getString(R.string.map_mode_sattelite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        select(activity, activity.getString(R.string.map_mode_normal));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        // showInfoWindow returns the balloon view. Its snippet is the ballon_snip text, a space,
        // and the quake's magnitude, 2.7 for this row.
        android.widget.TextView snippet = (android.widget.TextView) map.showInfoWindow(map.getMarkers().get(0)).findViewById(R.id.map_ballon_snip);
        assertEquals(activity.getString(R.string.ballon_snip) + " 2.7", snippet.getText().toString());
    }

    @Test
    public void menuShowsAllListedOrFilteredQuakes() {
        MainActivity main = MainActivityTest.startLoaded();
        select(main, main.getString(R.string.menubar_ic_all_earthquakes));
        Intent all = shadowOf(main).getNextStartedActivity();
        // Unfiltered, the map has 60 markers, one per quake in the loaded list.
        assertEquals(60, map(Robolectric.buildActivity(MapAllEQFragmentActivity.class, all).setup().get()).getMarkers().size());

        // 2005 is passed as an Integer, so find matches it against item ids, not titles.
        select(main, 2005);
        // The adapter count after filtering becomes the expected marker count, which ties the map
        // to whatever the main list shows.
        int strong = MainActivityTest.quakes(main).getCount();
        select(main, main.getString(R.string.menubar_ic_all_earthquakes));
        MapAllEQFragmentActivity filtered = Robolectric.buildActivity(MapAllEQFragmentActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals(strong, map(filtered).getMarkers().size());
        // Requires that the filter actually removed some quakes; otherwise the equality above
        // could not tell filtered from unfiltered.
        assertTrue(strong < 60);
    }
}
