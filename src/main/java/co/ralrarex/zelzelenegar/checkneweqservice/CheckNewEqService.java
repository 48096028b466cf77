package co.ralrarex.zelzelenegar.checkneweqservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import co.ralrarex.zelzelenegar.EQNotification;
import co.ralrarex.zelzelenegar.json.ZelzeleNegarRestClient;
import co.ralrarex.zelzelenegar.util.CacheManager;
import co.ralrarex.zelzelenegar.util.Internet;
import co.ralrarex.zelzelenegar.util.Preference;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is a service that check for new earthquake in idle state
 * 
 */
public class CheckNewEqService extends Service {

	private String uniqueUrlAddress;
	private List<String> listEQ = new ArrayList<String>();
	private Preference pref;
	/** android-async-http 1.4.4 reaches a response handler only through a weak reference. */
	private JsonHttpResponseHandler mResponseHandler;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		pref = new Preference(getApplication());
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no connection, the start command returns without sending any request.
		String lastTimeStamp = pref.getLastTimeStamp();

		if (!Internet.isConnect(getApplication())) {
			return super.onStartCommand(intent, flags, startId);
		}

		// The value returned by the request call is kept, and its SHA1 becomes the cache key in
		// onSuccess. The cache entry is therefore tied to this request.
		uniqueUrlAddress = ZelzeleNegarRestClient.getEarthquakeListInPersianFormat(getApplicationContext(), null, lastTimeStamp, mResponseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			protected Object parseResponse(String arg0) throws JSONException {
				return super.parseResponse(arg0);
			}

			// When the response returned by REST has Http response code '200'
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// Cache write failures are ignored, and parsing and notifications still run.
					CacheManager.cacheData(getApplication(), response
							.toString().getBytes(), CacheManager
							.SHA1(uniqueUrlAddress));
				} catch (IOException e) {
				} catch (NoSuchAlgorithmException e) {
				}

				parsDownloadedJson(response);
				showNewEarthQuake();
			}

		});

		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * This method parses a json object and adds each item to the earthquake list
	 * */
	public void parsDownloadedJson(JSONObject response) {
		JSONArray jsonArray;
		try {
			// If the "item" array is absent, the JSONException is logged and listEQ stays empty.
			// Items are appended as JSON strings in response order.
			listEQ.clear();
			jsonArray = response.getJSONArray("item");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objItem = jsonArray.getJSONObject(i);
				listEQ.add(objItem.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * This method uses for showing new earthquake event notification to user
	 * */
	private void showNewEarthQuake() {

		// Walks the list from last to first. With size 3 the indices are 2, 1, 0. An empty list
		// shows nothing.
		int size = listEQ.size();
		for (int i = size; i > 0; i--) {
			EQNotification.generateNotification(getApplication(), listEQ.get(i - 1), false);
		}

	}

}
