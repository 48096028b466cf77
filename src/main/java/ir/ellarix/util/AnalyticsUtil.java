/*
 * Wraps one EasyTracker call. It builds an event map from category, action, label and value, then
 * sends it through the tracker for the given context.
 */
package ir.ellarix.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Sends events to Google Analytics through EasyTracker.
 */
public class AnalyticsUtil {

    public static void sendEvent(Context context, String category, String action, String label, long value) {
        EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, value).build());
    }
}
