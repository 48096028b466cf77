/*
 * Stores message activity records (a message id, an action and a destination string) in the
 * tbl_log table and reads them back in batches. addLog inserts one record from an instance's
 * fields and saves the action as its enum ordinal. loadAll reads up to ACTIVITY_FETCH_LIMIT of the
 * lowest-_id rows and turns each ordinal back into a LogType. removeAll then deletes that same
 * lowest-_id batch, so it is meant to follow a loadAll once its results have been handled.
 */
package ir.ellarix.messageservicelibrary.model.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityLog {

    public static final int ACTIVITY_FETCH_LIMIT = 500;
    /**
     * UNKNOWN = 0
     * SHARED = 1
     * LIKED = 2
     */
    public enum LogType{
        UNKNOWN,SHARED,LIKED
    }
    private int messageId;
    private LogType action;
    private String dest;

    public static ArrayList<ActivityLog> loadAll(Context context) throws IOException {
        SQLiteDatabase sqLiteDatabase = DataBaseHandler.openDataBase(context);
        final String databaseName = "tbl_log";
        // At most ACTIVITY_FETCH_LIMIT (500) rows are read per call, the oldest first, so
        // removeAll deletes the same rows.
        String queryString = StringUtil.format("SELECT * FROM %s ORDER BY _id LIMIT %s", databaseName, String.valueOf(ACTIVITY_FETCH_LIMIT));
        Cursor cursor = sqLiteDatabase.rawQuery(queryString, null);
        ArrayList<ActivityLog> logs = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ActivityLog log = new ActivityLog();
                // An action value outside 0 to 2 makes the array index throw
                // ArrayIndexOutOfBoundsException, which aborts the whole load.
                log.setAction(LogType.values()[cursor.getInt(cursor.getColumnIndex("action"))]);
                log.setDestination(cursor.getString(cursor.getColumnIndex("destination")));
                log.setMessageId(cursor.getInt(cursor.getColumnIndex("message_id")));
                logs.add(log);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return logs;
    }

    public static void removeAll(Context context) throws IOException {
        SQLiteDatabase sqLiteDatabase = DataBaseHandler.openDataBase(context);
        final String tableName = "tbl_log";

        // Deletes the rows that loadAll reads: the oldest 500 by _id.
        String queryString = StringUtil.format("DELETE FROM %s WHERE _id IN (SELECT _id FROM %s ORDER BY _id LIMIT %s)",
                tableName,tableName,String.valueOf(ACTIVITY_FETCH_LIMIT));
        sqLiteDatabase.execSQL(queryString);
    }

    public synchronized void addLog(Context context) throws IOException {
        SQLiteDatabase sqLiteDatabase = DataBaseHandler.openDataBase(context);
        ContentValues cv = new ContentValues();
        cv.put("message_id", getMessageId());
        cv.put("action", getAction());
        cv.put("destination", getDestination());
        // With CONFLICT_REPLACE, a row that clashes with a unique constraint replaces the existing
        // row instead of failing the insert.
        sqLiteDatabase.insertWithOnConflict("tbl_log", null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns the ordinal that addLog writes to the action column, so action must be set before
     * this is called.
     */
    public int getAction() {
        return action.ordinal();
    }

    public LogType getEnumAction() {
        return action;
    }

    public void setAction(LogType action) {
        this.action = action;
    }

    public String getDestination() {
        return dest;
    }

    public void setDestination(String dest) {
        this.dest = dest;
    }
}
