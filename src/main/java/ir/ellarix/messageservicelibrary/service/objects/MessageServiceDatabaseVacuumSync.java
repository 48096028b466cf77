/*
 * Runs SQLite VACUUM on the database opened by DataBaseHandler to rebuild and compact it. It
 * reports the sync as finished on success, or as an error when opening the database throws
 * IOException.
 */
package ir.ellarix.messageservicelibrary.service.objects;

import android.content.Context;

import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.util.Logg;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;

/**
 * Class responsible for compacting the message database with VACUUM
 */
public class MessageServiceDatabaseVacuumSync extends SyncableObject {

	Context mContext;
	public MessageServiceDatabaseVacuumSync(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void sync() {
		try {
			DataBaseHandler.openDataBase(mContext).execSQL("VACUUM");
			onSyncFinish();
		} catch (IOException e) {
			Logg.printStackTrace(e);
			onSyncError(e);
		}

	}

}
