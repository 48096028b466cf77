package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (a device service). It answers SUCCESS
 * unless a test sets another answer.
 */
public final class GooglePlayServicesUtil {

    private static int sAnswer = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return sAnswer;
    }

    /** Not in the real API: lets a test see the app without Google Play services. */
    public static void setAnswer(int answer) {
        sAnswer = answer;
    }
}
