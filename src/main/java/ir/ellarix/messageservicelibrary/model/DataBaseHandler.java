package ir.ellarix.messageservicelibrary.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ir.ellarix.util.Logg;
import ir.ellarix.util.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * database class that manage all database changes and returns a SQLiteDatabase
 * to user
 *
 */
public class DataBaseHandler {

    /**
     * These paths are static and rebuilt on every openDataBase call, so the private helpers rely
     * on openDataBase having set them first.
     */
    private static String DB_NAME;

    private static String DB_FAKE_NAME;

    private static String DB_PATH;

    private static Context mContext = null;

    private static SQLiteDatabase mInstance = null;

    private static synchronized boolean checkDataBaseFile() {
        File file = new File(DB_PATH);
        return file.exists();
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private static synchronized boolean checkDataBase() {
        // True only if the file opens read-only, and the handle is closed again.
        boolean checkDB = true;
        SQLiteDatabase sdbTemp = null;

        try {
            sdbTemp = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READONLY);
            if (sdbTemp == null) {
                checkDB = false;
            }
        } catch (Throwable e) {
            Logg.printStackTrace(e);
            checkDB = false;
        }
        if (checkDB) {
            sdbTemp.close();
        }

        return checkDB;

    }

    private static synchronized boolean checkDataBaseIntegrity() {
        boolean checkDB = true;
        SQLiteDatabase sdbTemp = null;
        // check opening
        try {
            sdbTemp = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Throwable e) {
            Logg.printStackTrace(e);
            return false;
        }
        // check integrity
        try {
            Cursor c = sdbTemp.rawQuery("PRAGMA integrity_check", null);
            c.moveToFirst();
            String integrityCheckResult = c.getString(0);
            if (!integrityCheckResult.equals("ok")) {
                checkDB = false;
            }
            c.close();
            sdbTemp.close();
        } catch (Throwable e) {
            Logg.printStackTrace(e);
            return false;
        }

        return checkDB;

    }

    /**
     * Copies the database from the assets folder to DB_PATH. This is done by
     * transferring bytestream.
     *
     * @throws IOException
     */
    private static synchronized void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = null;

        // The asset name comes from DB_FAKE_NAME. The copy overwrites whatever is at DB_PATH,
        // including a damaged file.
        myInput = mContext.getAssets().open(DB_FAKE_NAME);

        File outFileName = new File(DB_PATH);
        // if there is no file or directory then it will make the path
        outFileName.getParentFile().mkdirs();
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // A read of zero or -1 ends the copy.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Returns the shared database, copying it from the assets first if it is
     * missing or corrupt.
     *
     */
    public static synchronized SQLiteDatabase openDataBase(Context mContext)
            throws IOException {
        DataBaseHandler.mContext = mContext;

        // The asset that seeds a missing or broken database depends on this setting. It is chosen
        // before the check, so it applies only when a copy happens.
        if (Setting.isLoadFromLocal()) {
            DB_FAKE_NAME = "def_loc.jet";
        } else {
            DB_FAKE_NAME = "def_up.jet";
        }

        buildDatabaseAddresses(mContext);

        if (Setting.isInDebugMode()) {
            Log.w("z", "======================================================");
            Log.w("z", "===================== " + mInstance + " =========================");
            if (mInstance != null) {
                Log.w("z", "===================== " + mInstance.isOpen() + " =========================");
            }
            Exception e = new Exception();
            // Index 1 is the caller of openDataBase, which is logged as the call site.
            StackTraceElement ste = e.getStackTrace()[1];
            String tag = ste.getClassName() + " " + ste.getLineNumber();
            Log.w("z", "tag  " + tag);
            Log.w("z", "======================================================");
        }
        // The existing handle is reused unless it is null or closed. A file is copied over only
        // when it is absent, fails to open, or fails the integrity check.
        if (mInstance == null || !mInstance.isOpen()) {
            boolean dbExist = false;
            boolean dbIntegrity = false;

            if (checkDataBaseFile()) {
                dbExist = checkDataBase();
                dbIntegrity = checkDataBaseIntegrity();
            }
            if (!(dbExist && dbIntegrity)) {
                copyDataBase();
            }
            // An open error reaches the caller as an IOException with its cause.
            try {
                mInstance = SQLiteDatabase.openDatabase(DB_PATH, null,
                        SQLiteDatabase.OPEN_READWRITE);
            } catch (Throwable e) {
                throw new IOException(e);
            }
            Log.w("z", "======================================================NEW INSTANCE");
        }
        return mInstance;
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable. The resulting
     * NullPointerException is turned into a RuntimeException, so callers never get a null DB_PATH.
     */
    private static void buildDatabaseAddresses(Context mContext) {
        DB_NAME = "sqlite_default_10.db";

        DB_PATH = null;
        try {
            DB_PATH = mContext.getExternalFilesDir(null).getAbsolutePath()
                    + "/db/" + DB_NAME;
        } catch (Exception e) {
            DB_PATH = null;
            Logg.printStackTrace(e);
        }
        if (DB_PATH == null) {
            throw new RuntimeException("sdcard is not mounted or is full");
        }
    }

}
