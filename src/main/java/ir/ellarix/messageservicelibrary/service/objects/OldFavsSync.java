/*
 * Runs each known older database version through OldDataBaseMigrator, copying the favourites of
 * the ones present on the device, and then reports the sync as finished.
 */
package ir.ellarix.messageservicelibrary.service.objects;

import android.content.Context;

import ir.ellarix.messageservicelibrary.model.OldDataBaseMigrator;
import ir.ellarix.util.sync.SyncableObject;

/**
 * Moves the favourites of every older database version still on the device into the current
 * database.
 */
public class OldFavsSync extends SyncableObject {

    public OldFavsSync(Context context) {
        super(context);
    }

    @Override
    protected void sync() {
        for (OldDataBaseMigrator.DatabaseVersion version : OldDataBaseMigrator.DatabaseVersion.values()) {
            OldDataBaseMigrator migrator = new OldDataBaseMigrator(mContext, version);
            // A version whose database is absent is skipped, so each version is migrated
            // independently.
            if (migrator.checkDataBase()) {
                migrator.migrateOldFavarites();
            }
        }
        // Called after the loop even when no old database was found, so the sync always ends.
        onSyncFinish();
    }
}
