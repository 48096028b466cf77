package ir.ellarix.gcmlibrary.sync;

import android.content.Context;

import ir.ellarix.gcmlibrary.GCMUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;

public class GCMSync extends SyncableObject {

	Context mContext = null;

	/**
	 * onSyncFinish is reported before registering, so an IOException from registerOnGCM reaches
	 * onSyncError after the finish callback has already run.
	 */
	public GCMSync(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void sync() {
		GCMUtil gcmUtil = new GCMUtil(mContext);
		onSyncFinish();
		try {
			gcmUtil.registerOnGCM();
		} catch (IOException e) {
			Logg.printStackTrace(e);
			onSyncError(e);
		}
	}
}
