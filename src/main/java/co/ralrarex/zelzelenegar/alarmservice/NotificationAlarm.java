/*
 * Posts an earthquake notification that opens ActivityMain, plays the default notification sound
 * and, if the vibrate preference is on, vibrates. The notification manager, ringtone and vibrator
 * are fetched once in the constructor and reused by each showNotify call.
 */
package co.ralrarex.zelzelenegar.alarmservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.system.PreferenceOperation;
import co.ralrarex.zelzelenegar.ui.ActivityMain;

public class NotificationAlarm {
	private NotificationManager notifyManager;
	private Notification notification;
	private Ringtone ring;
	private Vibrator vibrator;
	private int icon;
	private long when;
	private PendingIntent contentIntent;
	private Context mContext;
	private PreferenceOperation prefOperate;

	public NotificationAlarm(Context context) {
		mContext = context;
		prefOperate = new PreferenceOperation(mContext);
		notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// This is captured once, so every notification from this instance carries the construction
		// time, not the time it is shown.
		when = System.currentTimeMillis();
		icon = R.drawable.ic_launcher; 
		Uri notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		ring = RingtoneManager.getRingtone(mContext, notifSound);
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void showNotify(int id,String quakeArea, String quakeMagnitued) {
			
			CharSequence tickerText = mContext.getResources().getString(R.string.notify_ticket_text); 
			CharSequence contentTitle = mContext.getResources().getString(R.string.notify_notif_title) + " " + quakeArea; 
			CharSequence contentText = mContext.getResources().getString(R.string.notify_notif_text_pre_magni) + " " + quakeMagnitued + " " + mContext.getResources().getString(R.string.notify_notif_text_after_magni) 
									   + " " +
									   quakeArea.substring(0, quakeArea.indexOf("\u060c")).trim() + " " + mContext.getResources().getString(R.string.notify_notif_text_after_area);
			
			// Clears the main activity's static loaded flag before the notification that opens it
			// is posted.
			ActivityMain.mIsInfoLoaded = false;
			Intent notificationIntent = new Intent(mContext, ActivityMain.class); 

			contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, 0);
			notification = new Notification(icon, tickerText, when);
			notification.setLatestEventInfo(mContext, contentTitle, contentText,
					contentIntent);
			// Distinct ids give separate notifications; reusing an id replaces the earlier one.
			notifyManager.notify(id, notification);
			ring.play();
			if(prefOperate.getVibrateActivation()){
				vibrator.vibrate(3000);
			}
	}

	public void hideNotify() {
		// Removes every notification this app has posted, not only those shown here.
		notifyManager.cancelAll();
	}
}
