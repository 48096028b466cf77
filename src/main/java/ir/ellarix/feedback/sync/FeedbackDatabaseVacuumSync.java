/*
 * Runs as a SyncableObject job that compacts the feedback database with VACUUM on the shared
 * handle from FeedbackDataBaseHandler. It reports finish on success, or an error when the database
 * cannot be opened.
 */
package ir.ellarix.feedback.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;
import ir.ellarix.util.Logg;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;

public class FeedbackDatabaseVacuumSync extends SyncableObject {
    Context mContext;

    public FeedbackDatabaseVacuumSync(Context mContext) {
        super(mContext);
        this.mContext = mContext;
   }

    @Override
    protected void sync() {
        try {
            SQLiteDatabase db = FeedbackDataBaseHandler.openDataBase(this.mContext);
            db.execSQL("VACUUM");
            onSyncFinish();
       } catch (IOException e) {
            Logg.printStackTrace(e);
            onSyncError(e);
       }
   }
}
