/*
 * Sends the app's HTTP requests through one static AsyncHttpClient. The requests fetch the
 * earthquake list in two language modes and a product list, and register or remove a push
 * registration id on a remote server. Every call is asynchronous and reports through the
 * AsyncHttpResponseHandler it is given. The overloads without a handler supply JSON handlers that
 * log the raw body and send an Analytics event. Because the client is shared, settings one method
 * makes on it, such as the timeout and an added header, carry over to every later request.
 */
package co.ralrarex.zelzelenegar.json;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import ir.ellarix.shenasa.model.PhoneInfo;
import ir.ellarix.util.AnalyticsUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class ZelzeleNegarRestClient {

    public static String URL = "http://eq.quakeapi.example/api/get_eq?";
    public static String URL_GCM = "http://imbot.quakeapi.example/api/register";
    public static String URL_GCM_UNRegister = "http://imbot.quakeapi.example/api/delete_registration?_method=DELETE&";
    private static String URL_OTHER_APPS = "http://ads.quakeapi.example/api/products";

    /**
     * Shared by all methods, so setTimeout and addHeader calls change later requests too,
     * including those from methods that set nothing themselves.
     */
    static private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Starts the request and returns the base address with the encoded parameters appended, so
     * callers can see the exact query sent.
     */
    public static String getEarthquakeListInPersianFormat(Context context, String last_eq_id, String first_eq_id, AsyncHttpResponseHandler responseHandler) {

        RequestParams params = new RequestParams();
        params.put("lan", "fa");

        // A non-null first_eq_id wins and adds only first_eq_time; otherwise a non-null last_eq_id
        // adds last_eq_time and count 60; with both null, only lan=fa is sent.
        if(first_eq_id==null){
            if (last_eq_id != null) {
                params.put("last_eq_time", last_eq_id);
                params.put("count", "60");
            }
        }else{
            params.put("first_eq_time", first_eq_id);
        }

        // This method sets no timeout of its own, so it uses whatever an earlier call left on the
        // shared client.
        client.get(context, URL, params, responseHandler);

        return URL+params.toString();
    }

    public static void getEarthquakeListInEnglishFormat(Context context, String last_eq_id, AsyncHttpResponseHandler responseHandler) {

        // 1000 * 100 is 100000 ms, a 100-second timeout that stays on the shared client
        // afterwards.
        client.setTimeout(1000 * 100);

        RequestParams params = new RequestParams();
        params.put("lan", "en");

        // Unlike the Persian request, this one sends last_eq_id rather than last_eq_time and has
        // no first-id mode.
        if (last_eq_id != null) {
            params.put("last_eq_id", last_eq_id);
            params.put("count", "60");
        }

        client.get(context, URL, params, responseHandler);

    }

    public static void getOtherProductList(Context context, AsyncHttpResponseHandler responseHandler) {

        client.get(context, URL_OTHER_APPS, responseHandler);

    }

    /**
     * Posts app_id, the given registration id and pInfo.getImei() as form parameters.
     */
    public static void registerOnEllarixGCMServer(Context context, String regid, AsyncHttpResponseHandler responseHandler) {

        client.setTimeout(1000 * 100);
        PhoneInfo pInfo = new PhoneInfo(context);

        RequestParams params = new RequestParams();

        params.put("app_id", Setting.getShenasaAppId());
        params.put("reg_id", regid);
        params.put("imei", pInfo.getImei());

        // Added to the shared client, so this header also goes out with every later request from
        // this class.
        client.addHeader("contentType", "application/x-www-form-urlencoded");

        client.post(context, URL_GCM, params, responseHandler);

    }

    /**
     * Fire-and-forget form: the outcome is only logged and reported to Analytics under the
     * category "GCM".
     */
    public static void registerOnEllarixGCMServer(final Context context, String regid) {

        registerOnEllarixGCMServer(context, regid, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(Throwable throwable, JSONObject jsonobject) {
                super.onFailure(throwable, jsonobject);
                Logg.i("register: onFaliure");

                // The failure body's text becomes part of the Analytics label.
                AnalyticsUtil.sendEvent(context, "GCM", "Registration", "Failure: " + jsonobject.toString(), 0);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Logg.i("register: onSuccess");

                AnalyticsUtil.sendEvent(context, "GCM", "Registration", "Success", 0);

            }

            @Override
            protected Object parseResponse(String responseBody) throws JSONException {
                Logg.i("register: parseResponse\n" + responseBody);

                return super.parseResponse(responseBody);
            }
        });

    }

    /**
     * Fire-and-forget removal: outcomes are logged and sent to Analytics under "GCM" and
     * "UnRegistration".
     */
    public static void unregisterOnEllarixGCMServer(final Context context) {

        unregisterOnEllarixGCMServer(context, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(Throwable throwable, JSONObject jsonobject) {
                super.onFailure(throwable, jsonobject);
                Logg.i("unregister: onFailure");
                try {
                    AnalyticsUtil.sendEvent(context, "GCM", "UnRegistration", "Failure Reason" + jsonobject.toString(), 0);
                } catch (Exception e) {
                    AnalyticsUtil.sendEvent(context, "GCM", "UnRegistration", "Failure Reason" + jsonobject.toString(), 0);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Logg.i("unregister: onSuccess");
                AnalyticsUtil.sendEvent(context, "GCM", "UnRegistration", "Failure Reason" + response.toString(), 0);
            }

            @Override
            protected Object parseResponse(String responseBody) throws JSONException {
                Logg.i("unregister: parseResponse\n" + responseBody);

                return super.parseResponse(responseBody);
            }
        });

    }

    /**
     * Sends app_id and pInfo.getImei() in the query string of a DELETE request; the base address
     * already ends with "&", so the encoded parameters append directly.
     */
    private static void unregisterOnEllarixGCMServer(Context context, AsyncHttpResponseHandler responseHandler) {

        client.setTimeout(1000 * 100);
        PhoneInfo pInfo = new PhoneInfo(context);

        RequestParams params = new RequestParams();

        params.put("app_id", Setting.getShenasaAppId());
        params.put("imei", pInfo.getImei());

        client.delete(context, URL_GCM_UNRegister+params.toString(), responseHandler);
    }
}
