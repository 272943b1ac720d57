package com.samsung.android.kmxservice.sdk.e2ee.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.kmxservice.sdk.util.HashUtil;

/**
 * Adds a use count to SQLiteOpenHelper, so a handle shared by several callers is closed only when
 * the last one releases it.
 */
class KmxDBHelper extends SQLiteOpenHelper {
    private static final String TAG = LogTag.getTag("KmxDBHelper");
    private final Object lock = new Object();
    /**
     * Number of get*Database calls not yet matched by close(db); guarded by lock.
     */
    private int counter = 0;
    /*
     * Version should be changed when change DB Table
     */
    static final int DB_VERSION = Constants.DATABASE_VERSION;
    static final String DB_KMX_E2EE = Constants.DATABASE_NAME;

    private static final String DATABASE_CREATE_E2EE_ITEM = "CREATE TABLE IF NOT EXISTS "
            + Constants.DATABASE_TABLE_E2EE + " ("
            + Constants.DATABASE_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Constants.DATABASE_KEY_GUID + " TEXT, "
            + Constants.DATABASE_KEY_SERVICE_ID + " TEXT, "
            + Constants.DATABASE_KEY_SERVICE_KEY_ID + " TEXT"
            + ") ";

    /*
      * Constructor of KmxDBHelper It will create Instance of Database
      */
    public KmxDBHelper(Context context) {
        // Passing DB_VERSION makes SQLiteOpenHelper call onUpgrade when it opens an older file.
        super(context, DB_KMX_E2EE, null, DB_VERSION);
    }

    /*
      * Method will be called if Database not exist
      */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_E2EE_ITEM);
    }

    /*
     * Method to upgrade the old version of the DB
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of CREATE TABLE IF NOT EXISTS, this leaves an existing table as is and creates a
        // missing one.
        onCreate(db);
        ComposerLogger.logWithTwoValues("Version [0]", oldVersion, " [1]", newVersion, TAG);

        /* Upgrading from v1 -> v2 replaces the stored GUID string
         * with the SHA-256 hash of that GUID string
         */
        if (oldVersion < 2) {
            migrationGuid(db);
        }
    }

    /*
     * This method hashes the GUID string & Consider as a new GUID
     */
    private void migrationGuid(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(" SELECT * FROM " + Constants.DATABASE_TABLE_E2EE, null);
            if (cursor == null) {
                Log.e(TAG, "Cursor is NULL");
                return;
            }
            int index = cursor.getColumnIndex(Constants.DATABASE_KEY_GUID);
            while (cursor.moveToNext()) {
                String oldGuid = cursor.getString(index);
                // Rows with a null guid are left unhashed.
                if (oldGuid != null) {
                    Log.e(TAG, "Upgrade DB ! " + oldGuid);
                    String convertGuid = HashUtil.getSHA256Hash(oldGuid);
                    Log.e(TAG, "Values [0]:" + oldGuid + "/ [1]:" + convertGuid);
                    // An empty hash result leaves the stored guid unchanged.
                    if (!TextUtils.isEmpty(convertGuid)) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(Constants.DATABASE_KEY_GUID, convertGuid);
                        db.update(Constants.DATABASE_TABLE_E2EE, contentValues, Constants.DATABASE_KEY_ID + " = ?",
                                new String[]{cursor.getString(cursor.getColumnIndex(Constants.DATABASE_KEY_ID))});
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so onUpgrade still returns normally and the new
            // version is recorded.
            Log.e(TAG, "[Error DB migration] " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
     * Method to close the DB Instance
     */
    public void close(SQLiteDatabase db) {
        // A null db is ignored and does not change the counter.
        if (db != null) {
            synchronized (lock) {
                counter--;
                // Only the last holder closes; earlier callers leave the shared handle open for
                // the others.
                if (counter == 0) {
                    db.close();
                }
            }
        }
    }

    /*
     * Method to open the DB
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /*
     * Method returns Readable database instance
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Counting and opening run under the same lock as close, so a close cannot slip in between
        // them.
        synchronized (lock) {
            counter++;
            return super.getReadableDatabase();
        }
    }

    /*
     * Method returns Writable database instance
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (lock) {
            counter++;
            return super.getWritableDatabase();
        }
    }

}
