/*
 * Robolectric tests of the main quake list. They cover row layout and date headers, paging with a
 * failed-then-retried page, the offline cache, pull-to-refresh, search and magnitude filtering,
 * double back to leave, the stored update notice, the missing Play Services dialog, and push
 * launches. startLoaded, list and quakes are shared with the other test classes. Filtering and
 * paging are driven through the adapter's getView, and asynchronous loads are awaited with
 * waitUntil.
 */
package co.ralrarex.zelzelenegar;

import static co.ralrarex.zelzelenegar.TestSupport.server;
import static co.ralrarex.zelzelenegar.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.json.EarthquakeItem;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.ellarix.util.preference.UpdatePrefrecene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Prepares the server, builds MainActivity through setup and waits until the first page of 60
     * rows is in the adapter.
     */
    public static MainActivity startLoaded() {
        server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the first page", () -> quakes(activity).getCount() == 60);
        return activity;
    }

    public static ListView list(MainActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.activity_main_list_view)).getRefreshableView();
    }

    /**
     * The ListView wraps the adapter in a HeaderViewListAdapter, so the cast unwraps it to reach
     * EarthquakeAdapter.
     */
    public static EarthquakeAdapter quakes(MainActivity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        return (EarthquakeAdapter) ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    @Test
    public void listShowsRowsWithDateHeadersAndLoadsTheNextPageAtTheEnd() {
        MainActivity activity = startLoaded();
        EarthquakeAdapter adapter = quakes(activity);
        EarthquakeItem first = adapter.getItem(0);
        View row0 = adapter.getView(0, null, list(activity));
        View row1 = adapter.getView(1, null, list(activity));
        // Row 0 splits the region into city and province, shows its time as "02 : 10", and has the
        // level 3 colour strip.
        assertEquals("شیراز", ((TextView) row0.findViewById(R.id.layout_earthquake_row_tv_city_name)).getText().toString());
        assertEquals("فارس", ((TextView) row0.findViewById(R.id.layout_earthquake_row_tv_state_name)).getText().toString());
        assertEquals(first.getMag(), ((TextView) row0.findViewById(R.id.layout_earthquake_row_tv_magnitude)).getText().toString());
        assertEquals("02 : 10", ((TextView) row0.findViewById(R.id.layout_earthquake_row_tv_time)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.magnitude_level_3),
                ((ColorDrawable) row0.findViewById(R.id.layout_earthquake_row_img_right).getBackground()).getColor());
        TextView header0 = (TextView) row0.findViewById(R.id.layout_earthquake_row_tv_date);
        // The date header is visible on row 0 and gone on row 1, so the second row shares the
        // first row's date.
        assertEquals(View.VISIBLE, header0.getVisibility());
        assertEquals("سه شنبه  25  آذر  1393", header0.getText().toString());
        assertEquals(View.GONE, row1.findViewById(R.id.layout_earthquake_row_tv_date).getVisibility());

        // a failed page can be asked for again
        server().setFailing("eq.quakeapi.example", true);
        try {
            adapter.getView(59, null, list(activity));
            waitUntil("the failed page", () -> !adapter.isDownloading());
        } finally {
            server().setFailing("eq.quakeapi.example", false);
        }
        // Asking for the last row again retries. The second page adds 15 rows (60 to 75), and the
        // request with row 59's date and count=60 appears twice: the failed try and the retry.
        adapter.getView(59, null, list(activity));
        waitUntil("the second page", () -> adapter.getCount() == 75);
        assertEquals(2, server().requests("get_eq", "last_eq_time=" + adapter.getItem(59).getDate(), "count=60").size());
    }

    @Test
    public void offlineTheCachedListShowsWithAToast() throws Exception {
        // The active network is saved and then removed to simulate being offline; it is put back
        // before the online load.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With nothing cached, the list stays empty and the offline toast still shows.
        MainActivity nothingCached = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(0, quakes(nothingCached).getCount());
        assertEquals(nothingCached.getString(R.string.toast_no_intenet_access_load_from_cache), ShadowToast.getTextOfLatestToast());
        // An empty item array is stored under the SHA1 of the adapter's uniqueUrlAddress, the
        // cache entry the list reads offline; it still yields 0 rows.
        co.ralrarex.zelzelenegar.util.CacheManager.cacheData(nothingCached, "{\"item\":[]}".getBytes(),
                co.ralrarex.zelzelenegar.util.CacheManager.SHA1(quakes(nothingCached).uniqueUrlAddress));
        assertEquals("an empty cached list", 0, quakes(Robolectric.buildActivity(MainActivity.class).create().get()).getCount());
        shadowOf(cm).setActiveNetworkInfo(network);
        // An online load refreshes the cache, so the next offline start shows all 60 rows.
        startLoaded();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(60, quakes(offline).getCount());
        assertEquals(offline.getString(R.string.toast_no_intenet_access_load_from_cache), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() {
        MainActivity activity = startLoaded();
        // Counts first-page requests before the refresh. The refresh empties the list at once and
        // must send exactly one new request.
        int before = server().requests("get_eq?&lan=fa").size();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.activity_main_list_view);
        activity.onRefresh(ptr);
        assertEquals(0, quakes(activity).getCount());
        waitUntil("the reloaded list", () -> quakes(activity).getCount() == 60 && !ptr.isRefreshing());
        assertEquals(before + 1, server().requests("get_eq?&lan=fa").size());
    }

    @Test
    public void searchFiltersRowsByRegionAsYouType() {
        MainActivity activity = startLoaded();
        // The search item is looked up by id 2000 in the options menu.
        android.view.MenuItem search = TestSupport.find(TestSupport.optionsMenu(activity), 2000);
        search.expandActionView();
        android.widget.EditText field = (android.widget.EditText) search.getActionView().findViewById(R.id.layout_collapsible_edittext_et);
        // Filtering applies as the text changes, with no submit. Every remaining row's reg1
        // contains the query, and clearing the text or collapsing restores all 60.
        field.setText("کرمان");
        EarthquakeAdapter adapter = quakes(activity);
        assertTrue(adapter.getCount() > 0 && adapter.getCount() < 60);
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(adapter.getItem(i).getReg1().contains("کرمان"));
        }
        field.setText("");
        assertEquals(60, adapter.getCount());
        search.collapseActionView();
        assertEquals(60, adapter.getCount());
    }

    @Test
    public void magnitudeFilterKeepsQuakesAtOrAboveItAndWidensAgain() {
        MainActivity activity = startLoaded();
        EarthquakeAdapter adapter = quakes(activity);
        // After selecting 2004, every row has a magnitude of at least 5; selecting 2002 then shows
        // more rows.
        TestSupport.select(activity, 2004);
        int strong = adapter.getCount();
        assertTrue(strong > 0 && strong < 60);
        for (int i = 0; i < strong; i++) {
            assertTrue(Float.valueOf(adapter.getItem(i).getMag()) >= 5);
        }
        TestSupport.select(activity, 2002);
        assertTrue(adapter.getCount() > strong);
        // Showing the last row while a filter is on must not request the next page, so no
        // last_eq_time request is sent.
        adapter.getView(adapter.getCount() - 1, null, list(activity));
        assertEquals("no paging while filtering", 0, server().requests("last_eq_time").size());

        // opening and closing the search keeps the quakes the filter hid
        TestSupport.select(activity, 2004);
        android.view.MenuItem search = TestSupport.find(TestSupport.optionsMenu(activity), 2000);
        search.expandActionView();
        search.collapseActionView();
        // After the collapse the count is the full 60, not the filtered count from before.
        assertEquals(60, adapter.getCount());
    }

    @Test
    public void backTwiceWithinAShortTimeLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back only shows the press-again toast; the second one finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_please_press_back_again), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUpdateNoticeShowsOnceAtStart() {
        UpdatePrefrecene pref = new UpdatePrefrecene(RuntimeEnvironment.getApplication());
        // A stored notice for version 4 ("2.1") shows at start with the version name in
        // parentheses in its title. The version code is then reset to 0 so the notice does not
        // show again.
        pref.setVersionCode(4);
        pref.setVersionName("2.1");
        pref.setChangeLog("تغییرات");
        pref.setDownloadLink("http://store.example/app");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ManagerNotifyDialog);
        assertEquals(dialog.getContext().getString(R.string.manager_notify_new_ver_title) + "(2.1)",
                ((TextView) dialog.findViewById(R.id.dialog_manager_notify_tv_title)).getText().toString());
        assertEquals(0, pref.getVersionCode());
    }

    @Test
    public void withoutPlayServicesTheErrorDialogLeadsToTheMarket() {
        // The Play Services check answer is set to SERVICE_MISSING and restored to SUCCESS in
        // finally so later tests see the services present.
        com.google.android.gms.common.GooglePlayServicesUtil.setAnswer(com.google.android.gms.common.ConnectionResult.SERVICE_MISSING);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof co.ralrarex.zelzelenegar.dialog.ErrorDialog);
            dialog.findViewById(R.id.dialog_error_btn_ok).performClick();
            Intent market = shadowOf(activity).getNextStartedActivity();
            // The OK button opens the Play Services market page and dismisses the dialog.
            assertEquals("market://details?id=com.google.android.gms", market.getDataString());
            assertFalse(dialog.isShowing());
        } finally {
            com.google.android.gms.common.GooglePlayServicesUtil.setAnswer(com.google.android.gms.common.ConnectionResult.SUCCESS);
        }
    }

    @Test
    public void pushLaunchIsForwardedToTheDetails() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With push true, the message is forwarded unchanged to the details screen.
        launch.putExtra("message", "{}");
        launch.putExtra("push", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).create().get();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarthquakeInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("{}", details.getStringExtra("message"));

        Intent plain = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        plain.putExtra("message", "{}");
        MainActivity notForwarded = Robolectric.buildActivity(MainActivity.class, plain).create().get();
        Intent started = shadowOf(notForwarded).getNextStartedActivity();
        // Without the push flag, nothing is forwarded; started may be null or some other activity.
        assertTrue(started == null || !EarthquakeInfoActivity.class.getName().equals(started.getComponent().getClassName()));
    }
}
