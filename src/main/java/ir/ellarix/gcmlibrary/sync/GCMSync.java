package ir.ellarix.gcmlibrary.sync;

import android.content.Context;

import ir.ellarix.gcmlibrary.GCMUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;

public class GCMSync extends SyncableObject {

	Context mContext = null;

	/**
	 * onSyncFinish is reported once registering succeeds; an IOException from registerOnGCM
	 * reaches onSyncError instead.
	 */
	public GCMSync(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void sync() {
		GCMUtil gcmUtil = new GCMUtil(mContext);
		try {
			gcmUtil.registerOnGCM();
			onSyncFinish();
		} catch (IOException e) {
			Logg.printStackTrace(e);
			onSyncError(e);
		}
	}
}
