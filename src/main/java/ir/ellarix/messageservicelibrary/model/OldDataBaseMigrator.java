package ir.ellarix.messageservicelibrary.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.ellarix.util.Logg;
import ir.ellarix.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * this class can manage old database and use it to compatible
 * old database structure with new one.
 */
public class OldDataBaseMigrator {

    private Context mContext = null;

    /**
     * mId chooses the file and table names. Only VERSION_6 uses the table "message", and the
     * others use "tbl_message".
     */
    public enum DatabaseVersion {
        VERSION_6(0), VERSION_8(1), VERSION_9(2);

        private final int mId;

        DatabaseVersion(int id) {
            mId = id;
        }

        String getFileName() {
            String fileName = "unknown";
            switch (mId) {
                case 0:
                    fileName = ("sqlite_default_6.db");
                    break;
                case 1:
                    fileName = ("sqlite_default_8.db");
                    break;
                case 2:
                    fileName = ("sqlite_default_9.db");
                    break;
                default:
                    break;
            }
            return fileName;
        }

        String getTableName() {
            String tableName = "tbl_message";
            switch (mId) {
                case 0:
                    tableName = ("message");
                    break;
                default:
                    break;
            }
            return tableName;
        }
    }

    private DatabaseVersion mVersion = null;

    private String mDatabasePath;

    /**
     * @param context used for accessing databases
     * @param version old database version
     */
    public OldDataBaseMigrator(Context context, DatabaseVersion version) {
        mContext = context;
        mVersion = version;
    }

    /**
     * Check if the old database exists and can be opened.
     *
     * @return true if it exists, false if it doesn"t
     */
    public synchronized boolean checkDataBase() {
        boolean databaseExists = false;
        mDatabasePath = mContext.getDatabasePath(mVersion.getFileName())
                .getAbsolutePath();
        File oldDatabase = new File(mDatabasePath);
        if (oldDatabase.exists()) {
            SQLiteDatabase sdbTemp = null;
            try {
                sdbTemp = SQLiteDatabase.openDatabase(mDatabasePath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {

            }

            if (sdbTemp != null) {
                sdbTemp.close();
                databaseExists = true;
            }
        }
        return databaseExists;
    }

    /**
     * gets all old database favorite items and migrates them into new database
     * finally deleting the old database
     */
    public synchronized void migrateOldFavarites() {
        // The old file is deleted only after the new database is updated. If either step throws,
        // the old file stays in place for a later attempt.
        ArrayList<Integer> favItems = getAllOldFaves();
        updateNewDatabase(favItems);
        removeDataBase();
    }

    /**
     * gets all favorited items from out of date database
     *
     * @return list of favorite items
     */
    private synchronized ArrayList<Integer> getAllOldFaves() {
        SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(mDatabasePath, null, SQLiteDatabase.OPEN_READWRITE);
        String query = StringUtil.format("SELECT id FROM %s WHERE is_liked=1", mVersion.getTableName());
        Cursor c = checkDB.rawQuery(query, null);
        ArrayList<Integer> favIds = new ArrayList<Integer>();
        if (c.moveToFirst()) {
            do {
                favIds.add(c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        checkDB.close();
        return favIds;
    }

    /**
     * sets all favorite items as favorites in new database by main table id
     *
     * @param oldFavs favorites array list
     */
    private synchronized void updateNewDatabase(ArrayList<Integer> oldFavs) {

        SQLiteDatabase dataBase = null;
        try {
            dataBase = DataBaseHandler.openDataBase(mContext);
        } catch (IOException e1) {
            Logg.printStackTrace(e1);
        }

        // All flags are committed in one transaction. Ids with no matching row in the new table
        // change nothing.
        dataBase.beginTransaction();
        ContentValues args = new ContentValues();
        args.put(Entry.MessageTable.COLUMN_NAME_IS_LIKED, 1);
        for (Integer id : oldFavs) {
            // Setting is_liked to 1 is idempotent, so running the migration again does no harm.
            dataBase.update(Entry.MessageTable.TABLE_NAME, args, Entry.MessageTable.COLUMN_NAME_MESSAGE_ID + "=" + id, null);
        }
        dataBase.setTransactionSuccessful();
        dataBase.endTransaction();
    }

    /**
     * deletes out of date database
     */
    private synchronized void removeDataBase() {
        File oldDatabase = new File(mDatabasePath);
        // The result of delete is ignored. If the file survives, checkDataBase finds it again and
        // the migration repeats.
        oldDatabase.delete();
    }

}
