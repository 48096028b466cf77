/*
 * Static logging helpers that check Setting on every call. Info lines and stack traces print only
 * in debug mode. A simple timer keeps one static start time shared by all callers.
 */
package ir.ellarix.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * The libraries' log: lines go to logcat in debug mode; server logs go out as analytics events
 * while the device's server log mode is on.
 */
public class Logg {

    private static final String TAG = "Ellarix";
    /**
     * Shared by all callers, so overlapping timings overwrite each other's start. It stays 0 until
     * startChornometter runs, and stopping before that returns the whole epoch.
     */
    private static long sChronometerStart = 0;

    public static void i(String message) {
        if (Setting.isInDebugMode()) {
            // String.valueOf lets a null message log as "null" instead of throwing.
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void printStackTrace(Throwable t) {
        if (Setting.isInDebugMode()) {
            Log.w(TAG, t);
        }
    }

    public static void ServerLog(Context context, String tag, JSONObject params) {
        // The line goes to logcat first, whatever the server log mode.
        i(tag + " " + params);
        if (Setting.isServerLogOn(context)) {
            // params.toString() is called here, so a null params throws when server log mode is
            // on.
            AnalyticsUtil.sendEvent(context, "ServerLog", tag, params.toString(), 0);
        }
    }

    public static void startChornometter() {
        sChronometerStart = System.currentTimeMillis();
    }

    /**
     * @return milliseconds since startChornometter
     */
    public static long stopChornometter() {
        return System.currentTimeMillis() - sChronometerStart;
    }
}
