package ir.ellarix.messageservicelibrary.service.objects;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.messageservicelibrary.model.entity.Message;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.UrlUtil;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsitble for remove deleted messages and update changed ones on the
 * Database Check for deleted messages then removes from the Database Check for
 * changed messages then replaces new edited version of Message in the Database
 *
 */
public class ChangeSync extends SyncableObject {

    public static final String LASTCHANGE_PREF_FILE_NAME = "changeds";

    public ChangeSync(Context context) {
        super(context);
    }

    /**
     * the sync method which is called only when it is the time to sync with
     * server
     */
    @Override
    protected void sync() {
        sendRequest();
    }

    /**
     * To send a request to the server to fetch the changed Messages
     */
    public void sendRequest() {

        String url = UrlUtil.getChangedUrl();
        ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
        postParams.add(new BasicNameValuePair("application_id", getPackageId()));

        NetUtil.GET(mContext, url, postParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                Logg.printStackTrace(error);
                Logg.i("faild  " + content);
                onSyncError(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Logg.i("success  " + content);

                // The response is parsed once per key and must be an object holding "deleted" and
                // "changed" arrays. If one parse fails, its list is empty and an error is
                // reported, but the other list is still applied and onSyncFinish still runs.
                ArrayList<Message> deletedMessages = parseDeletedMessages(content);
                ArrayList<Message> updatedMessages = parseUpdatedMessages(content);
                // Deletions are applied before updates.
                removeDeletedMessages(deletedMessages);
                updateChangedMessages(updatedMessages);
                onSyncFinish();
            }

        });
    }

    /**
     * Parses IDs of the Deleted Messages from all delete and update arrayList
     *
     * @param result Server result
     * @return Message ArrayList that has ID of deleted Messages
     */
    public ArrayList<Message> parseDeletedMessages(String result) {
        ArrayList<Message> messageIds = new ArrayList<Message>();
        try {
            JSONObject events = new JSONObject(result);
            JSONArray jsonDeletedId = events.getJSONArray("deleted");
            for (int i = 0; i < jsonDeletedId.length(); i++) {
                Message message = new Message();
                // Each "deleted" entry is a bare int id, so these Messages carry only their id.
                message.setId(jsonDeletedId.getInt(i));
                messageIds.add(message);
            }
        } catch (JSONException e) {
            Logg.printStackTrace(e);
            onSyncError(e);
        }
        return messageIds;
    }

    /**
     * Parses changed Messages from all delete and update arrayList
     *
     * @param result Server result
     * @return Message ArrayList of changed Messages
     */
    public ArrayList<Message> parseUpdatedMessages(String result) {
        ArrayList<Message> messages = new ArrayList<Message>();
        try {
            JSONObject jsonResponse = new JSONObject(result);
            JSONArray jsonUpdatedMessages = jsonResponse.getJSONArray("changed");
            messages = Message.parseMessages(jsonUpdatedMessages);
        } catch (JSONException e) {
            Logg.printStackTrace(e);
            onSyncError(e);
        }
        return messages;
    }

    /**
     * To remove the deleted Messages from Database
     *
     * @param deletedMessages Deleted Messages ArrayList
     */
    private void removeDeletedMessages(ArrayList<Message> deletedMessages) {
        try {
            Message.deleteMessages(mContext, deletedMessages);
        } catch (IOException e) {
            Logg.printStackTrace(e);
            onSyncError(e);
        }
    }

    /**
     * To update the changed messages in database
     *
     * @param updatedMessages Changed Messages are changed in server note that just the
     *                        Messages that are exist in database are removed from
     *                        updatedMessages Array then they are replaces again in the database
     */
    private void updateChangedMessages(ArrayList<Message> updatedMessages) {

        Logg.i("updatedMessages.size() before filtering " + updatedMessages.size());
        //filter out the updated messages that do not exist in the database,
        //only stored messages get replaced

        for (int i = 0; i < updatedMessages.size(); i++) {
            if (!Message.doesExist(mContext, updatedMessages.get(i))) {
                updatedMessages.remove(i);
                i--;
            }
        }
        Logg.i("updatedMessages.size() after  filtering " + updatedMessages.size());

        try {
            // Replacement is a delete followed by an insert, so only messages already stored are
            // refreshed and none are added. An IOException from the delete skips the insert.
            Message.deleteMessages(mContext, updatedMessages);
            Message.insert(mContext, updatedMessages);
        } catch (IOException e) {
            Logg.printStackTrace(e);
            onSyncError(e);

        }


    }
}
