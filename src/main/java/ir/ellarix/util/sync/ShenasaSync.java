/*
 * Runs device registration through the Shenasa library as a sync step. sync creates a Shenasa
 * client with the configured app id and local-load flag, and registers this object for both
 * callbacks. A successful registration stores the returned device id, logs it to the server and
 * marks the sync finished. An error reports a failed sync and logs the failure, and update notices
 * from the same client are written into UpdatePrefrecene.
 */
package ir.ellarix.util.sync;

import android.accounts.NetworkErrorException;
import android.content.Context;

import ir.ellarix.shenasa.ManagerNotifyItem;
import ir.ellarix.shenasa.Shenasa;
import ir.ellarix.shenasa.interfaces.OnInfoRegisteredListener;
import ir.ellarix.shenasa.interfaces.OnNewManagerNotifyAvailableListener;
import ir.ellarix.util.Logg;
import ir.ellarix.util.Setting;
import ir.ellarix.util.preference.UpdatePrefrecene;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenasaSync extends SyncableObject implements OnInfoRegisteredListener, OnNewManagerNotifyAvailableListener {

    public ShenasaSync(Context context) {
        super(context);

    }

    @Override
    protected void sync() {

        // The client is kept only in this local variable; progress is reported through the
        // listeners registered next.
        Shenasa sh = new Shenasa(mContext, Setting.getShenasaAppId(), Setting.isLoadFromLocal());
        sh.setOnInfoRegisteredListener(this);
        sh.setNewManagerNotifyListener(this);
    }

    @Override
    public void onInfoRegisteredListener(String deviceId, String applicationId) {
        // The base class's static field, so getDeviceId of every sync object returns this id.
        mDeviceId = deviceId;
        Logg.i("mAppId=>" + mPackageId + "        mDeviceId=>" + mDeviceId);

        JSONObject params = new JSONObject();
        try {
            params.put("status"         , "ok");
            params.put("deviceId"       , deviceId);
        } catch (JSONException e) {}
        Logg.ServerLog(mContext, "shenasa_register", params);
        // onSyncFinish sets the synced flag and notifies the listener; onError below never calls
        // it, so isSynced stays false after a failure.
        onSyncFinish();
    }

    @Override
    public void onError(String data) {
        onSyncError(new NetworkErrorException(data));
        JSONObject params = new JSONObject();
        try {
            params.put("status", "fail");
            params.put("exception", data);
        } catch (JSONException e) {}
        Logg.ServerLog(mContext, "shenasa_register", params);
    }

    @Override
    public void onNewManagerNotifyAvailable(ManagerNotifyItem notifyItem) {
        UpdatePrefrecene updatePref = new UpdatePrefrecene(mContext);
        updatePref.setVersionCode(notifyItem.getVersionCode());
        updatePref.setChangeLog(notifyItem.getChangelogs());
        updatePref.setDownloadLink(notifyItem.getDownloadLink());
        updatePref.setVersionName(notifyItem.getVersionName());
        updatePref.setSystemMessage(notifyItem.isSystemMessage());
    }
}
