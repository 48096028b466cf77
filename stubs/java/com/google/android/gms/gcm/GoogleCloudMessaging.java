package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Google Cloud Messaging client (a device service that cannot run here). It
 * gives this installation one registration id per sender, the same on every call.
 */
public final class GoogleCloudMessaging {

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String key = "reg_" + senderIds[0];
        android.content.SharedPreferences pref = mContext.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String id = pref.getString(key, null);
        if (id == null) {
            id = "APA91" + UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString(key, id).commit();
        }
        return id;
    }
}
