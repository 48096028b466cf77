/*
 * Schedules and cancels a repeating wakeup broadcast to BroadCastReceiver. The period is read in
 * minutes from preferences when the manager is constructed.
 */
package co.ralrarex.zelzelenegar.alarmservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import co.ralrarex.zelzelenegar.system.PreferenceOperation;

public class AlarmRepeatManager {

	private AlarmManager alarmManager;
	private PreferenceOperation prefOperate;
	private int interval;
    private Context mContext;
	
	public AlarmRepeatManager(Context context) {
		this.mContext = context;
		this.prefOperate = new PreferenceOperation(this.mContext);
		this.interval = prefOperate.getAlarmInterval();
		// minutes to milliseconds
		this.interval = this.interval * 60000;
		this.alarmManager = (AlarmManager)this.mContext.getSystemService(Context.ALARM_SERVICE);
	}

	public void setAlarm() {
		Intent inAlarmService = new Intent(mContext,BroadCastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, inAlarmService, 0);
		// The first broadcast fires 100000 ms plus one interval from now, then repeats every
		// interval, waking the device if it is asleep.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+100000+this.interval,this.interval,pi);
	}
	
	public void cancelAlarm() {
		Intent inAlarmService = new Intent(mContext, BroadCastReceiver.class);
		// This PendingIntent matches the one built in setAlarm (same receiver, request code 0), so
		// cancelling it stops that alarm.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, inAlarmService, 0);
		alarmManager.cancel(pi);
	}

}
