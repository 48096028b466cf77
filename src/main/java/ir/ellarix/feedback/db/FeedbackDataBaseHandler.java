/*
 * Keeps one shared SQLiteDatabase for feedbacks.db in static fields and hands it out through
 * openDataBase. Before the first open, or after the shared handle has been closed, it probes the
 * file on disk: whether it exists, whether it opens read-only, and whether SQLite's integrity
 * check reports ok. If any probe fails, it overwrites the file with the copy bundled in the app's
 * assets and then opens it read-write. The private helpers read DB_PATH, DB_NAME and mContext, so
 * they only work after openDataBase has set those fields.
 */
package ir.ellarix.feedback.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.util.Logg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeedbackDataBaseHandler {
    private static String DB_NAME = null;
    private static String DB_PATH = null;
    private static Context mContext = null;
    private static SQLiteDatabase mInstance = null;

    /**
     * Every call records ctx and recomputes the path, even when the existing handle is reused; all
     * callers get the same shared instance until it is closed.
     */
    public static synchronized SQLiteDatabase openDataBase(Context ctx) throws IOException {
        synchronized (FeedbackDataBaseHandler.class) {
            mContext = ctx;
            DB_NAME = "feedbacks.db";
            DB_PATH = ctx.getDatabasePath(DB_NAME).getAbsolutePath();
            // A closed instance is treated like a missing one, so closing the returned database
            // makes the next call run the whole check-and-copy sequence again.
            if (mInstance == null || !mInstance.isOpen()) {
                boolean dbExist = false;
                boolean dbValid = false;
                // When the file is absent, both flags stay false and the probes are skipped, which
                // leads straight to the asset copy.
                if (checkDataBaseFile()) {
                    dbExist = checkDataBase();
                    dbValid = checkDataBaseIntegrity();
               }
                // missing or corrupt database: restore the bundled copy from assets
                if (!dbExist || !dbValid) {
                    copyDataBase();
               }
                try {
                    // Open failures of any kind are rethrown as IOException, the only checked
                    // exception this method declares.
                    mInstance = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                } catch (Throwable e) {
                    throw new IOException(e);
               }
           }
       }
        return mInstance;
   }

    private static synchronized boolean checkDataBaseFile() {
        boolean exists;
        synchronized (FeedbackDataBaseHandler.class) {
            exists = new File(DB_PATH).exists();
        }
        return exists;
    }

    private static synchronized boolean checkDataBase() {
        boolean result;
        synchronized (FeedbackDataBaseHandler.class) {
            result = true;
            SQLiteDatabase checkDB = null;
            try {
                // Read-only, so this probe never writes to the file. Any throw here counts as an
                // unusable database.
                checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
           } catch (Throwable e) {
                Logg.i(e.getMessage());
           }
            if (checkDB != null) {
                checkDB.close();
           } else {
                result = false;
           }
       }
        return result;
    }

    private static synchronized void copyDataBase() throws IOException {
        synchronized (FeedbackDataBaseHandler.class) {
            // The asset and the database file share one name, so the bundled asset must be called
            // feedbacks.db. mkdirs creates the parent folder in case it does not yet exist, and
            // FileOutputStream replaces any existing file.
            InputStream myInput = mContext.getAssets().open(DB_NAME);
            File outFileName = new File(DB_PATH);
            outFileName.getParentFile().mkdirs();
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read reports no more data, then flushes and closes
            // both streams.
            while (true) {
                int length = myInput.read(buffer);
                if (length > 0) {
                    myOutput.write(buffer, 0, length);
                } else {
                    myOutput.flush();
                    myOutput.close();
                    myInput.close();
                    return;
               }
           }
       }
   }

    private static synchronized boolean checkDataBaseIntegrity() {
        boolean isValid = false;
        synchronized (FeedbackDataBaseHandler.class) {
            SQLiteDatabase checkDB;
            try {
                checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
            } catch (Throwable e) {
                Logg.printStackTrace(e);
                return false;
            }
            try {
                Cursor c = checkDB.rawQuery("PRAGMA integrity_check", null);
                c.moveToFirst();
                if (c.getString(0).equals("ok")) {
                    isValid = true;
               }
                c.close();
                checkDB.close();
           } catch (Throwable e) {
                Logg.printStackTrace(e);
                checkDB.close();
           }
       }
        return isValid;
   }
}
