/*
 * Posts device details to the Shenasa register endpoint from the constructor and handles the JSON
 * answer asynchronously. On success it saves the device id and the server_log flag through
 * ShenasaPreference, passes on a ManagerNotifyItem when the answer holds a notify object, and
 * finally reports the id. The handler reads the listener fields only when the answer arrives, so a
 * listener set after that moment misses it, and a null listener is skipped.
 */
package ir.ellarix.shenasa;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.shenasa.interfaces.OnInfoRegisteredListener;
import ir.ellarix.shenasa.interfaces.OnNewManagerNotifyAvailableListener;
import ir.ellarix.shenasa.model.PhoneInfo;
import ir.ellarix.util.CommonUtil;
import ir.ellarix.util.NetUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers the device of an app with the Shenasa server. The request goes out when the object is
 * made; the answer reaches the listeners set afterwards: the device id, and an update notice or
 * system message when the server holds one.
 */
public class Shenasa {

    /**
     * loadFromLocal picks REGISTER_URL_LOCAL; otherwise this one is used.
     */
    private static final String REGISTER_URL_UP = "http://shenasa.service.example/api/v1/register";
    private static final String REGISTER_URL_LOCAL = "http://shenasa-local.example/api/v1/register";

    private OnInfoRegisteredListener mInfoRegisteredListener;
    private OnNewManagerNotifyAvailableListener mNewManagerNotifyListener;

    public Shenasa(final Context context, final String appId, boolean loadFromLocal) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("app_id", appId));
        // The serial sent is the IMEI read by PhoneInfo.
        params.add(new BasicNameValuePair("serial", new PhoneInfo(context).getImei()));
        params.add(new BasicNameValuePair("brand", Build.MANUFACTURER));
        params.add(new BasicNameValuePair("model", Build.MODEL));
        params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        // The app's version code is sent as a string, like every other parameter.
        params.add(new BasicNameValuePair("version_code", String.valueOf(CommonUtil.getAppVersionCode(context))));

        NetUtil.POST(context, loadFromLocal ? REGISTER_URL_LOCAL : REGISTER_URL_UP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                String deviceId;
                JSONObject notify;
                try {
                    JSONObject response = new JSONObject(content);
                    // getString throws when device_id is missing, which sends the answer to the
                    // catch below.
                    deviceId = response.getString("device_id");
                    // server_log defaults to false when absent; the id is saved before any
                    // listener runs.
                    new ShenasaPreference(context).setRegistration(deviceId, response.optBoolean("server_log", false));
                    // optJSONObject gives null when notify is missing or is not an object, so no
                    // notice is sent.
                    notify = response.optJSONObject("notify");
                } catch (Exception e) {
                    if (mInfoRegisteredListener != null) {
                        mInfoRegisteredListener.onError("bad answer: " + content);
                    }
                    return;
                }
                // The notice is delivered before the registration callback, and only when both the
                // object and its listener exist.
                if (notify != null && mNewManagerNotifyListener != null) {
                    ManagerNotifyItem item = new ManagerNotifyItem();
                    // Missing keys fall back to 0, empty strings or false rather than throwing.
                    item.setVersionCode(notify.optInt("version_code", 0));
                    item.setVersionName(notify.optString("version_name", ""));
                    item.setChangelogs(notify.optString("changelog", ""));
                    item.setDownloadLink(notify.optString("link", ""));
                    item.setSystemMessage(notify.optBoolean("system_message", false));
                    mNewManagerNotifyListener.onNewManagerNotifyAvailable(item);
                }
                if (mInfoRegisteredListener != null) {
                    // appId is handed back exactly as the constructor received it.
                    mInfoRegisteredListener.onInfoRegisteredListener(deviceId, appId);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (mInfoRegisteredListener != null) {
                    // String.valueOf gives "null" when no Throwable came with the failure.
                    mInfoRegisteredListener.onError(String.valueOf(error));
                }
            }
        });
    }

    public void setOnInfoRegisteredListener(OnInfoRegisteredListener listener) {
        mInfoRegisteredListener = listener;
    }

    public void setNewManagerNotifyListener(OnNewManagerNotifyAvailableListener listener) {
        mNewManagerNotifyListener = listener;
    }
}
