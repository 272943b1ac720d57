/*
 * Opens the legacy reminder database file at schema version 2 and brings a version 1 file up to
 * date, while exposing its table and column names for code that reads it. isDatabaseExist and
 * deleteDatabase work on the file path alone, without opening the database. Upgrading from version
 * 1 adds a state column. If that fails, the table is dropped and recreated empty, so the old
 * reminder rows are lost.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class ReminderDbHelper extends SQLiteOpenHelper {
    private final static String TAG = DataLogger.createTag(ReminderDbHelper.class.getSimpleName());

    public static final String KEY_STRING_REMINDER_UUID = "id_uuid_reminder";
    public static final String KEY_STRING_DOCUMENT_UUID = "id_uuid_document";
    public static final String KEY_INT_REQUEST_CODE = "request_code";
    public static final String KEY_LONG_TRIGGER_TIME = "trigger_time";
    private static final String KEY_LONG_SET_TIME = "set_time";
    private static final String KEY_BOOL_ALARM_NOTIFY_DONE = "alarm_notify_done";
    public static final String KEY_INT_STATE = "state";
    private static final String KEY_INT_ROW_ID = "_id";

    private static final String DATABASE_NAME = "reminder.db";
    public static final String DATABASE_TABLE = "reminder_internal";
    /**
     * Opening a file stored at version 1 makes SQLiteOpenHelper call onUpgrade with oldVersion 1
     * and newVersion 2.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
            + KEY_INT_ROW_ID + " integer primary key autoincrement,"
            + KEY_STRING_REMINDER_UUID + " text not null, "
            + KEY_STRING_DOCUMENT_UUID + " text not null, "
            + KEY_INT_REQUEST_CODE + " integer not null, "
            + KEY_LONG_TRIGGER_TIME + " integer not null,"
            + KEY_LONG_SET_TIME + " integer not null,"
            + KEY_BOOL_ALARM_NOTIFY_DONE + " integer not null default 0,"
            + KEY_INT_STATE + " integer not null default 0"
            + ");";

    public static boolean isDatabaseExist(@NonNull Context context) {
        boolean isExist = context.getDatabasePath(DATABASE_NAME).exists();
        ComposerLogger.logWithBoolean("isDatabaseExist, exist: ", isExist, TAG);
        return isExist;
    }

    /**
     * Returns false both when the file is absent and when File.delete fails.
     */
    public static boolean deleteDatabase(@NonNull Context context) {
        boolean result = false;
        if (ReminderDbHelper.isDatabaseExist(context)) {
            result = context.getDatabasePath(DATABASE_NAME).delete();
        }
        return result;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase database) {
        LoggerBase.d(TAG, "onCreate");
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
        ComposerLogger.logWithTwoInts("onUpgrade, oldVersion: ", oldVersion, ", newVersion: ", newVersion, TAG);
        // Only oldVersion 1 is handled; any other value falls through and changes nothing.
        switch (oldVersion) {
            case 1:
                try {
                    // SQLite needs a non-null default to add a NOT NULL column, and every existing
                    // row takes that 0.
                    database.execSQL("ALTER TABLE "+ DATABASE_TABLE + " ADD COLUMN " + KEY_INT_STATE + " integer not null default 0;");
                } catch (SQLiteException e) {
                    LoggerBase.e(TAG, "onUpgrade", e);
                    // This fallback rebuilds the table from DATABASE_CREATE, which restores the
                    // full version 2 schema but none of the previous rows.
                    database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
                    onCreate(database);
                }
                break;
        }
    }

    public ReminderDbHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
