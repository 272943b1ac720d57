/*
 * Room migration from schema 42 to 43 that adds an isExtraInfoDirty integer column to sync_info.
 * An SQLiteException, such as one raised when the column already exists, is logged and swallowed
 * so the upgrade still completes.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_42_To_43 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_42_To_43.class.getSimpleName());

    public Migration_42_To_43() {
        super(42, 43);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");

        // 1. sync_info
        try {
            // The DEFAULT 0 is required for adding a NOT NULL column, and it gives every existing
            // row the value 0.
            database.execSQL("ALTER TABLE sync_info ADD `isExtraInfoDirty` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            ExceptionLogger.logExceptionMessage(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
