/*
 * Robolectric tests of the quake details screen. It is reached either by tapping a list row or
 * from a push payload. The test checks its text fields, background colour, preview and full-size
 * maps, back handling and share. The helpers read a TextView's text and the GoogleMap inside a
 * SupportMapFragment found by id.
 */
package co.ralrarex.zelzelenegar;

import static co.ralrarex.zelzelenegar.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EarthquakeInfoActivityTest {

    static String text(EarthquakeInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getMap is the fragment's synchronous accessor, used here so the assertions can inspect
     * markers, camera and map type directly.
     */
    static GoogleMap map(EarthquakeInfoActivity activity, int id) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    @Test
    public void rowTapShowsTheQuakeWithMapsAndShare() {
        MainActivity main = MainActivityTest.startLoaded();
        // Position 1 is passed with a null parent and view; the intent this starts is then fed to
        // the details activity.
        main.onItemClick(null, null, 1, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        EarthquakeInfoActivity activity = Robolectric.buildActivity(EarthquakeInfoActivity.class, started).setup().get();

        // Expected row values: city with a leading space, magnitude padded on both sides, and
        // coordinates in the Persian north and east wording. Magnitude 2.7 gets the level 3
        // colour.
        assertEquals(" شیراز", text(activity, R.id.activity_earthquakeinfo_tv_city_name));
        assertEquals(" 2.7 ", text(activity, R.id.activity_earthquakeinfo_tv_mag_text));
        assertEquals(" 29.2 شمالی  و 52.61 شرقی", text(activity, R.id.activity_earthquakeinfo_tv_location_text));
        assertEquals(activity.getResources().getColor(R.color.magnitude_level_3),
                ((ColorDrawable) activity.findViewById(R.id.activity_earthquakeinfo_rl_bg).getBackground()).getColor());
        GoogleMap preview = map(activity, R.id.activity_earthquakeinfo_map);
        assertEquals("شیراز", preview.getMarkers().get(0).getTitle());
        // The small preview has scrolling off, so gestures do not move it.
        assertFalse(preview.getUiSettings().isScrollGesturesEnabled());

        FrameLayout main_layout = (FrameLayout) activity.findViewById(R.id.activity_earthquakeinfo_main_layout);
        // Tapping the preview's overlay opens the big map at zoom 8 and removes the detail views
        // from main_layout.
        activity.findViewById(R.id.activity_earthquakeinfo_ll_map_clickable).performClick();
        GoogleMap big = map(activity, R.id.activity_earthquakeinfo_map_big);
        assertEquals(8f, big.getCameraPosition().zoom, 0);
        assertNull(main_layout.findViewById(R.id.activity_earthquakeinfo_tv_city_name));
        // Selecting the satellite item twice toggles satellite on and then back to normal.
        select(activity, activity.getString(R.string.map_mode_sattelite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, big.getMapType());
        select(activity, activity.getString(R.string.map_mode_sattelite));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, big.getMapType());

        // The first back closes the big map and restores the details instead of finishing.
        // map_show opens the map again. Then one back closes it and the next one finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(main_layout.findViewById(R.id.activity_earthquakeinfo_tv_city_name));
        select(activity, activity.getString(R.string.map_show));
        assertNull(main_layout.findViewById(R.id.activity_earthquakeinfo_tv_city_name));
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Share starts a chooser whose wrapped ACTION_SEND text contains the magnitude and the
        // city.
        select(activity, activity.getString(R.string.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("2.7"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("شیراز"));
    }

    @Test
    public void pushPayloadShowsTheQuakeAndCancelsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with the payload's id is posted first so the test can see the activity
        // cancel it.
        nm.notify(4321, new Notification());
        Intent intent = new Intent(context, EarthquakeInfoActivity.class);
        intent.putExtra("push", true);
        // reg1_fa holds "city, region". In the expected texts below, the Arabic yeh of the input
        // comes back as the Persian yeh, with the region after the comma shown on its own line.
        intent.putExtra("message", "{\"id\":\"4321\",\"reg1_fa\":\"بيرجند، خراسان جنوبي\",\"dis1\":\"12\",\"reg2_fa\":\"قاين، خراسان جنوبی\","
                + "\"dis2\":\"80\",\"reg3_fa\":\"طبس، خراسان جنوبی\",\"dis3\":\"140\",\"mag\":\"4.9\",\"dep\":\"10\",\"long\":\"59.2 E\","
                + "\"lat\":\"32.9 N\",\"date\":\"1418700000\"}");
        EarthquakeInfoActivity activity = Robolectric.buildActivity(EarthquakeInfoActivity.class, intent).setup().get();
        assertEquals(" بیرجند", text(activity, R.id.activity_earthquakeinfo_tv_city_name));
        assertEquals(" خراسان جنوبی", text(activity, R.id.activity_earthquakeinfo_tv_region_text));
        assertEquals(0, shadowOf(nm).size());
        // Magnitude 4.9 gets the level 5 colour.
        assertEquals(activity.getResources().getColor(R.color.magnitude_level_5),
                ((ColorDrawable) activity.findViewById(R.id.activity_earthquakeinfo_rl_bg).getBackground()).getColor());

        Intent broken = new Intent(context, EarthquakeInfoActivity.class);
        broken.putExtra("message", "{\"id\":\"1\"}");
        // A payload with only an id makes the activity finish during create.
        assertTrue(Robolectric.buildActivity(EarthquakeInfoActivity.class, broken).create().get().isFinishing());
    }
}
