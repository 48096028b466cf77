package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker (the analytics service cannot be reached here).
 * It keeps the hits it is sent and the activities it is told about; nothing leaves the device.
 */
public class EasyTracker {

    private static EasyTracker sInstance;
    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();
    private Activity mCurrentActivity;

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(Activity activity) {
        mCurrentActivity = activity;
    }

    public void activityStop(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public synchronized void send(Map<String, String> hit) {
        mHits.add(hit);
    }
}
