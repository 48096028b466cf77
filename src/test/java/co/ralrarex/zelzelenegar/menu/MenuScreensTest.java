/*
 * Covers the overflow menu and the screens it opens. The contact entry's title carries the number
 * of unread feedback rows, and each entry starts its activity, except the entry for the screen
 * already open. The tests also check: the about screens' texts and web link; the contact form
 * mailing the typed text through a chooser; and settings clearing the cache, toggling
 * notifications, which starts the check service, and picking a minimum magnitude from a dialog.
 * The last test covers the other-apps pager, which loads products from the local server and loads
 * them again when reopened. started pops one recorded intent per call, so each check uses up
 * exactly one start.
 */
package co.ralrarex.zelzelenegar.menu;

import static co.ralrarex.zelzelenegar.TestSupport.find;
import static co.ralrarex.zelzelenegar.TestSupport.optionsMenu;
import static co.ralrarex.zelzelenegar.TestSupport.select;
import static co.ralrarex.zelzelenegar.TestSupport.server;
import static co.ralrarex.zelzelenegar.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.menu.otherapps.OtherAppFragment;
import co.ralrarex.zelzelenegar.menu.otherapps.OtherAppsFragmentActivity;
import co.ralrarex.zelzelenegar.menu.settings.SettingsActivity;
import co.ralrarex.zelzelenegar.util.CacheManager;
import co.ralrarex.zelzelenegar.util.Preference;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Pops the next started intent and returns its target class name. If nothing was started, the
     * null intent makes this throw, which fails the test.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void overflowMenuOpensEachScreenAndCountsUnreadFeedback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first open and close sets up the feedback database. One unread row (is_read 0) and
        // one read row are then inserted, so the expected unread count is 1.
        FeedbackDataBaseHandler.openDataBase(context).close();
        FeedbackDataBaseHandler.openDataBase(context).execSQL("INSERT INTO tbl_feedback (id, text, is_read) VALUES (7, 'x', 0), (8, 'y', 1)");
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Looked up by id 1004 because its title includes the count and so does not equal the
        // plain string.
        android.view.MenuItem contact = find(optionsMenu(activity), 1004);
        // The title is the plain string followed by " (1)", the count of rows with is_read 0.
        assertEquals(activity.getString(R.string.menubar_submenu_contact_us) + " (1)", contact.getTitle().toString());
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, contact);
        assertEquals(ContactUsActivity.class.getName(), started(activity));
        select(activity, activity.getString(R.string.menubar_submenu_about_igut));
        assertEquals(AboutIGUTActivity.class.getName(), started(activity));
        select(activity, activity.getString(R.string.menubar_submenu_setting));
        assertEquals(SettingsActivity.class.getName(), started(activity));
        select(activity, activity.getString(R.string.menubar_submenu_otherapps));
        assertEquals(OtherAppsFragmentActivity.class.getName(), started(activity));
        select(activity, activity.getString(R.string.menubar_submenu_about_us));
        // Choosing the entry for the screen already shown starts nothing, so no intent is waiting.
        assertNull("no second copy of the open screen", shadowOf(activity).getNextStartedActivity());
        // Sends a MENU key-up after the checks; the test only requires that handling it does not
        // throw.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
    }

    @Test
    public void aboutScreensShowTheirTextVersionAndLink() {
        AboutIGUTActivity igut = Robolectric.buildActivity(AboutIGUTActivity.class).setup().get();
        assertEquals(igut.getString(R.string.about_igut_text), ((TextView) igut.findViewById(R.id.activity_about_igut_jtv_text)).getText().toString());
        // Clicking the web link starts an ACTION_VIEW intent whose data is the
        // about_igut_website_link string.
        igut.findViewById(R.id.activity_about_igut_web_link).performClick();
        Intent link = shadowOf(igut).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(igut.getString(R.string.about_igut_website_link), link.getDataString());

        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The name label is the about_us_app_name string, a space, and the version 2.0.
        assertEquals(us.getString(R.string.about_us_app_name) + " 2.0", ((TextView) us.findViewById(R.id.activity_about_us_tv_app_name)).getText().toString());
    }

    @Test
    public void contactUsSendsTheTypedTextAsAnEmail() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_contact_us_et_text)).setText("سلام");
        activity.findViewById(R.id.activity_contact_us_btn_send).performClick();
        // The send button wraps the mail in a chooser; the ACTION_SEND intent itself travels in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The body is the typed text unchanged, and the recipient is read from the first entry of
        // EXTRA_EMAIL.
        assertEquals("سلام", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void settingsClearCacheToggleNotificationsAndPickTheMinimumMagnitude() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference pref = new Preference(activity);
        // One file sits at the cache root and one inside a subfolder. The cache directory must end
        // up empty, so clearing has to remove folders and their contents as well as top-level
        // files.
        CacheManager.cacheData(activity, new byte[] {1}, "x");
        // the library cache's own folder, as the sync fills it
        new File(activity.getCacheDir(), "ellarix_cache").mkdir();
        CacheManager.cacheData(activity, new byte[] {2}, "ellarix_cache/icon");
        activity.findViewById(R.id.activity_settings_clean_cache).performClick();
        // Zero entries means neither file x nor the ellarix_cache folder remains.
        assertEquals(0, activity.getCacheDir().list().length);
        assertEquals(activity.getString(R.string.toast_cache_clean_successfull), ShadowToast.getTextOfLatestToast());

        // The first tap turns notifications off. The stored state, the need-to-run flag and the
        // minimum-magnitude picker all switch off together.
        activity.findViewById(R.id.activity_settings_tv_toggle_push_state).performClick();
        assertFalse(pref.getNotifyNewEqState());
        assertFalse(pref.needToRunCheckService());
        assertFalse(activity.findViewById(R.id.activity_settings_tv_select_min_mag).isEnabled());
        // The second tap turns them back on. It also starts CheckNewEqService, which the test
        // checks by class name in the application's started-service queue.
        activity.findViewById(R.id.activity_settings_tv_toggle_push_state).performClick();
        assertTrue(pref.getNotifyNewEqState());
        assertTrue(pref.needToRunCheckService());
        assertEquals("co.ralrarex.zelzelenegar.checkneweqservice.CheckNewEqService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.activity_settings_tv_select_min_mag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView mags = (ListView) dialog.findViewById(R.id.dialog_settings_eq_mag_listview);
        // Clicking position 2 stores 5 as the minimum magnitude and dismisses the dialog.
        shadowOf(mags).performItemClick(2);
        assertEquals(5f, pref.getSelectedMinEq(), 0);
        assertFalse(dialog.isShowing());
        // Rows built after the choice show the chosen row with background_setting_selected_min_eq
        // and the others with selector_setting_item, compared by the drawable's resource id.
        android.view.View row = mags.getAdapter().getView(2, null, mags);
        android.view.View other = mags.getAdapter().getView(0, null, mags);
        assertEquals(shadowOf(row.getBackground()).getCreatedFromResId(), R.drawable.background_setting_selected_min_eq);
        assertEquals(shadowOf(other.getBackground()).getCreatedFromResId(), R.drawable.selector_setting_item);
    }

    @Test
    public void otherAppsPagesComeFromTheServerAndTheBasketOpensTheStore() {
        // The server is started before the activity so the products request has something to
        // answer it.
        server();
        org.robolectric.android.controller.ActivityController<OtherAppsFragmentActivity> first = Robolectric.buildActivity(OtherAppsFragmentActivity.class).setup();
        OtherAppsFragmentActivity activity = first.get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.fragmentactivity_otherapps_pager);
        // Products arrive asynchronously; the test waits for three pages.
        waitUntil("the products", () -> pager.getAdapter().getCount() == 3);
        // After loading, the pager rests on the last page, index 2.
        assertEquals(2, pager.getCurrentItem());
        OtherAppFragment page = (OtherAppFragment) ((OtherAppsFragmentActivity.MyAdapter) pager.getAdapter()).getItem(2);
        assertEquals("شهرنما", ((TextView) page.getView().findViewById(R.id.fragment_otherapss_tv_title)).getText().toString());
        page.getView().findViewById(R.id.fragment_otherapss_img_basket).performClick();
        // The basket opens a chooser whose inner intent points at the product's store details by
        // package id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("bazaar://details?id=co.ralrarex.shahrnama", store.getDataString());

        // opened again, the pages of the new answer replace those of the last load
        first.pause().stop().destroy();
        // Request count before reopening. A larger count later shows the second screen asked the
        // server again instead of reusing the last answer.
        int loads = server().requests("/api/products").size();
        OtherAppsFragmentActivity again = Robolectric.buildActivity(OtherAppsFragmentActivity.class).setup().get();
        android.support.v4.view.ViewPager pager2 = (android.support.v4.view.ViewPager) again.findViewById(R.id.fragmentactivity_otherapps_pager);
        // The wait needs both a new products request and a view on page 1's fragment, so the pages
        // of the new answer have been built.
        waitUntil("the new pages", () -> server().requests("/api/products").size() > loads
                && ((OtherAppsFragmentActivity.MyAdapter) pager2.getAdapter()).getItem(1).getView() != null);
    }
}
