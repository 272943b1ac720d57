/*
 * Copies the deletion time of each note from a legacy recycle-bin SQLite file into the
 * recycle_bin_time_moved column of the sdoc table in the newer database, then deletes that legacy
 * file. migrateDb first checks that the file exists. It then opens the file through the nested
 * helper, walks every row and updates the sdoc row with the matching UUID. Only after the cursor
 * and the legacy database are closed does it delete the file. The nested helper supplies the old
 * file name, version and table schema.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class RecycleBinDB32Provider {
    private static final String TAG = DataLogger.createTag(RecycleBinDBHelper.class.getSimpleName());

    private static final String KEY_STRING_SDOC_UUID = "id_uuid_sdoc";
    private static final String KEY_LONG_DELETED_TIME = "trigger_time";
    private static final String KEY_INT_ROW_ID = "_id";
    private static final String DATABASE_TABLE = "recyclebin_db_table";

    private static boolean isDatabaseExist(@NonNull Context context) {
        boolean isExist = context.getDatabasePath(RecycleBinDBHelper.DATABASE_NAME).exists();
        ComposerLogger.logWithBoolean("isDatabaseExist, exist: ", isExist, TAG);
        return isExist;
    }

    public static void migrateDb(@NonNull Context context, @NonNull SupportSQLiteDatabase newDb) {
        // Checked first because getReadableDatabase on a missing file would create a new empty
        // database through onCreate; returning early leaves no such file behind.
        if (!isDatabaseExist(context)) { // recyclebin db is not exist
            return;
        }

        LoggerBase.d(TAG, "migrateDb, start");

        try (SQLiteDatabase recycleBinDB = RecycleBinDBHelper.createRecycleBinDBHelper(context).getReadableDatabase();
                Cursor cursor = recycleBinDB.query(DATABASE_TABLE, new String[]{KEY_STRING_SDOC_UUID, KEY_LONG_DELETED_TIME},
                        null, null, null, null, null, null)) {
            // An empty table skips the loop, but the file is still deleted afterwards.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String sDocUuid = cursor.getString(0);
                    long triggerTime = cursor.getLong(1);
                    ContentValues values = new ContentValues();
                    values.put("recycle_bin_time_moved", triggerTime);
                    // A UUID with no matching sdoc row updates nothing, and that row's time is
                    // dropped without notice.
                    newDb.update("sdoc", SQLiteDatabase.CONFLICT_ROLLBACK, values, "UUID IS ?", new Object[]{sDocUuid});
                } while (cursor.moveToNext());
            }
        }
        // Runs after try-with-resources has closed the cursor and the database, so the file is no
        // longer open when it is deleted; if the copy throws, this line is skipped and the file
        // stays.
        ComposerLogger.logWithBoolean("migrateDb, done. db delete : ", deleteDatabase(context), TAG);
    }

    public static boolean deleteDatabase(@NonNull Context context) {
        boolean result = false;
        if (isDatabaseExist(context)) {
            result = context.getDatabasePath(RecycleBinDBHelper.DATABASE_NAME).delete();
        }
        return result;
    }

    public static class RecycleBinDBHelper extends SQLiteOpenHelper {
        private final static String DATABASE_NAME = "recylcebin.db";
        private final static int DATABASE_VERSION = 1;
        /**
         * Mirrors the legacy schema; onCreate only runs if the file is opened while missing, which
         * the existence check in migrateDb avoids.
         */
        private final static String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
                + KEY_INT_ROW_ID + " integer primary key autoincrement,"
                + KEY_STRING_SDOC_UUID + " text not null, "
                + KEY_LONG_DELETED_TIME + " integer not null"
                + ");";

        public RecycleBinDBHelper(@NonNull Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public static RecycleBinDBHelper createRecycleBinDBHelper(@NonNull Context context) {
            return new RecycleBinDBHelper(context);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase database) {
            database.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            // ignore
        }
    }
}
