/*
 * Wraps a NotificationCompat.Builder so a notification can be set up with chained setters, then
 * posted, updated or cancelled under one stored id. The constructor gets the NotificationManager,
 * sets the default notification sound and assigns either the given id or the next counter value.
 * Notify and Update build from the builder's current state, so setters called after posting only
 * show on the next Notify or Update.
 */
package co.ralrarex.zelzelenegar.ui.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationHelper {

	/**
	 * Shared by all instances; each Notify call appends the helper, so calling Notify twice lists
	 * it twice.
	 */
	public static ArrayList<NotificationHelper> mAllNotificatin = new ArrayList<NotificationHelper>();

	Context mContext;
	NotificationCompat.Builder mBuilder;
	
	NotificationCompat.BigTextStyle mBigTextStyle;
	NotificationCompat.BigPictureStyle mBigPictureStyle;
	NotificationCompat.InboxStyle mInboxStyle;
	
	TaskStackBuilder mTaskStackBuilder;
	
	NotificationManager mNotificationManager;
	public final static int AUTO_ID = -1;
		
	/**
	 * Seed for automatic ids: the first AUTO_ID helper gets 989130213 and the next gets 989130214.
	 * The synchronized method below keeps concurrent helpers from sharing an id.
	 */
	private static int sNotificationId = 989130213;
    private static synchronized int newNotificationId() {
		return sNotificationId++;
    }
	
    private Integer mNotificationId;
	
	/**
	 * Builds a helper with an automatic id and sets its title, text and tap intent, but does not
	 * post it; Notify must be called on the result.
	 */
	public static NotificationHelper Build(Context paramContxt, String paramTitle, String paramText, PendingIntent paramPendingIntent)
	{
		NotificationHelper fNotificationHelper = new NotificationHelper(paramContxt, AUTO_ID);  
		
		fNotificationHelper.setContentTitle(paramTitle);
		fNotificationHelper.setContentText(paramText);		
		fNotificationHelper.setContentIntent(paramPendingIntent);
		
		return fNotificationHelper;
	}

	/**
	 * Comparing the Integer id with AUTO_ID unboxes it, so a null id throws; any other value,
	 * including 0, is used as given.
	 */
	public NotificationHelper(Context paramContext, Integer paramNotificationId)
	{
		mNotificationManager = (NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE); 		
		mBuilder = new NotificationCompat.Builder(paramContext);

        mContext = paramContext;
        
		mTaskStackBuilder = TaskStackBuilder.create(paramContext); 
				
		mBuilder.setSound(getDefaultNotificationSound());

		//caller can to set self custom key or auto key
		setmNotificationId((paramNotificationId == AUTO_ID)? newNotificationId() : paramNotificationId);
	}
	
	public static Uri getDefaultNotificationSound() {
		Uri notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION );   
		
		return notifSound;
    }
	
	public NotificationHelper setAutoCancel(boolean paramAutoCancel)
	{
		mBuilder.setAutoCancel(paramAutoCancel); 
		return this;
	}
	
	public NotificationHelper setContent(RemoteViews paramRemoteViews)
	{
		mBuilder.setContent(paramRemoteViews);
		return this;
	}
	public NotificationHelper setContentInfo(String paramContentInfo)
	{
		mBuilder.setContentInfo(paramContentInfo);
		return this;
	}
	public NotificationHelper setContentIntent(PendingIntent paramPendingIntent)
	{
		mBuilder.setContentIntent(paramPendingIntent);
		return this;
	}
	public NotificationHelper setContentText(String paramText)
	{
		mBuilder.setContentText(paramText);
		return this;
	}
	public NotificationHelper setContentTitle(String paramTitle)
	{
		mBuilder.setContentTitle(paramTitle);
		return this;
	}
	public NotificationHelper setDefaults(int paramDefaults)
	{
		mBuilder.setDefaults(paramDefaults);
		return this;
	}
	public NotificationHelper setSmallIcon(Integer paramIcon)
	{
		mBuilder.setSmallIcon(paramIcon);
		return this;
	}	
	
	public void Notify()
	{
		mAllNotificatin.add(this);
		mNotificationManager.notify(getmNotificationId(), mBuilder.build());
	}
	public void Update()
	{
		mNotificationManager.notify(getmNotificationId(), mBuilder.build());
	}
	/**
	 * Posts the other helper's content under this helper's id, replacing what this notification
	 * shows, and gives that helper the same id so its later Update or cancel reach it.
	 */
	public void Update(NotificationHelper paramNotificationHelper)	{			
		int fId = getmNotificationId();
		paramNotificationHelper.setmNotificationId(fId);
		mNotificationManager.notify(fId, paramNotificationHelper.mBuilder.build());
	}
	/**
	 * Same as Notify, but first stamps the given millisecond time as the notification's time.
	 */
	public void Notify(long paramTimeMills)
	{
		mAllNotificatin.add(this);		
		mBuilder.setWhen(paramTimeMills);

		mNotificationManager.notify(getmNotificationId(), mBuilder.build());
	}
	
	/**
	 * Cancels every notification this app has posted, not only this helper's.
	 */
	public void cancelAll()	{
		mNotificationManager.cancelAll();		
	}
	
	public void cancel(){
		mNotificationManager.cancel(getmNotificationId());		
	}
	
	public NotificationHelper setIntent(Intent paramIntent)
	{
		// The id doubles as the PendingIntent request code, so helpers with different ids get
		// separate intents. FLAG_UPDATE_CURRENT lets a repeat call with the same id replace the
		// existing intent's extras.
		PendingIntent notifypendingIntent = PendingIntent.getActivity(mContext, mNotificationId, paramIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
		mBuilder.setContentIntent(notifypendingIntent);
		
		return this;
	}

    /**
     * Clears the progress bar only in the builder; it disappears once Update or Notify posts
     * again.
     */
    public void removeProgress() {
        mBuilder.setProgress(0, 0, false);
    }

    public int getmNotificationId() {
		return mNotificationId;
	}

	private void setmNotificationId(int mNotificationId) {
		this.mNotificationId = mNotificationId;
	}
}
