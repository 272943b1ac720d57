/*
 * Adapts the platform SQLiteOpenHelper to the androidx SupportSQLiteOpenHelper interface, so the
 * callback receives NotesSQLiteDatabase wrappers instead of raw SQLiteDatabase objects. The outer
 * class forwards each call to a nested OpenHelper, which opens the file with a
 * NotesSQLiteCursorFactory and a corruption handler. A one-element array shared by the helper and
 * that handler caches the current wrapper; the wrapper is replaced when the underlying database
 * changes and is cleared on close. When an open runs an upgrade or downgrade, the helper closes
 * and reopens the database. On corruption, the database files are renamed to a .backup set before
 * the callback runs.
 */
package com.samsung.android.support.senl.nt.data.database.core.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.VisibleForTesting;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.app.SQLiteOpenHelperCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;

public class NotesSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private static final String TAG = DataLogger.createTag("NotesSQLiteOpenHelper");
    // Delegate class to wait until first usage to create the database.
    private final OpenHelper mDelegate;

    public static String getTag() {
        return TAG;
    }

    public NotesSQLiteOpenHelper(Context context, String name, Callback callback) {
        mDelegate = createDelegate(context, name, callback);
        // Runs after mDelegate is assigned because the delegate is what gets registered.
        enableDataRecovery();
    }

    private void enableDataRecovery() {
        SQLiteOpenHelperCompat.getInstance().enableDataRecovery(mDelegate);
    }

    @Override
    public void close() {
        mDelegate.close();
    }

    @VisibleForTesting
    public OpenHelper createDelegate(Context context, String name, Callback callback) {
        // A fresh single-slot array is created here; the same array reaches the error handler
        // through the constructor, so both read and replace one shared wrapper.
        return new OpenHelper(context, name, new NotesSQLiteDatabase[1], callback);
    }

    @Override
    public String getDatabaseName() {
        return mDelegate.getDatabaseName();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return mDelegate.getReadableSupportDatabase();
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return mDelegate.getWritableSupportDatabase();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        mDelegate.setWriteAheadLoggingEnabled(enabled);
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        private static final String WIPE_CHECK_FILE_SUFFIX = "-wipecheck";
        private final NotesSQLiteDatabase[] mDbRef;
        private final SupportSQLiteOpenHelper.Callback mCallback;
        /**
         * Set by onUpgrade or onDowngrade while super.get*Database runs, and checked right after
         * that call returns.
         */
        private boolean mMigrated;

        /**
         * Moves the main file, then each existing -journal, -wal, -shm and -se companion, to the
         * new base name; for example, sdoc.db-wal becomes sdoc.db.backup-wal. The wipecheck file
         * is deleted rather than moved.
         */
        private static void renameDatabaseFile(String databaseParentPath, String databaseNewParentPath) {
            File databaseFile = new File(databaseParentPath);
            boolean ret = databaseFile.renameTo(new File(databaseNewParentPath));
            ComposerLogger.logResult("renameDatabaseFile - to, ret : ", ret, TAG);
            renameFile(databaseParentPath, databaseNewParentPath, "-journal");
            renameFile(databaseParentPath, databaseNewParentPath, "-wal");
            renameFile(databaseParentPath, databaseNewParentPath, "-shm");
            renameFile(databaseParentPath, databaseNewParentPath, "-se");
            FileUtils.deleteFile(databaseParentPath + WIPE_CHECK_FILE_SUFFIX);
        }

        private static void renameFile(String databaseParentPath, String databaseNewParentPath, String suffix) {
            File databaseFile = new File(MessageLogUtils.concat(databaseParentPath, suffix));
            // Companions that are not present are skipped silently.
            if (databaseFile.exists()) {
                boolean ret = databaseFile.renameTo(new File(MessageLogUtils.concat(databaseNewParentPath, suffix)));
                LoggerBase.i(TAG, "renameFile - postfix : " + suffix + ", ret : " + ret);
            }
        }

        public NotesSQLiteDatabase getWrappedDb(SQLiteDatabase sqLiteDatabase) {
            return getWrappedDb(mDbRef, sqLiteDatabase);
        }

        public static NotesSQLiteDatabase getWrappedDb(NotesSQLiteDatabase[] dbRef,
                SQLiteDatabase sqLiteDatabase) {
            // The cached wrapper is kept only while isDelegate accepts the given database;
            // otherwise a new wrapper replaces it, so callbacks are not handed one built around an
            // older SQLiteDatabase.
            NotesSQLiteDatabase dbWrapper = dbRef[0];
            if (dbWrapper == null || !dbWrapper.isDelegate(sqLiteDatabase)) {
                dbRef[0] = new NotesSQLiteDatabase(sqLiteDatabase);
            }
            return dbRef[0];
        }

        public OpenHelper(Context context, String name, final NotesSQLiteDatabase[] dbRef,
                final Callback callback) {
            // The cursor factory has no query to bind, and the schema version comes from the
            // callback.
            super(context, name, new NotesSQLiteCursorFactory(null),
                    callback.version, createDatabaseErrorHandler(dbRef, callback));
            mCallback = callback;
            mDbRef = dbRef;

        }

        public static void backupDatabase(String dbPath) {
            backupDatabaseFile(dbPath);
        }

        private static void backupDatabaseFile(String dbPath) {
            // An in-memory or blank path has no file to move, so only the error is logged.
            if (dbPath.equalsIgnoreCase(":memory:") || dbPath.trim().length() == 0) {
                LoggerBase.e(TAG, "!@ Corruption in memory DB");
                return;
            }
            try {
                File backUpDbFile = new File(dbPath + ".backup");
                // Only one backup generation is kept: an older .backup set is deleted so the new
                // one can take its name.
                if (backUpDbFile.exists()) {
                    LoggerBase.e(TAG, "!@ DB Corruption has happened before this");
                    if (!deleteDatabaseFile(dbPath + ".backup")) {
                        LoggerBase.e(TAG, "!@ File delete failed!");
                    }
                }

                renameDatabaseFile(dbPath, dbPath + ".backup");
                File dstDistinationDbFile = new File(dbPath);

                boolean ret = dstDistinationDbFile.renameTo(new File(dbPath + ".backup"));

                LoggerBase.e(TAG, "!@ rename to backup file, ret : " + ret);
            } catch (Exception e1) {
                LoggerBase.e(TAG, "!@ openDatabase - Exception during copying and renaming");
            }
        }

        @VisibleForTesting
        public static DatabaseErrorHandler createDatabaseErrorHandler(final NotesSQLiteDatabase[] dbRef,
                final Callback callback) {
            return new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {
                    // If the database is still open and passes the integrity check, the report is
                    // ignored and no files are moved.
                    if (dbObj.isOpen() && dbObj.isDatabaseIntegrityOk()) {
                        return;
                    }
                    LoggerBase.d(TAG, "we will backup this file first!!!");
                    // The files are moved before the callback runs, and the callback gets the
                    // wrapper for the same database object.
                    OpenHelper.backupDatabase(dbObj.getPath());
                    callback.onCorruption(getWrappedDb(dbRef, dbObj));
                }
            };
        }

        /**
         * Companion files are deleted only when the main file was deleted; the result reflects the
         * main file alone.
         */
        private static boolean deleteDatabaseFile(String fileName) {
            boolean ret = new File(fileName).delete();
            if (ret) {
                FileUtils.deleteFile(fileName + "-journal");
                FileUtils.deleteFile(fileName + "-wal");
                FileUtils.deleteFile(fileName + "-shm");
                FileUtils.deleteFile(fileName + "-se");
                FileUtils.deleteFile(fileName + WIPE_CHECK_FILE_SUFFIX);
            }
            return ret;
        }

        @Override
        public synchronized void close() {
            super.close();
            // Clearing the slot makes the next open build a new wrapper.
            mDbRef[0] = null;
        }

        public synchronized SupportSQLiteDatabase getReadableSupportDatabase() {
            // The flag is reset before opening, so it reflects only a migration run by this call;
            // after one, the database is closed and the call repeats the open.
            mMigrated = false;
            SQLiteDatabase db = super.getReadableDatabase();
            if (mMigrated) {
                // Reopen once the migration has run
                close();
                return getReadableSupportDatabase();
            }
            return getWrappedDb(db);
        }

        public synchronized SupportSQLiteDatabase getWritableSupportDatabase() {
            mMigrated = false;
            SQLiteDatabase db = super.getWritableDatabase();
            if (mMigrated) {
                // Reopen once the migration has run
                close();
                return getWritableSupportDatabase();
            }
            return getWrappedDb(db);
        }

        @Override
        public void onConfigure(SQLiteDatabase sqLiteDatabase) {
            // set 1000 pages for WAL checkpointing, default is 1000 not dependent on page size
            DatabaseUtils.longForQuery(sqLiteDatabase, "PRAGMA wal_autocheckpoint=1000", null);
            // set to 8MB not dependent on page size
            DatabaseUtils.longForQuery(sqLiteDatabase, "PRAGMA journal_size_limit=8388608", null);
            mCallback.onConfigure(getWrappedDb(sqLiteDatabase));
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            mCallback.onCreate(getWrappedDb(sqLiteDatabase));
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mMigrated = true;
            mCallback.onDowngrade(getWrappedDb(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // When this open ran a migration, the caller closes and reopens right after, and
            // onOpen is delivered on that second open instead.
            if (!mMigrated) {
                // ensure we don't trigger this twice
                mCallback.onOpen(getWrappedDb(db));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Flags the migration so getReadableSupportDatabase or getWritableSupportDatabase
            // reopens the database once this open finishes.
            mMigrated = true;
            mCallback.onUpgrade(getWrappedDb(sqLiteDatabase), oldVersion, newVersion);
        }
    }
}
