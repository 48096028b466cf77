package ir.ellarix.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;
import ir.ellarix.feedback.listener.ListCategoryFeedbackGotListener;
import ir.ellarix.util.Logg;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subject a feedback can be filed under.
 */
public class FeedbackCategory {

    private int id;
    private String name;

    public static void get(Context context, final ListCategoryFeedbackGotListener listener) {
        Feedback.request(context, UrlUtil.getCategoryUrl(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                ArrayList<FeedbackCategory> list = new ArrayList<FeedbackCategory>();
                try {
                    JSONArray items = new JSONArray(content);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        FeedbackCategory category = new FeedbackCategory();
                        category.id = item.getInt("id");
                        category.name = item.getString("name");
                        list.add(category);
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

    public static void insert(Context context, ArrayList<FeedbackCategory> categories) throws IOException {
        SQLiteDatabase db = FeedbackDataBaseHandler.openDataBase(context);
        db.beginTransaction();
        for (FeedbackCategory category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", category.id);
            values.put("name", category.name);
            db.insert("tbl_feedback_category", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void removeAll(Context context) throws IOException {
        FeedbackDataBaseHandler.openDataBase(context).delete("tbl_feedback_category", null, null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
