/*
 * Fetches announcements from the feedback server through ListRequest and keeps them in
 * tbl_announce of the feedback database. get parses each JSON item and hands the list to the
 * listener. insert only adds rows, so replacing the stored set means calling removeAll first.
 */
package ir.ellarix.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.feedback.db.FeedbackDataBaseHandler;
import ir.ellarix.feedback.listener.ListAnnonceGotListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice the app's makers publish to all users.
 */
public class Announce {

    private int id;
    private String title;
    private String text;

    /**
     * Returns at once; the listener is called later with the list or with the error.
     */
    public static void get(Context context, final ListAnnonceGotListener listener) {
        new ListRequest<Announce>() {
            @Override
            Announce parse(JSONObject item) throws JSONException {
                Announce announce = new Announce();
                announce.id = item.getInt("id");
                announce.title = item.getString("title");
                announce.text = item.getString("text");
                return announce;
            }

            @Override
            void onList(ArrayList<Announce> list) {
                listener.onSuccess(list);
            }

            @Override
            void onError(Throwable e) {
                listener.onError(e);
            }
        }.send(context, UrlUtil.getAnnounceUrl());
    }

    public static void insert(Context context, ArrayList<Announce> announces) throws IOException {
        SQLiteDatabase db = FeedbackDataBaseHandler.openDataBase(context);
        // One transaction commits all the rows together instead of one commit per insert.
        db.beginTransaction();
        for (Announce announce : announces) {
            ContentValues values = new ContentValues();
            values.put("id", announce.id);
            values.put("title", announce.title);
            values.put("text", announce.text);
            // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, so such
            // a row is skipped silently.
            db.insert("tbl_announce", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void removeAll(Context context) throws IOException {
        // A null where clause deletes every row.
        FeedbackDataBaseHandler.openDataBase(context).delete("tbl_announce", null, null);
    }
}
