/*
 * Coordinates a sync pass: it builds five built-in sync tasks plus any extra ones, registers
 * itself as their listener, and runs them on a single-thread executor. run throws
 * RecentlySyncDoneException when the previous pass started less than MIN_GAP_BETWEEN_SYNCS ago;
 * that time is static and shared by all instances. If the device id is missing or the cached data
 * is not fresh, ShenasaSync runs first and its onFinish submits the other tasks; otherwise they
 * are submitted at once. When CategorySync finishes, it starts MessageDownloaderService for the
 * all-category. A task that fails is submitted again.
 */
package ir.ellarix.messageservicelibrary.service;

import android.content.Context;
import android.content.Intent;

import ir.ellarix.messageservicelibrary.exception.RecentlySyncDoneException;
import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.service.objects.ActivitySync;
import ir.ellarix.messageservicelibrary.service.objects.CategorySync;
import ir.ellarix.messageservicelibrary.service.objects.ChangeSync;
import ir.ellarix.messageservicelibrary.service.objects.MessageServiceDatabaseVacuumSync;
import ir.ellarix.messageservicelibrary.service.objects.OldFavsSync;
import ir.ellarix.shenasa.ShenasaPreference;
import ir.ellarix.util.CommonUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.sync.ShenasaSync;
import ir.ellarix.util.sync.SyncListener;
import ir.ellarix.util.sync.SyncableObject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncManager implements SyncListener {
    /**
     * A pool of one thread runs submitted tasks one at a time, in submission order.
     */
    public static final int CONCORRENT_CONNECTIONS_COUNT = 1;
    /**
     * Measured in the units returned by CommonUtil.getPhpTimeStamp().
     */
    public static final long MIN_GAP_BETWEEN_SYNCS = 60;
    /**
     * Starts at 0, so the first run in a process always passes the gap check.
     */
    private static long mLastSyncTime = 0;
    private static long lastServiceStartTime = 0;
    private static long minGapBetweenAutoDownloads = 60 * 60 * 1000;
    private ArrayList<SyncableObject> syncableObjects = new ArrayList<>();
    private Context mContext;
    int totalCategoryError = 0;
    private boolean mAutoContentDownload = false;
    private boolean mFromBackground = false;
    private ExecutorService mExecuter;
    private ShenasaSync mShenasaSync;

    public SyncManager(Context context, boolean autoContentDownload, boolean fromBackground) {
        this.mContext = context;
        this.mAutoContentDownload = autoContentDownload;
        this.mFromBackground = fromBackground;
        mShenasaSync = new ShenasaSync(mContext);
        mShenasaSync.setSyncListener(this);
        mExecuter = Executors.newFixedThreadPool(CONCORRENT_CONNECTIONS_COUNT);

    }

    private void setupSyncableObjects(ArrayList<SyncableObject> listSyncableObjects) {
        syncableObjects.add(new OldFavsSync(mContext));
        syncableObjects.add(new CategorySync(mContext));
        syncableObjects.add(new ChangeSync(mContext));
        syncableObjects.add(new ActivitySync(mContext));
        syncableObjects.add(new MessageServiceDatabaseVacuumSync(mContext));


        // Built-in tasks are queued ahead of the caller's tasks.
        syncableObjects.addAll(listSyncableObjects);
        for (SyncableObject syncableObject : syncableObjects) {
            syncableObject.setSyncListener(this);
        }



    }


    public void run(ArrayList<SyncableObject> list) throws RecentlySyncDoneException {

        Logg.i("SyncManager run " + (CommonUtil.getPhpTimeStamp() - mLastSyncTime));

        // Setup happens before the gap check, so on a rejected run the tasks are built but never
        // submitted.
        setupSyncableObjects(list);


        // Example: last start at 1000 and now 1030 gives a gap of 30, which is under 60, so the
        // run is rejected.
        if (CommonUtil.getPhpTimeStamp() - mLastSyncTime < MIN_GAP_BETWEEN_SYNCS) {
            throw new RecentlySyncDoneException();
        }

        // The time is recorded before any task runs, so a pass that fails still blocks the next
        // one for the full gap.
        mLastSyncTime = CommonUtil.getPhpTimeStamp();

        ShenasaPreference shp = new ShenasaPreference(mContext);
        if (mShenasaSync.getDeviceId() == null || !shp.isShenasaCacheNew()) {
            mExecuter.submit(mShenasaSync);
        } else {
            startSyncing();
        }


    }

    private void startSyncing() {
        for (SyncableObject syncable : syncableObjects) {
            // Tasks that already report themselves synced are skipped.
            if (!syncable.isSynced()) {
                mExecuter.submit(syncable);
            }
        }
    }

    @Override
    public void onFinish(SyncableObject syncableObject) {
        Logg.i("onFinish  " + syncableObject.toString());

        if (syncableObject instanceof ShenasaSync) {
            // The remaining tasks start only after ShenasaSync completes.
            startSyncing();
        } else if (syncableObject instanceof CategorySync) {

            Intent downloadIntent = new Intent(mContext, MessageDownloaderService.class);
            // Downloads every category, and passes this pass's background flag on to the service.
            downloadIntent.putExtra("category_id", Category.findAllCategory(mContext).getId());
            downloadIntent.putExtra("from_background", mFromBackground);
            mContext.startService(downloadIntent);

        }
    }

    @Override
    public void onError(Throwable t, SyncableObject syncableObject) {
        Logg.i("onError  " + syncableObject.toString());


        // The failed task is submitted to the same executor again; this code keeps no retry count
        // or delay.
        mExecuter.submit(syncableObject);

    }
}
