/*
 * Fetches the subjects a feedback can be filed under through ListRequest and keeps them in
 * tbl_feedback_category. get parses the id and name of each JSON item and hands the list to the
 * listener. insert only adds rows, so replacing the stored set means calling removeAll first. The
 * getters expose a parsed category, for example to CategoryItemAdapter, which shows the name.
 */
package ir.ellarix.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;
import ir.ellarix.feedback.listener.ListCategoryFeedbackGotListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subject a feedback can be filed under.
 */
public class FeedbackCategory {

    private int id;
    private String name;

    public static void get(Context context, final ListCategoryFeedbackGotListener listener) {
        new ListRequest<FeedbackCategory>() {
            @Override
            FeedbackCategory parse(JSONObject item) throws JSONException {
                FeedbackCategory category = new FeedbackCategory();
                // getInt accepts a number or a numeric string; any other value throws, and the
                // whole list fails.
                category.id = item.getInt("id");
                category.name = item.getString("name");
                return category;
            }

            @Override
            void onList(ArrayList<FeedbackCategory> list) {
                listener.onSuccess(list);
            }

            @Override
            void onError(Throwable e) {
                listener.onError(e);
            }
        }.send(context, UrlUtil.getCategoryUrl());
    }

    public static void insert(Context context, ArrayList<FeedbackCategory> categories) throws IOException {
        SQLiteDatabase db = FeedbackDataBaseHandler.openDataBase(context);
        // One transaction commits all the rows together; insert returns -1 rather than throwing on
        // a rejected row.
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
        // A null where clause deletes every row.
        FeedbackDataBaseHandler.openDataBase(context).delete("tbl_feedback_category", null, null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
