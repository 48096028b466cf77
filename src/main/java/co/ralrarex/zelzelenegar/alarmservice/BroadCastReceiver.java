/*
 * Starts ServiceAlarm on every broadcast it receives, whatever the intent holds.
 */
package co.ralrarex.zelzelenegar.alarmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of AlarmRepeatManager's repeating alarm: each alarm starts ServiceAlarm.
 */
public class BroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received intent's extras are not passed on; the service always starts with a bare
        // intent.
        context.startService(new Intent(context, ServiceAlarm.class));
    }
}
