/*
 * Room migration from schema 47 to 48 that adds a version integer column to the retry table. Any
 * SQLiteException is logged and swallowed, so the upgrade still finishes.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_47_To_48 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_47_To_48.class.getSimpleName());

    public Migration_47_To_48() {
        super(47, 48);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");

        // 1. retry
        try {
            // Rows already in retry read 0 through the DEFAULT, which SQLite requires when adding
            // a NOT NULL column.
            database.execSQL("ALTER TABLE retry ADD `version` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            ExceptionLogger.logExceptionMessage(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
