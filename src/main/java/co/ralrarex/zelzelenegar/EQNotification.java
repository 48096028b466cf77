/*
 * Builds an Android notification for one earthquake from a JSON message. It reads region,
 * magnitude, id and date, saves the date as the last timestamp, and then drops quakes below the
 * user's chosen minimum magnitude. Otherwise it posts a notification with sound, vibration and
 * lights that opens MainActivity with the raw message and its origin in the extras.
 */
package co.ralrarex.zelzelenegar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.ralrarex.zelzelenegar.util.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class EQNotification {

    public static void generateNotification(Context context, String message, boolean isFromPush) {
        String cityName = "";
        String mag = "";
        String id = "";
        String date = "";

        try {
            final JSONObject json = new JSONObject(message);
            // Push messages carry the region name under reg1_fa, other sources under reg1.
            if(isFromPush) {
                cityName = json.getString("reg1_fa");
            } else {
                cityName = json.getString("reg1");
            }
            mag = json.getString("mag");
            id = json.getString("id");
            date = json.getString("date");

        } catch (final JSONException e) {
            e.printStackTrace();
            // If the JSON is malformed, nothing is stored and no notification is shown.
            return;
        }

        // update pref file
        new Preference(context).setLastTimeStamp(date);

        // if magnitude of notification is below threshold, does not generate the notification
        float minMag = new Preference(context).getSelectedMinEq();
        // The timestamp was saved above, so quakes filtered out here still move the stored
        // timestamp forward.
        float magGet = Float.valueOf(mag);
        if (minMag > magGet) {
            return;
        }

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = context.getString(R.string.share_text_first_row_before) + "  " + mag + "  " + cityName + context.getString(R.string.share_text_first_row_after); // ticker-text
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);

        // open main activity
        Intent notifIntent = new Intent(context, MainActivity.class);
        // A fresh action per call keeps this intent from matching an earlier one, so each
        // PendingIntent carries its own extras.
        notifIntent.setAction(Long.toString(System.currentTimeMillis()));

        // The quake id is both the PendingIntent request code and the notification id, so a second
        // message with the same id replaces the earlier notification.
        int id_code= Integer.valueOf(id);

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("push", isFromPush);
        notifIntent.putExtras(bundle);

        // FLAG_UPDATE_CURRENT replaces the extras of any matching pending intent with this
        // message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id_code, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        notification.setLatestEventInfo(context, context.getString(R.string.app_name_fa), context.getString(R.string.share_text_first_row_before) + "  " + mag + "  " + cityName + context.getString(R.string.share_text_first_row_after), pendingIntent);

        mNotificationManager.notify(id_code, notification);
    }

}
