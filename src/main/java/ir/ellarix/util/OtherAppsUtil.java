/*
 * Fetches a JSON list of apps through CacheUtil with a seven-day deadline, turns each entry into
 * an OtherAppsItem and hands the list to the listener. A network failure loads the bundled base64
 * resource instead. A three-second timer, started alongside the request, does the same if nothing
 * has been parsed yet. Both paths fill the shared listOtherApps, so the listener can be told twice
 * when a late server reply follows the fallback.
 */
package ir.ellarix.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.util.model.OtherAppsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the other-apps list from the server, falling back to the
 * bundled base64 encoded data when the download fails or takes too long.
 */
public class OtherAppsUtil {

	private static String URL_OTHER_APPS = "http://ads.service.example/api/products";

	private List<OtherAppsItem> listOtherApps = new ArrayList<OtherAppsItem>();
	private OtherAppsDownloadListener otherAppsDownloadListener;
	private Context mContext;
	private CacheUtil cachUtil;

	public interface OtherAppsDownloadListener {
		public void onFinish(List<OtherAppsItem> list);
		public void onFailed();
	}

	/**
	 * The download starts here. getOtherAppsList keeps no reference, so the instance lives on only
	 * through its pending callbacks.
	 */
	private OtherAppsUtil(Context context, OtherAppsDownloadListener listener) {
		this.mContext = context;
		this.otherAppsDownloadListener = listener;
		readFromServer();
	}

	public static void getOtherAppsList(Context mContext, OtherAppsDownloadListener listener) {
		new OtherAppsUtil(mContext, listener);
	}

	private void readFromServer(){
		cachUtil = new CacheUtil(mContext);
		// 1000*60*60*24*7 = 604,800,000 ms, which is seven days and still fits in an int before
		// widening to long.
		long cacheDeadline= 1000 * 60 * 60 * 24 * 7;
		cachUtil.GET(mContext, URL_OTHER_APPS, null, cacheDeadline, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				parseResponse(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadOffline();
			}
		});

		CountDownTimer cdt = new CountDownTimer(3000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// True when nothing has been parsed by the deadline, including when the server
				// returned an empty array.
				if(listOtherApps.size() == 0){
					loadOffline();
				}
			}
		};
		cdt.start();
	}

	public void loadOffline(){
		String base64OSdata = mContext.getResources().getString(R.string.other_apps_raw_data);
		byte[] rawdata = Base64.decode(base64OSdata, Base64.DEFAULT);
		parseResponse(new String(rawdata));
	}

	/**
	 * Text that is not a JSON array is dropped without calling the listener. Entries missing
	 * title, text, image or url are skipped, and the rest are kept.
	 */
	private void parseResponse(String response){
		JSONArray res = null;
		try {
			res = new JSONArray(response);
		} catch (JSONException e1) {
			return;
		}
		// Clearing first makes a second parse, from the server or the fallback, replace the list
		// instead of appending to it.
		listOtherApps.clear();
		for (int i=0;i<res.length();i++){
			JSONObject notif;
			try {
				notif = res.getJSONObject(i);
				OtherAppsItem itm = new OtherAppsItem(notif.getString("title"),notif.getString("text"),notif.getString("image"),notif.getString("url"));
				listOtherApps.add(itm);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (otherAppsDownloadListener != null) {
			otherAppsDownloadListener.onFinish(listOtherApps);
		}
	}

	public void setOnDownloadOtherApps(OtherAppsDownloadListener listener) {
		this.otherAppsDownloadListener = listener;
	}
}
