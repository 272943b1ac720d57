/*
 * Stores recent search keywords in a SQLite table through one process-wide instance. getInstance
 * creates the instance and its open helper on first use, or again after destroy, which closes and
 * drops them. Inserting a keyword first removes any case-insensitive duplicate, then adds the
 * keyword with the current time, then trims the table to the 30 newest rows. Each write ends with
 * a change notification on RecentSearchProvider's URI, which is what reloads
 * RecentSearchCursorLoader. AsyncExecutor runs the writes on AsyncTask's pool, while reads return
 * either a cursor or a map.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchProvider.Constants;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecentSearchDatabaseHelper {
    private static final String DATABASE_NAME = "recent_search.db";
    private static final int DATABASE_VERSION = 2;
    private static final long INVALID_ID = -1;
    private static final String TAG = "RecentSearchDatabaseHelper";
    /**
     * Guarded by the class monitor in createOrDeleteInstance. It is null before the first
     * getInstance and after destroy.
     */
    private static RecentSearchDatabaseHelper sInstance;
    private final Context mContext;
    /**
     * Set together with sInstance by createOrDeleteInstance and cleared to null by destroy.
     */
    private DatabaseHelper mDbHelper;

    /**
     * Returns whether a row with this _id was removed. A full-disk error is logged and reported as
     * false, and then no change notification is sent.
     */
    public boolean deleteSearchKeyword(long id) {
        int deleted = 0;
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        try {
            deleted = db.delete(Constants.TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
            sendNotificationChange();
        } catch (SQLiteFullException e) {
            MainLogger.e(TAG, "deleteSearchKeyword(" + id + ") : SQLiteFullException occurred" + e.getMessage());
        }
        return deleted > 0;
    }

    /**
     * Returns the new row id. It returns -1 for an empty keyword or low storage, and also when
     * db.insert fails. It returns 0 if SQLiteFullException was caught, and the notification is
     * still sent in that case.
     */
    public long insertSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword) || !StorageUtils.isAvailableMinimumMemory()) {
            return -1;
        }
        long id = 0;
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        try {
            // Searching "Cat" after "cat" leaves one row, with a new, higher _id, so it moves to
            // the top of the list.
            deleteSearchKeyword(keyword, db);
            ContentValues values = new ContentValues();
            values.put(Constants.SEARCH_KEYWORD, keyword);
            values.put(Constants.UPDATE_TIME, Long.valueOf(System.currentTimeMillis()));
            id = db.insert(Constants.TABLE_NAME, null, values);
            // Trimming runs after the insert. With 31 rows, offset 30 selects only the oldest _id,
            // leaving 30.
            deleteOldSearchKeywords(db);
        } catch (SQLiteFullException e) {
            MainLogger.e(TAG, "insertSearchKeyword(" + keyword + ") : SQLiteFullException occurred " + e.getMessage());
        }
        sendNotificationChange();
        return id;
    }

    private RecentSearchDatabaseHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Both open methods log any open failure and turn it into IllegalStateException, so callers
     * never receive a null database.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public SQLiteDatabase getReadableDatabase() {
            SQLiteDatabase db = null;
            try {
                db = super.getReadableDatabase();
            } catch (Exception e) {
                MainLogger.e(RecentSearchDatabaseHelper.TAG, "failed to open database : Exception : " + e.getMessage() + "\n");
            }
            if (db != null) {
                return db;
            }
            throw new IllegalStateException("getReadableDatabase : Couldn't open database");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public synchronized SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db = null;
            try {
                db = super.getWritableDatabase();
            } catch (Exception e) {
                MainLogger.e(RecentSearchDatabaseHelper.TAG, "failed to open database : Exception : " + e.getMessage() + "\n");
            }
            if (db != null) {
                return db;
            }
            throw new IllegalStateException("getWritableDatabase : Couldn't open database");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            MainLogger.i(RecentSearchDatabaseHelper.TAG, "DatabaseHelper onCreate");
            db.execSQL(Constants.CREATE_DB);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MainLogger.i(RecentSearchDatabaseHelper.TAG, "DatabaseHelper onUpgrade");
            // A version change drops the table and recreates it, so all stored keywords are lost.
            db.execSQL(Constants.DROP_TABLE);
            onCreate(db);
        }
    }

    /**
     * With isCreate true, it builds whichever of the instance and open helper is missing and
     * returns the instance. With false, it closes the helper, clears sInstance and returns null.
     * The synchronized method and the inner block lock the same class monitor.
     */
    private static synchronized RecentSearchDatabaseHelper createOrDeleteInstance(boolean isCreate) {
        RecentSearchDatabaseHelper recentSearchDatabaseHelper;
        synchronized (RecentSearchDatabaseHelper.class) {
            if (isCreate) {
                if (sInstance == null) {
                    // The application context keeps the long-lived singleton from holding an
                    // activity.
                    sInstance = new RecentSearchDatabaseHelper(BaseUtils.getApplicationContext());
                    if (sInstance.mDbHelper == null) {
                        sInstance.mDbHelper = new DatabaseHelper(sInstance.mContext, DATABASE_NAME, null, 2);
                    }
                } else if (sInstance.mDbHelper == null) {
                    sInstance.mDbHelper = new DatabaseHelper(sInstance.mContext, DATABASE_NAME, null, 2);
                }
                recentSearchDatabaseHelper = sInstance;
            } else {
                if (!(sInstance == null || sInstance.mDbHelper == null)) {
                    sInstance.mDbHelper.close();
                    sInstance.mDbHelper = null;
                }
                recentSearchDatabaseHelper = null;
                sInstance = recentSearchDatabaseHelper;
            }
        }
        return recentSearchDatabaseHelper;
    }

    private int deleteOldSearchKeywords(SQLiteDatabase db) {
        try {
            // The subquery picks every _id beyond the 30 newest. Errors are logged and rethrown;
            // SQLiteFullException is then caught by insertSearchKeyword.
            return db.delete(Constants.TABLE_NAME, "_id in (" + Constants.QUERY_OLD_KEYWORDS + ")", null);
        } catch (SQLException e) {
            MainLogger.e(TAG, "deleteOldSearchKeywords()", e);
            throw e;
        }
    }

    public static RecentSearchDatabaseHelper getInstance() {
        return createOrDeleteInstance(true);
    }

    private void sendNotificationChange() {
        // The listeners are cursors whose notification URI is this same URI, such as those from
        // RecentSearchCursorLoader.
        this.mContext.getContentResolver().notifyChange(RecentSearchProvider.getUri(this.mContext), null);
    }

    /**
     * Returns true if at least one row was removed. A full disk is logged and returns false with
     * no notification.
     */
    public boolean deleteAllSearchKeywords() {
        int deleted = 0;
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        try {
            deleted = db.delete(Constants.TABLE_NAME, null, null);
            sendNotificationChange();
        } catch (SQLiteFullException e) {
            MainLogger.e(TAG, "deleteAllSearchKeywords : SQLiteFullException occurred" + e.getMessage());
        }
        return deleted > 0;
    }

    public void destroy() {
        createOrDeleteInstance(false);
    }

    /**
     * Returns up to limit entries, newest first by _id, mapping keyword text to _id, in cursor
     * order. For example, limit 3 over 5 rows gives the three highest ids, and a limit of 0 or
     * less gives an empty map.
     */
    public Map<String, Long> querySearchKeywordList(int limit) {
        Map<String, Long> searchKeywordList = new LinkedHashMap<>();
        SQLiteDatabase db = this.mDbHelper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Constants.TABLE_NAME, Constants.QUERY_PROJECTION, null, null, null, null, Constants._ID + " DESC");
            if (cursor != null) {
                try {
                    for (; cursor.moveToNext() && limit > 0; limit--) {
                        searchKeywordList.put(cursor.getString(1), Long.valueOf(cursor.getLong(0)));
                    }
                } catch (Throwable throwable) {
                    // Closes the cursor and keeps any close failure as a suppressed exception on
                    // the original one before rethrowing.
                    try {
                        cursor.close();
                    } catch (Throwable closeThrowable) {
                        throwable.addSuppressed(closeThrowable);
                    }
                    throw throwable;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLiteFullException e) {
            MainLogger.e(TAG, "querySearchKeywords : SQLiteFullException occurred : " + e.getMessage());
        }
        return searchKeywordList;
    }

    /**
     * Returns an open cursor, newest first, that the caller must close. It returns null if the
     * query hits a full disk.
     */
    public Cursor querySearchKeywords() {
        Cursor cursor = null;
        try {
            cursor = this.mDbHelper.getReadableDatabase().query(Constants.TABLE_NAME, Constants.QUERY_PROJECTION, null, null, null, null, Constants._ID + " DESC");
        } catch (SQLiteFullException e) {
            MainLogger.e(TAG, "querySearchKeywords : SQLiteFullException occurred : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Takes the already open database so insertSearchKeyword can run it on the same handle. An
     * empty keyword deletes nothing and returns false.
     */
    public boolean deleteSearchKeyword(String keyword, SQLiteDatabase db) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        try {
            // The keyword is bound as an argument, so it is passed as is
            return db.delete(Constants.TABLE_NAME, "search_keyword = ? COLLATE NOCASE", new String[]{keyword}) > 0;
        } catch (SQLException e) {
            MainLogger.e(TAG, "deleteSearchKeyword(" + keyword + ")", e);
            throw e;
        }
    }

    /**
     * The three writes are fire-and-forget on AsyncTask's shared executor, and none of them
     * reports a result.
     */
    public static class AsyncExecutor {
        public static void deleteAllSearchKeywords() {
            AsyncTask.execute(new Runnable() {
                public void run() {
                    RecentSearchDatabaseHelper recentsHelper = RecentSearchDatabaseHelper.getInstance();
                    if (recentsHelper != null) {
                        recentsHelper.deleteAllSearchKeywords();
                    }
                }
            });
        }

        public static void deleteSearchKeyword(final long id) {
            AsyncTask.execute(new Runnable() {
                public void run() {
                    RecentSearchDatabaseHelper recentsHelper = RecentSearchDatabaseHelper.getInstance();
                    if (recentsHelper != null) {
                        recentsHelper.deleteSearchKeyword(id);
                    }
                }
            });
        }

        public static void insertSearchKeyword(final String keyword) {
            AsyncTask.execute(new Runnable() {
                public void run() {
                    RecentSearchDatabaseHelper recentSearchDatabaseHelper = RecentSearchDatabaseHelper.getInstance();
                    if (recentSearchDatabaseHelper != null) {
                        recentSearchDatabaseHelper.insertSearchKeyword(keyword);
                    }
                }
            });
        }

        public static Map<String, Long> querySearchKeywordList(int limit) {
            // Unlike the writes, this runs synchronously on the caller's thread.
            return RecentSearchDatabaseHelper.getInstance().querySearchKeywordList(limit);
        }
    }
}
