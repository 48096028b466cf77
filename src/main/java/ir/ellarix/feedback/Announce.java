package ir.ellarix.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;
import ir.ellarix.feedback.listener.ListAnnonceGotListener;
import ir.ellarix.util.Logg;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice the app's makers publish to all users.
 */
public class Announce {

    private int id;
    private String title;
    private String text;

    public static void get(Context context, final ListAnnonceGotListener listener) {
        Feedback.request(context, UrlUtil.getAnnounceUrl(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                ArrayList<Announce> list = new ArrayList<Announce>();
                try {
                    JSONArray items = new JSONArray(content);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        Announce announce = new Announce();
                        announce.id = item.getInt("id");
                        announce.title = item.getString("title");
                        announce.text = item.getString("text");
                        list.add(announce);
                    }
                } catch (JSONException e) {
                    Logg.printStackTrace(e);
                    listener.onError(e);
                    return;
                }
                listener.onSuccess(list);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onError(error);
            }
        });
    }

    public static void insert(Context context, ArrayList<Announce> announces) throws IOException {
        SQLiteDatabase db = FeedbackDataBaseHandler.openDataBase(context);
        db.beginTransaction();
        for (Announce announce : announces) {
            ContentValues values = new ContentValues();
            values.put("id", announce.id);
            values.put("title", announce.title);
            values.put("text", announce.text);
            db.insert("tbl_announce", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void removeAll(Context context) throws IOException {
        FeedbackDataBaseHandler.openDataBase(context).delete("tbl_announce", null, null);
    }
}
