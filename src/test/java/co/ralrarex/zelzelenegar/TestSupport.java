/*
 * Helpers the Robolectric tests share: starting the local StandInServer, running the main looper
 * until an asynchronous answer arrives, and driving the options menu the way the platform does.
 * optionsMenu builds a fresh menu on every call, so select and find always see the menu as the
 * activity prepares it at that moment. On timeout, waitUntil puts the server's request log in the
 * failure message, which shows what was fetched before the wait gave up.
 */
package co.ralrarex.zelzelenegar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the tests: the stand-in server, and waiting for answers that arrive through the main
 * looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Wraps the checked IOException from StandInServer.start so tests can call server() inline and
     * inside lambdas; a failed start ends the test with IllegalStateException.
     */
    public static StandInServer server() {
        try {
            return StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 30000 ms of wall-clock time. Each pass idles the looper before checking
        // the condition, so posted callbacks run first.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 50 ms pause lets background work progress between looper passes. An
                // interrupt is re-flagged instead of ending the wait, so later sleeps return at
                // once and the loop keeps polling until the deadline.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what + "; server saw " + server().requests());
    }

    /** The options menu as the platform builds it for the action bar. */
    public static android.view.Menu optionsMenu(android.app.Activity activity) {
        com.android.internal.view.menu.MenuBuilder menu = new com.android.internal.view.menu.MenuBuilder(activity);
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        // onPreparePanel runs the activity's onPrepareOptionsMenu after the items are created;
        // without it the menu would lack whatever the activity changes at prepare time.
        activity.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Selects the options menu item with the given title (or id, for an int) as a tap does. */
    public static boolean select(android.app.Activity activity, Object titleOrId) {
        android.view.MenuItem item = find(optionsMenu(activity), titleOrId);
        // If no item matches, find returns null and that null is passed straight to
        // onMenuItemSelected.
        return activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
    }

    public static android.view.MenuItem find(android.view.Menu menu, Object titleOrId) {
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            // An Integer argument matches through equals against the autoboxed item id, and a
            // String matches the title text. For example, select(main, 2005) finds the item with
            // id 2005, while the string "2005" would only match a title.
            if (titleOrId.equals(item.getItemId()) || titleOrId.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
            // The search is depth first, so an item's submenu is searched before the items after
            // it; the first match in that order wins.
            if (item.hasSubMenu()) {
                android.view.MenuItem inner = find(item.getSubMenu(), titleOrId);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
