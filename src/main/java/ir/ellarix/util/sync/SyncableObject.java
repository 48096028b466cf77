/*
 * Base sync step that subclasses extend by overriding sync. startSync, also reached through run so
 * it can be handed to a thread, waits a random delay, counts the attempt and calls sync while
 * attempts stay within MAX_RETRY. Subclasses report back through onSyncFinish or onSyncError,
 * which forward to the optional SyncListener.
 */
package ir.ellarix.util.sync;

import android.content.Context;

import ir.ellarix.util.Logg;
import ir.ellarix.util.Setting;

import java.util.Random;

public   class SyncableObject implements Syncable,Runnable {
    /**
     * Static, so every constructor call overwrites both ids for all instances, and a subclass may
     * replace mDeviceId later.
     */
    protected static String mPackageId;
    protected static String mDeviceId;
    protected Context mContext;
    public static int MAX_RETRY = 3;
    protected int retryCount = 0;
    private boolean isSyncedSuccessfuly = false;

    private SyncListener mListener=null;

    protected SyncableObject(Context context) {
        mContext = context;
        mPackageId =Setting.getMessageServicePackageId();
        mDeviceId  = Setting.getDeviceId(mContext);
    }
    public void setSyncListener(SyncListener listener){
        mListener=listener;
    }

    public boolean isSynced(){
        return isSyncedSuccessfuly;
    }

    protected void onSyncFinish(){
        isSyncedSuccessfuly = true;
        if(mListener != null){
            mListener.onFinish(this);
        }
    }
    protected void onSyncError(Throwable e){
        if(mListener != null){
            mListener.onError(e, this);
        }
    }

    protected void sync(){}

    @Override
    public void startSync() {
        Logg.i("startSync     retryCount  " + retryCount + "  " + this.toString());
        // The first attempt waits under 500 ms and later ones under 3000 ms. With MAX_RETRY 3, a
        // fourth call still sleeps but then skips sync.
        if(retryCount==0)
            killSomeTime(500);
        else
            killSomeTime(3000);
        retryCount += 1;
        if(retryCount<=MAX_RETRY){
            sync();
        }
    }

    @Override
    public void run() {
        startSync();
    }

    // Sleeps for a random time below rndBase milliseconds
    private void killSomeTime(int rndBase) {
        Random rnd = new Random();
        int killTime = rnd.nextInt(rndBase);
        Logg.i("startSync     going to kill " + killTime + " ms");
        try {
            Thread.sleep(killTime);
        } catch (InterruptedException e) {
            Logg.printStackTrace(e);
        }
    }

    public String getPackageId(){
        return mPackageId;
    }
    public String getDeviceId(){
        return mDeviceId;
    }


}
