/*
 * Collects the stored like, unlike and share activity logs, packs them into POST params and sends
 * them to the activity URL. sync() only delegates to sendRequest(), which builds the params first
 * and finishes without a request when building throws. The logs are deleted only after a response
 * whose status is true and whose message is "ok". A network failure or an unparsable response
 * reports a sync error, and the logs stay stored for the next sync.
 */
package ir.ellarix.messageservicelibrary.service.objects;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.messageservicelibrary.model.entity.ActivityLog;
import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.model.entity.Message;
import ir.ellarix.util.DeviceUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.UrlUtil;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class merges all user like ,dislike and share operation then sends all to the server
 * if sync process finished successfully, all activities are removed from the database
 */
public class ActivitySync extends SyncableObject {

	public ActivitySync(Context context) {
		super(context);
	}

	/**
	 * sync method, it is called when it is time to sync with server
	 */
	@Override
	protected void sync() {
		sendRequest();
	}
	
	public void sendRequest() {
		
		String url = UrlUtil.getActivityUrl();

		ArrayList<BasicNameValuePair> tmpPostParams = new ArrayList<>();
		ArrayList<BasicNameValuePair> postParams = null;
		// buildParams() throws when no LIKED or SHARED log exists, so an empty log table never
		// produces a request.
		try {
			postParams = buildParams();
		} catch (Exception e) {
			// nothing to send (or params could not be built), so no request is made
			onSyncFinish();
			return;
		}
		// The request is asynchronous, so sendRequest returns at once and the sync ends in one of
		// the callbacks below.
		NetUtil.POST(mContext, url, postParams, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logg.i("failed "+content);
				onSyncError(error);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Logg.i("ok "+content);
				try {
					
					JSONObject jsResponce = new JSONObject(content);
					boolean success = jsResponce.getBoolean("status");
					// Any other reply keeps the logs but still finishes the sync, so the same
					// activities are sent again on the next run.
					if (success && jsResponce.getString("message").equals("ok")) {
						ActivityLog.removeAll(mContext);
					}
					onSyncFinish();
				} catch (Exception e) {
					Logg.printStackTrace(e);
					onSyncError(e);
				}
			}
		});
	}
	
	
	/**
	 * Builds the request params holding all activities to send to the server
	 * @return the post params
	 */
	private ArrayList<BasicNameValuePair>  buildParams() throws Exception {
		ArrayList<ActivityLog> logLists = new ArrayList<>();
		try {
			// On IOException the list stays empty, so totalLog stays 0 and the method throws
			// below.
			logLists = ActivityLog.loadAll(mContext);
		} catch (IOException e) {
			Logg.printStackTrace(e);
		}

		JSONArray likeItems = new JSONArray();
		JSONArray unlikeItems = new JSONArray();
		JSONObject shareItems = new JSONObject();

		int totalLog = 0;
		
		for (ActivityLog log : logLists) {
			switch (log.getEnumAction()) {
			case LIKED:
				// A LIKED log whose destination is "like" counts as a like, and any other
				// destination counts as an unlike. For example, message 5 liked and message 7
				// shared give liked "[5]", unliked "[]" and shared {"7": destination}.
				if (log.getDestination().equals("like"))
				{
					likeItems.put(log.getMessageId());
					totalLog++;
				}
				else
				{
					unlikeItems.put(log.getMessageId());
					totalLog++;
				}
				break;
			case SHARED:
				// Shares are keyed by message id, and put replaces an existing key, so two shares
				// of one message keep only the later destination. Repeated likes are all appended.
				shareItems.put(String.valueOf(log.getMessageId()),
						log.getDestination());
				totalLog++;
				break;
			// Other actions are neither sent nor counted.
			default:
				break;
			}
		}
		if (totalLog == 0) {
			throw new Exception("no log to send");
		}
		ArrayList<BasicNameValuePair> postParams =  new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("serial", DeviceUtil.getImei(mContext)));
		postParams.add(new BasicNameValuePair("device_id", getDeviceId()));
		postParams.add(new BasicNameValuePair("application_id", getPackageId()));
		postParams.add(new BasicNameValuePair("liked", likeItems.toString()));
		postParams.add(new BasicNameValuePair("unliked", unlikeItems
				.toString()));
		postParams.add(new BasicNameValuePair("shared", shareItems.toString()));

		return postParams;
	}

	/**
	 * Fills the database with random messages for load testing
	 */
	private void MakeDataBaseBusy() {
		Logg.startChornometter();
		Log.w("z", "Start record adding the Database  ");
		ArrayList<Message> messages = new ArrayList<Message>();

		Random r = new Random();
		// Builds 10000 messages with random ids and counts, each with 0 to 3 random categories.
		for (int i = 0; i < 10000; i++) {
			Message message = new Message();

			message.setId(r.nextInt());
			message.setLikeCount(r.nextInt(1000));
			message.setShareCount(r.nextInt(1000));
			message.setText(String.valueOf(r.nextDouble()));

			int dip = r.nextInt(4);

			ArrayList<Category> tmp = new ArrayList<>();
			for (int j = 0; j < dip; j++) {
				Category value = new Category(r.nextInt(100));
				value.setPage(r.nextInt(20));
				value.setAttachTime(System.currentTimeMillis() / 1000);
				tmp.add(value);
			}
			message.setCategory(tmp);
			messages.add(message);
		}

		try {
			Message.insert(mContext, messages);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.w("z",
				"record adding the Database is finished  "
						+ Logg.stopChornometter());
	}
}
