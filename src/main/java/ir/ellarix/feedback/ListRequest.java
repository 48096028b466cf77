/*
 * Base for the feedback package's list fetches. A subclass supplies parse for one JSON item, plus
 * onList and onError. send issues a GET carrying the feedback key, device id and IMEI. A
 * successful body must be a JSON array: its elements are parsed in order, and any JSONException
 * turns the whole list into an error.
 */
package ir.ellarix.feedback;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.util.DeviceUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the feedback server for one of its lists, naming the app and this device, and hands the
 * list on parsed. android-async-http 1.4.4 reaches a response handler only through a weak
 * reference, so each request stays in IN_FLIGHT until its answer is delivered.
 */
abstract class ListRequest<T> extends AsyncHttpResponseHandler {

    /**
     * A synchronized set, since send and the response callbacks may run on different threads.
     */
    private static final Set<ListRequest<?>> IN_FLIGHT = Collections.synchronizedSet(new HashSet<ListRequest<?>>());

    abstract T parse(JSONObject item) throws JSONException;

    abstract void onList(ArrayList<T> list);

    abstract void onError(Throwable e);

    void send(Context context, String url) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", UrlUtil.getFeedbackKey()));
        params.add(new BasicNameValuePair("device_id", Setting.getDeviceId(context)));
        params.add(new BasicNameValuePair("serial", DeviceUtil.getImei(context)));
        // The request is held before the GET starts, so it cannot be collected even if the answer
        // comes back at once.
        IN_FLIGHT.add(this);
        NetUtil.GET(context, url, params, this);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JSONArray items = new JSONArray(content);
            for (int i = 0; i < items.length(); i++) {
                list.add(parse(items.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logg.printStackTrace(e);
            // onList is skipped after an error, so one bad item loses the whole list.
            onError(e);
            return;
        }
        // An empty array still reaches onList, as an empty list.
        onList(list);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Network failures and error status codes arrive here, passed on unchanged.
        onError(error);
    }

    @Override
    public void onFinish() {
        // onFinish follows success and failure alike, so the reference is dropped only after the
        // answer has been delivered.
        IN_FLIGHT.remove(this);
    }
}
