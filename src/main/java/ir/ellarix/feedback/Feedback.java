/*
 * Fetches the user's feedbacks and their replies through ListRequest and keeps them in
 * tbl_feedback. get parses each JSON item, insert adds rows with the read flag stored as 1 or 0,
 * and removeAll empties the table. getUnreadFeedbackCount counts the rows whose flag is 0, so it
 * only reflects what insert last stored, not the server's current state.
 */
package ir.ellarix.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;
import ir.ellarix.feedback.listener.ListFeedbackGotListener;
import ir.ellarix.util.Logg;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the user sent to the app's makers, with their reply once it comes.
 */
public class Feedback {

    private int id;
    private String text;
    private String reply;
    private boolean isRead;

    public static void get(Context context, final ListFeedbackGotListener listener) {
        new ListRequest<Feedback>() {
            @Override
            Feedback parse(JSONObject item) throws JSONException {
                Feedback feedback = new Feedback();
                feedback.id = item.getInt("id");
                feedback.text = item.getString("text");
                // isNull is true both for a JSON null and for a missing key, so the reply stays a
                // Java null, and insert then stores SQL NULL.
                feedback.reply = item.isNull("reply") ? null : item.getString("reply");
                // getBoolean takes true or false, as a boolean or as the strings "true" and
                // "false"; anything else throws, and the whole list fails.
                feedback.isRead = item.getBoolean("read");
                return feedback;
            }

            @Override
            void onList(ArrayList<Feedback> list) {
                listener.onSuccess(list);
            }

            @Override
            void onError(Throwable e) {
                listener.onError(e);
            }
        }.send(context, UrlUtil.getMessageUrl());
    }

    public static void insert(Context context, ArrayList<Feedback> feedbacks) throws IOException {
        SQLiteDatabase db = FeedbackDataBaseHandler.openDataBase(context);
        db.beginTransaction();
        for (Feedback feedback : feedbacks) {
            ContentValues values = new ContentValues();
            values.put("id", feedback.id);
            values.put("text", feedback.text);
            values.put("reply", feedback.reply);
            // Stored as 1 or 0 so that the unread query's "0" argument matches.
            values.put("is_read", feedback.isRead ? 1 : 0);
            db.insert("tbl_feedback", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void removeAll(Context context) throws IOException {
        FeedbackDataBaseHandler.openDataBase(context).delete("tbl_feedback", null, null);
    }

    /**
     * @return how many stored feedbacks the user has not read yet; 0 when the store cannot be read
     */
    public static int getUnreadFeedbackCount(Context context) {
        try {
            Cursor c = FeedbackDataBaseHandler.openDataBase(context).rawQuery("SELECT COUNT(*) FROM tbl_feedback WHERE is_read = ?",
                    new String[] {"0"});
            // COUNT(*) always returns exactly one row, so moveToFirst always lands on the count.
            c.moveToFirst();
            int count = c.getInt(0);
            c.close();
            return count;
        } catch (Exception e) {
            Logg.printStackTrace(e);
            return 0;
        }
    }
}
