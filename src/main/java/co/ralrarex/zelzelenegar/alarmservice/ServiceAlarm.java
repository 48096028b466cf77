/*
 * Unbound service that, when alarms are enabled, fetches earthquakes on a background thread. On
 * the main thread it then notifies for each quake that is newer than the last saved date-time and
 * at least the minimum power. Preferences are read once in onCreate, so changes take effect only
 * when the service is recreated. The first quake's time is saved back so that later checks skip
 * quakes already reported.
 */
package co.ralrarex.zelzelenegar.alarmservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import co.ralrarex.zelzelenegar.earthquakeparser.Earthquake;
import co.ralrarex.zelzelenegar.system.PreferenceOperation;
import co.ralrarex.zelzelenegar.system.StringModifiers;

import java.util.ArrayList;

public class ServiceAlarm extends Service {

	private ArrayList<Earthquake> mEarthquakes;
	private StringModifiers mModifier;
	private NotificationAlarm notifyAlarm;
	private String mLastSavedDateTime;
	private Context mContext;
	private boolean isNotifActive = false;
	private PreferenceOperation prefOperate;
	private String minEarthquakePower;
	/**
	 * Notification id, incremented for each notification so that each quake gets its own entry.
	 */
	private int id = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mContext = this;
		this.prefOperate = new PreferenceOperation(this.mContext);
		this.mModifier = new StringModifiers(this.mContext);
		this.notifyAlarm = new NotificationAlarm(mContext);
		this.mLastSavedDateTime = this.prefOperate.getApplicationCloseDateTime();
		this.isNotifActive = this.prefOperate.getAlarmActivation();
		this.minEarthquakePower = this.prefOperate.getMinEarthquakePower();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (this.isNotifActive) {
			Log.i("ZelzeleNegar","Alarm sevice is start to check new earthquakes");
			Thread threadCheckDateTime = new Thread(thCheckDateTime);
			threadCheckDateTime.start();
		}
	}

	Runnable thCheckDateTime = new Runnable() {

		@Override
		public void run() {
			try {
				mEarthquakes = new ArrayList<Earthquake>();
				// Any failure here, including in the fetch, is swallowed and no notification is
				// shown.
				mEarthquakes = Earthquake.getAllEarthquakes(mContext);
				if(mEarthquakes.size() > 0){
					// notifications are shown on the main thread
					Handler mH = new Handler(Looper.getMainLooper());
					mH.post(thShowNotification);
				}
			} catch (Exception e) {
			}
		}
	};
	
	Runnable thShowNotification = new Runnable() {
		
		@Override
		public void run() {
			// Stored before the loop runs, but the loop still compares against the in-memory value
			// captured in onCreate or on the previous run.
			prefOperate.setApplicationCloseDateTime(mModifier.getDateTimeEnglishFace(
					mEarthquakes.get(0).getTime()));
			for (Earthquake quake : mEarthquakes) { 
				// Times are compared as strings, which is chronological only when the format is
				// fixed-width with the most significant field first; compareTo >= 1 means strictly
				// later.
				if (mModifier.getDateTimeEnglishFace(quake.getTime()).compareTo(
					mLastSavedDateTime) >= 1 && comparePower(quake.getPower(),minEarthquakePower)) {
				
					notifyAlarm.showNotify(id,quake.getDescription(),quake.getPower());
					id++; 
				}
			}
			mLastSavedDateTime = prefOperate.getApplicationCloseDateTime();
		}
	};
	
	private boolean comparePower(String power,String minEarthquakePower){
		// Both values must parse as floats, and power is first normalized through
		// getPowerEnglishFace; for example, 4.5 against a minimum of 4.0 passes.
		float pow = Float.parseFloat(mModifier.getPowerEnglishFace(power));
		float min = Float.parseFloat(minEarthquakePower);
		
		return pow >= min;
	}
}
