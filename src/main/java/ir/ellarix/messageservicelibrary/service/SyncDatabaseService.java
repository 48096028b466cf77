/*
 * Runs one SyncManager pass over the built-in sync tasks plus a caller-supplied list. The static
 * startService keeps that list in a static field before starting the service, so each start uses
 * the list from the most recent call. Starts made directly with an intent, as
 * MessageDownloaderService does, reuse the stored list, which is empty at first. The extras choose
 * the auto-download and background flags.
 */
package ir.ellarix.messageservicelibrary.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ir.ellarix.messageservicelibrary.exception.RecentlySyncDoneException;
import ir.ellarix.util.Logg;
import ir.ellarix.util.sync.SyncableObject;

import java.util.ArrayList;

public class SyncDatabaseService extends IntentService {

    private static ArrayList<SyncableObject> listSyncableObjects = new ArrayList<>();

    public SyncDatabaseService() {
        super("SyncDatabaseService");
    }

    public static void startService(Context context, ArrayList<SyncableObject> list) {
        Intent intentSyncDatabaseService = new Intent(context, SyncDatabaseService.class);
        // Copies the list, so later changes to the caller's list do not reach the sync.
        listSyncableObjects = new ArrayList<>(list);
        context.startService(intentSyncDatabaseService);
    }

    /**
     * The sync runs from onStartCommand. A RecentlySyncDoneException, raised within
     * MIN_GAP_BETWEEN_SYNCS of the last run, is only logged. The parent queues the intent, and the
     * service stops itself once it is handled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logg.i("visit onStartCommand ");
        super.onStartCommand(intent, flags, startId);
        boolean autoContentDownload = false;
        boolean fromBackground = false;

        Bundle b = intent.getExtras();
        if (b != null) {
            // Missing extras leave both flags false.
            autoContentDownload = b.getBoolean("download_content", false);
            fromBackground = b.getBoolean("from_background", false);
        }

        // A new SyncManager on every start, though its rate limit is static and shared across
        // starts.
        SyncManager syncManager = new SyncManager(this, autoContentDownload, fromBackground);
        try {
            syncManager.run(listSyncableObjects);
        } catch (RecentlySyncDoneException e) {
            Logg.printStackTrace(e);
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }


}
