/*
 * Drives the app's screens under Robolectric against the test server from TestSupport.server(),
 * and asserts on visible views, started intents, toasts, dialogs and system shadows. Most tests
 * start ActivityMain through startLoaded, which waits for the 75-row quake list. They then pick
 * menu or spinner entries by label through select. ActivityMain.mIsInfoLoaded is static, so it
 * lives on between activity instances and tests in the same JVM. Each test clears it first, and
 * clears it again before building another ActivityMain that must load afresh. Connectivity is
 * faked through the ConnectivityManager shadow in setOnline.
 */
package co.ralrarex.zelzelenegar.ui;

import static co.ralrarex.zelzelenegar.TestSupport.select;
import static co.ralrarex.zelzelenegar.TestSupport.server;
import static co.ralrarex.zelzelenegar.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.system.ItemOverlayQuake;

import com.google.android.maps.MapView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Runs before every test: reaches the shared test server, whose recorded requests later
     * assertions count, and clears the static loaded flag left over from an earlier test.
     */
    @Before
    public void freshList() {
        server();
        ActivityMain.mIsInfoLoaded = false;
    }

    /**
     * Container with one child view per quake row; after a failed load it holds a single child,
     * the retry layout, as the offline test checks with a count of 1.
     */
    static LinearLayout rows(ActivityMain activity) {
        return (LinearLayout) activity.findViewById(R.id.activity_main_quack_items);
    }

    /**
     * Row index i must lie in 0..getChildCount()-1, otherwise getChildAt returns null and the
     * lookup throws a NullPointerException.
     */
    static String area(ActivityMain activity, int i) {
        return ((TextView) rows(activity).getChildAt(i).findViewById(R.id.row_single_info_area_name)).getText().toString();
    }

    /**
     * Builds ActivityMain through its create, start and resume steps, then waits until the list
     * shows all 75 quakes the test server serves; every caller relies on that fixed size.
     */
    static ActivityMain startLoaded() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitUntil("the site's list", () -> rows(activity).getChildCount() == 75);
        return activity;
    }

    /**
     * Mobile is reported connected or disconnected as asked, while wifi is always reported
     * disconnected, so "online" here only ever means the mobile network.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // The newInstance arguments are: no detailed state (null), the network type, subtype 0,
        // available true, and the chosen connection state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Covers the default order, the three sort choices, search with letter variants, back handling
     * in search mode, and two overlapping refreshes.
     */
    @Test
    public void siteListSortsSearchesWithLetterVariantsAndRefreshes() throws Exception {
        ActivityMain activity = startLoaded();
        // Default time order puts the newest quake first, and in the served data it is in this
        // area.
        assertEquals("شيراز، فارس", area(activity, 0));
        select(activity, activity.getString(R.string.sort_byCityName));
        // Sorting by city name must give a non-decreasing sequence; String.compareTo compares
        // UTF-16 code units, so this checks code-unit order, not any locale collation.
        for (int i = 1; i < 75; i++) {
            assertTrue(area(activity, i - 1).compareTo(area(activity, i)) <= 0);
        }
        select(activity, activity.getString(R.string.sort_byPower));
        String first = ((TextView) rows(activity).getChildAt(0).findViewById(R.id.row_single_info_power_text)).getText().toString();
        String last = ((TextView) rows(activity).getChildAt(74).findViewById(R.id.row_single_info_power_text)).getText().toString();
        // Power sort is descending: the first row's magnitude, parsed as a float, is at least the
        // last row's (row 74).
        assertTrue(Float.parseFloat(first) >= Float.parseFloat(last));
        select(activity, activity.getString(R.string.sort_byTime));
        // Switching back to time order restores the original first row.
        assertEquals("شيراز، فارس", area(activity, 0));

        // Choosing search puts the search field and start button in the action bar's custom view,
        // where the field is looked up next.
        select(activity, activity.getString(R.string.search));
        EditText field = (EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.edit_text_search_et_search);
        // A city present in only some rows must narrow the list to between 1 and 74 rows.
        field.setText("کرمان");
        activity.findViewById(R.id.edit_text_search_btn_start).performClick();
        int kerman = rows(activity).getChildCount();
        assertTrue(kerman > 0 && kerman < 75);
        // The query is typed with the Persian yeh, while the stored area names begin with the
        // Arabic yeh, so this match shows that search treats the two letter forms alike.
        field.setText("شیراز");
        activity.findViewById(R.id.edit_text_search_btn_start).performClick();
        assertTrue(area(activity, 0).startsWith("شيراز"));
        // A name matching no row leaves an empty list and shows the not-found toast.
        field.setText("لندن");
        activity.findViewById(R.id.edit_text_search_btn_start).performClick();
        assertEquals(0, rows(activity).getChildCount());
        assertEquals(activity.getString(R.string.massage_search_not_found), ShadowToast.getTextOfLatestToast());
        // The first back press only leaves search mode, so the activity keeps running.
        activity.onBackPressed();
        assertFalse("back closes the search first", activity.isFinishing());
        select(activity, activity.getString(R.string.search));
        // Reopening search must make the same EditText focusable in touch mode again.
        assertTrue("the field takes taps again", field.isFocusableInTouchMode());

        // refresh pressed again while the first reload runs
        int loads = server().requests("irsc.ut.ac.ir/currentearthq.php").size();
        // Reads the private getEarthquakes field by reflection to reach the download thread each
        // refresh stores there; renaming that field breaks this test.
        java.lang.reflect.Field download = ActivityMain.class.getDeclaredField("getEarthquakes");
        download.setAccessible(true);
        select(activity, activity.getString(R.string.refresh));
        // Captures the first refresh's thread before the second refresh replaces the field's
        // value.
        Thread earlier = (Thread) download.get(activity);
        select(activity, activity.getString(R.string.refresh));
        // Both threads are joined and then the main looper is idled, so every download has posted
        // its result to the UI before the counts are checked.
        earlier.join();
        ((Thread) download.get(activity)).join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(75, rows(activity).getChildCount());
        // Both refreshes reached the server, giving exactly two more list requests than before,
        // while the list still ends with 75 rows.
        assertEquals(loads + 2, server().requests("irsc.ut.ac.ir/currentearthq.php").size());
    }

    /**
     * Starts offline and expects the retry layout, retries once online, loads again with no mobile
     * network entry, and finally shows the stored list while offline.
     */
    @Test
    public void failedLoadOffersRetryAndOfflineShowsTheCachedList() {
        setOnline(false);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // With no connection the container holds only the retry layout, and its text gives the
        // network as the cause.
        waitUntil("the retry layout", () -> rows(activity).getChildCount() == 1);
        assertEquals(activity.getString(R.string.layout_retry_text_network),
                ((TextView) activity.findViewById(R.id.layout_retry_text)).getText().toString());
        setOnline(true);
        // Retry is clicked only after going online, so the second attempt fetches and fills all 75
        // rows.
        activity.findViewById(R.id.layout_retry_button).performClick();
        waitUntil("the list after retry", () -> rows(activity).getChildCount() == 75);

        // a wifi-only device has no mobile network
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile entry makes the mobile lookup yield null; the activity must still reach 75
        // rows with the wifi entry left as setOnline(true) set it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ActivityMain.mIsInfoLoaded = false;
        ActivityMain wifiOnly = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitUntil("the list on wifi", () -> rows(wifiOnly).getChildCount() == 75);

        // Offline again with the flag cleared, a new activity must show 75 rows stored by the
        // earlier loads and toast the offline-mode message.
        setOnline(false);
        ActivityMain.mIsInfoLoaded = false;
        ActivityMain offline = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitUntil("the cached list", () -> rows(offline).getChildCount() == 75);
        assertEquals(offline.getString(R.string.massage_offline_mode), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that statistics are sent once per process with the device model, that each menu entry
     * starts its screen, the share of the installed package, and the double back press to exit.
     */
    @Test
    public void statisticsGoOnceMenuLeadsToTheOtherScreensAndBackTwiceLeaves() throws Exception {
        // Counts statistics requests already made by earlier tests, so the checks below are
        // relative to that number.
        int before = server().requests("www.stats-host.example/std/z.php").size();
        // Sets the reported device model, which the statistics request must carry as its model
        // parameter.
        org.robolectric.shadows.ShadowBuild.setModel("Galaxy S4");
        ActivityMain activity = startLoaded();
        // The first loaded activity sends exactly one statistics request.
        waitUntil("the statistics", () -> server().requests("www.stats-host.example/std/z.php").size() == before + 1);
        assertEquals(1, server().requests("www.stats-host.example/std/z.php", "model=Galaxy S4").size());
        ActivityMain.mIsInfoLoaded = false;
        // A second activity started after the flag is cleared sends no further statistics request,
        // so the count stays at before + 1.
        startLoaded();
        assertEquals(before + 1, server().requests("www.stats-host.example/std/z.php").size());

        // Pairs each menu label's string id with the activity class that choosing it must start.
        Object[][] targets = {{R.string.main_menu_about_app, ActivityAboutApp.class}, {R.string.main_menu_other_apps,
                co.ralrarex.helper.ActivityRalrarexProducts.class}, {R.string.main_menu_contact_us, co.ralrarex.helper.ActivityContactUs.class},
                {R.string.help_title, ActivityHelp.class}, {R.string.setting_title, PreferenceSettings.class}};
        for (Object[] target : targets) {
            select(activity, activity.getString((Integer) target[0]));
            // getNextStartedActivity consumes the recorded intent, so each loop step sees only the
            // start caused by its own selection.
            assertEquals(((Class<?>) target[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // the installed package file where older Android versions keep it
        File folder = new File("/data/app");
        // Keeps the highest directory this test will create, so that cleanup removes only what did
        // not exist before: the parent if it was missing, the folder if only it was missing,
        // otherwise nothing.
        File made = !folder.getParentFile().exists() ? folder.getParentFile() : folder.exists() ? null : folder;
        folder.mkdirs();
        File apk = new File(folder, "co.ralrarex.zelzelenegar-1.apk");
        // createNewFile returns false when the file already exists, so a leftover file fails the
        // test here.
        assertTrue(apk.createNewFile());
        try {
            // Send-to-friend runs while the package file exists; the file is removed in finally
            // even if the selection throws.
            select(activity, activity.getString(R.string.main_menu_send_to_friend));
        } finally {
            apk.delete();
            if (made != null) {
                folder.delete();
                made.delete();
            }
        }
        // The share goes through a chooser wrapping an ACTION_SEND intent whose stream extra is
        // the file URI of the package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Nothing else was started by the share.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The first back press only shows the exit toast; the second one finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.massage_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Follows a row tap to the detail screen, a row's map button, and the detail screen's map with
     * its pin, popup and view switch.
     */
    @Test
    public void rowTapFetchesTheDetailPageAndItsMapShowsThePin() {
        ActivityMain activity = startLoaded();
        // Tapping the first row's layout starts the detail screen only after a fetch, hence the
        // wait for the next started intent.
        rows(activity).getChildAt(0).findViewById(R.id.row_single_ino_layout).performClick();
        Intent[] detail = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because lambdas capture
        // only effectively final locals.
        waitUntil("the detail page", () -> (detail[0] = shadowOf(activity).getNextStartedActivity()) != null);
        ActivityRowDetail row = Robolectric.buildActivity(ActivityRowDetail.class, detail[0]).setup().get();
        assertEquals("شيراز، فارس", ((TextView) row.findViewById(R.id.activity_row_detail_areaname_text)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.activity_row_detail_date_text)).getText().toString();
        // The date text is the date, a newline, the separator string, a space and the time.
        assertEquals("1393/09/25\n" + row.getString(R.string.row_detail_date_seprator) + " 05:40:48", date);
        assertTrue(((TextView) row.findViewById(R.id.activity_row_detail_distance_text)).getText().toString().startsWith("18 كيلومتري شيراز"));
        // The row's own map button must pass the same distance text in an extra named distance.
        rows(activity).getChildAt(0).findViewById(R.id.row_single_info_btn_map).performClick();
        Intent[] rowMap = new Intent[1];
        waitUntil("the row's map", () -> (rowMap[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(rowMap[0].getStringExtra("distance").startsWith("18 كيلومتري شيراز"));

        row.findViewById(R.id.activity_row_detail_map_btn).performClick();
        // ActivityMap is built directly from the intent that the detail screen's map button
        // started.
        ActivityMap map = Robolectric.buildActivity(ActivityMap.class, shadowOf(row).getNextStartedActivity()).setup().get();
        MapView view = (MapView) map.findViewById(R.id.activity_map_mapview);
        // getLatitudeE6 is in millionths of a degree, so 29200000 is 29.2 degrees, checked with a
        // tolerance of 1.
        assertEquals(29200000, view.getMapCenter().getLatitudeE6(), 1);
        assertTrue(view.isSatellite());
        ((ItemOverlayQuake) view.getOverlays().get(0)).tap(0);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(map.getString(R.string.map_alert_title), shadowOf(popup).getTitle().toString());
        assertTrue(shadowOf(popup).getMessage().toString().contains("2.7 " + map.getString(R.string.row_detail_power_after)));
        // Choosing the map view entry switches the MapView from satellite to plain.
        select(map, map.getString(R.string.map_map_view));
        assertFalse(view.isSatellite());
    }

    /**
     * Opens the about, help, contact, products and settings screens, and checks their text and the
     * links their views start.
     */
    @Test
    public void smallScreensShowTheirContentAndLinks() {
        ActivityAboutApp about = Robolectric.buildActivity(ActivityAboutApp.class).setup().get();
        // The version label is the label string, a space, and the version name.
        assertEquals(about.getString(R.string.about_app_zelzelenegar_version) + " 2.0",
                ((TextView) about.findViewById(R.id.activity_zelzelenegar_version)).getText().toString());
        about.findViewById(R.id.activity_zelzelenegar_basket).performClick();
        assertEquals("bazaar://details?id=co.ralrarex.zelzelenegar", shadowOf(about).getNextStartedActivity().getDataString());

        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        // The help screen is only checked for inflated content.
        assertNotNull(help.findViewById(android.R.id.content));

        co.ralrarex.helper.ActivityContactUs contact = Robolectric.buildActivity(co.ralrarex.helper.ActivityContactUs.class).setup().get();
        contact.findViewById(R.id.contact_us_email).performClick();
        assertEquals("mailto:support@company.example", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.contact_us_website).performClick();
        assertEquals("http://www.company.example", shadowOf(contact).getNextStartedActivity().getDataString());

        co.ralrarex.helper.ActivityRalrarexProducts products = Robolectric.buildActivity(co.ralrarex.helper.ActivityRalrarexProducts.class)
                .setup().get();
        products.findViewById(R.id.activity_kodkav_address).performClick();
        assertEquals("bazaar://details?id=co.ralrarex.kodkav", shadowOf(products).getNextStartedActivity().getDataString());

        PreferenceSettings settings = Robolectric.buildActivity(PreferenceSettings.class).setup().get();
        @SuppressWarnings("deprecation")
        android.preference.CheckBoxPreference vibrate = (android.preference.CheckBoxPreference) settings.findPreference("setting_vib_activition");
        assertEquals(settings.getString(R.string.setting_alarm_vib_activation_title_disable), vibrate.getTitle().toString());
        vibrate.setChecked(true);
        // The test calls onPreferenceClick directly after setChecked; the title and summary follow
        // the checked state only once that handler runs.
        settings.onPreferenceClick(vibrate);
        assertEquals(settings.getString(R.string.setting_alarm_vib_activation_title_enable), vibrate.getTitle().toString());
        assertEquals(settings.getString(R.string.setting_alarm_vib_activation_desc_en), vibrate.getSummary().toString());
    }

    /**
     * Schedules and cancels the repeating alarm, checks that the receiver starts the service, then
     * runs the service and counts its notifications and vibration.
     */
    @Test
    public void alarmChecksTheSiteAndNotifiesNewerStrongEnoughQuakes() {
        Context context = RuntimeEnvironment.getApplication();
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        co.ralrarex.zelzelenegar.alarmservice.AlarmRepeatManager manager = new co.ralrarex.zelzelenegar.alarmservice.AlarmRepeatManager(context);
        manager.setAlarm();
        // The repeating interval is 15 minutes: 15 * 60000 ms = 900000 ms.
        assertEquals(15 * 60000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        manager.cancelAlarm();
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());

        // The receiver starts ServiceAlarm even for an empty intent.
        new co.ralrarex.zelzelenegar.alarmservice.BroadCastReceiver().onReceive(context, new Intent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(co.ralrarex.zelzelenegar.alarmservice.ServiceAlarm.class.getName(), service.getComponent().getClassName());

        // The three settings written below are the inputs that decide which quakes lead to
        // notifications and whether they vibrate.
        android.content.SharedPreferences pref = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // the fifth newest quake on the site; of the four after it, those of 2.7 and more count
        pref.edit().putString("appclosedate", "1393/09/24 23:21:46").putString("setting_power", "2.7")
                .putBoolean("setting_vib_activition", true).commit();
        // the device's notification sound
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context,
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        // Starts the service with the intent the receiver produced, with flags 0 and start id 1.
        Robolectric.buildService(co.ralrarex.zelzelenegar.alarmservice.ServiceAlarm.class, service).create().startCommand(0, 1);
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notifications", () -> shadowOf(nm).size() > 0);
        // Three of the four newer quakes reach 2.7, so three notifications are posted.
        assertEquals(3, shadowOf(nm).size());
        // Vibration is switched on, and the vibrator shadow records a 3000 ms duration.
        assertEquals(3000, shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
