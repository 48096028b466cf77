/*
 * Turns each push that carries a "message" extra into an earthquake notification and ignores any
 * other intent.
 */
package co.ralrarex.zelzelenegar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives GCM push messages; the "message" extra carries one earthquake's JSON.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // A push without the extra produces nothing.
        if (message != null) {
            EQNotification.generateNotification(context, message, true);
        }
    }
}
