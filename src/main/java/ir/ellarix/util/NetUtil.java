/*
 * Sends HTTP requests through AsyncHttpClient and reports the device's network state. Every
 * request method builds a new client from getNetClient, which sets the user agent and two device
 * headers, then passes along a handler that receives the asynchronous result. Name-value lists are
 * treated as empty when null and logged through Logg. They are then either encoded into the query
 * string or converted to RequestParams for the client to send. getConnectionType and isConnected
 * both read the active network from ConnectivityManager but treat the connecting state
 * differently.
 */
package ir.ellarix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NetUtil {


    /**
     * Result categories of getConnectionType; OTHER covers any connected network that is neither
     * Wi-Fi nor mobile.
     */
    public enum NetworkType {
        NO_CONNECTION, WIFI, MOBILE, OTHER
    }

    /**
     * Builds a fresh client for each request. The user agent reads as
     * prefix/versionName/versionCode Android/release/sdkInt with a trailing space, and the two
     * headers come from DeviceUtil.getImei and Setting.getDeviceId.
     */
    private static AsyncHttpClient getNetClient(Context cxt){
        AsyncHttpClient httpNetClient = new AsyncHttpClient();
        String agent = "Ghasedak/";
        agent += CommonUtil.getAppVersionName(cxt)+"/";
        agent += CommonUtil.getAppVersionCode(cxt)+" ";
        agent += "Android/"+Build.VERSION.RELEASE+"/"+Build.VERSION.SDK_INT+" ";

        httpNetClient.setUserAgent(agent);
        httpNetClient.addHeader("X-Sh-device-serial", DeviceUtil.getImei(cxt));
        httpNetClient.addHeader("X-Sh-device-id", Setting.getDeviceId(cxt));

        return httpNetClient;
    }


    /**
     * Checks Wi-Fi, then mobile, then any other connection. A null active network, or one that is
     * only connecting, yields NO_CONNECTION.
     */
    public static NetworkType getConnectionType(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni != null) && (ni.isConnected()) && (ni.getType() == ConnectivityManager.TYPE_WIFI)) {
            return NetworkType.WIFI;
        }
        if ((ni != null) && (ni.isConnected()) && (ni.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return NetworkType.MOBILE;
        }
        if ((ni != null) && (ni.isConnected())) {
            return NetworkType.OTHER;
        }
        return NetworkType.NO_CONNECTION;
    }

    /**
     * Unlike getConnectionType, this also returns true while the active network is still
     * connecting.
     */
    public static boolean isConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * A null list gives empty params, so the client is never handed null.
     */
    private static RequestParams convertParams(ArrayList<BasicNameValuePair> inputParams) {
        RequestParams convertedparams = new RequestParams();
        if (inputParams!=null)
            for (BasicNameValuePair param : inputParams) {
                convertedparams.put(param.getName(), param.getValue());
            }
        return convertedparams;
    }



    public static void GET(Context pCxt, String url, AsyncHttpResponseHandler handler) {
        GET(pCxt, url, null, handler);
    }


    public static void GET(Context pCxt, String url, ArrayList<BasicNameValuePair> inputParams, AsyncHttpResponseHandler handler) {
        if (inputParams == null)
            inputParams = new ArrayList<BasicNameValuePair>();

        // The encoded URL is built only for the log; the request sends the original url and passes
        // the params as RequestParams. For [a=1, b=x y] the log shows url?a=1&b=x+y.
        if (inputParams.size() > 0){
            String tmpUrl = url + "?" + URLEncodedUtils.format(inputParams, "utf-8");
            Logg.i(" get url " + tmpUrl);
        }else
            Logg.i(" get url " + url);

        getNetClient(pCxt).get(url, convertParams(inputParams), handler);
    }



    public static void POST(Context cxt, String url, AsyncHttpResponseHandler handler) {
        POST(cxt, url, null, null, handler);
    }


    public static void POST(Context cxt, String url, ArrayList<BasicNameValuePair> postParams, AsyncHttpResponseHandler handler) {
        POST(cxt, url, postParams, null, handler);
    }



    /**
     * Body params travel as RequestParams, while urlParams are encoded into the address. The join
     * always uses '?', so url is expected to carry no query of its own.
     */
    public static void POST(Context cxt, String url, ArrayList<BasicNameValuePair> postParams,ArrayList<BasicNameValuePair> urlParams, AsyncHttpResponseHandler handler) {
        if (postParams == null)
            postParams = new ArrayList<BasicNameValuePair> ();

        if (urlParams == null)
            urlParams = new ArrayList<BasicNameValuePair>();

        for(BasicNameValuePair param:postParams)
            Logg.i(" post params " + param.getName() + "   " + param.getValue());

        if(urlParams.size() > 0)
            url = url + "?" +  URLEncodedUtils.format(urlParams, "utf-8");

        Logg.i(" post url " + url);
        getNetClient(cxt).post(url, convertParams(postParams), handler);
    }


    public static void DELETE(Context pCxt, String url, ArrayList<BasicNameValuePair> pNameValuePair, AsyncHttpResponseHandler handler){

        if (pNameValuePair == null)
            pNameValuePair = new ArrayList<BasicNameValuePair>();

        for(BasicNameValuePair param:pNameValuePair)
            Logg.i(" delete params " + param.getName() + "   " + param.getValue());

        // Uses '&' when url already has a query, so '/items?x=1' with [id=5] becomes
        // '/items?x=1&id=5'; the request carries no body.
        if(pNameValuePair.size() > 0)
            url = url + (url.contains("?") ? "&" : "?") +  URLEncodedUtils.format(pNameValuePair, "utf-8");

        getNetClient(pCxt).delete(url, handler);
    }


    /**
     * Params go only into the query string, always joined with '?', and the request body is null.
     */
    public static void PUT(Context cxt, String url, ArrayList<BasicNameValuePair> params, AsyncHttpResponseHandler handler) {
        if (params == null)
            params = new ArrayList<BasicNameValuePair> ();

        if(params.size() > 0)
            url = url + "?" +  URLEncodedUtils.format(params, "utf-8");

        Logg.i(" put url " + url);
        getNetClient(cxt).put(url, null, handler);
    }


}
