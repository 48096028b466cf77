package co.ralrarex.zelzelenegar.checkneweqservice;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.ralrarex.zelzelenegar.util.Preference;

public class CheckNewEqUtil {

	/*
	 * This method starts the CheckNewEqService service
	 */
	public static void startCheckService(Context context) {
		// Records in preferences that the check service should run. The stop method sets this to
		// false.
		Preference pref = new Preference(context);
		pref.needToRunCheckService(true);
		AlarmManager service = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, CheckNewEqService.class);
		// Request code 1234 and the same intent must stay identical in stopCheckUpdateService, or
		// cancel will not match this PendingIntent.
		PendingIntent pending = PendingIntent.getService(context,
				1234, i, 0);
		// Start every 15 minutes
		service.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, pending);
		// Also starts the service now, so the first check does not wait for the alarm.
		context.startService(i);
	}

	/*
	 * This method terminates CheckNewEqService
	 */
	public static void stopCheckUpdateService(Context context) {
		Preference pref = new Preference(context);
		pref.needToRunCheckService(false);
		AlarmManager service = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, CheckNewEqService.class);
		PendingIntent pending = PendingIntent.getService(context,
				1234, i, 0);
		// Stops the running service, then cancels the alarm so it is not restarted.
		context.stopService(i);
		service.cancel(pending);
	}

	/*
	 * This method uses for getting service state, if it is running, it returns
	 * true, otherwise false
	 */
	public static boolean isCheckServiceRuning(Context context) {
		// Integer.MAX_VALUE puts no limit on the list of running services. A match is made by this
		// service's full class name.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(
					CheckNewEqService.class.getName())) {
				return true;
			}
		}
		return false;
	}

}
