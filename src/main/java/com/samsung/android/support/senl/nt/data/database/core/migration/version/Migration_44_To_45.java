/*
 * Room migration from schema 44 to 45 that adds a corrupted integer column to sdoc. An
 * SQLiteException from the ALTER is logged and swallowed, so the version still advances.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_44_To_45 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_44_To_45.class.getSimpleName());

    public Migration_44_To_45() {
        super(44, 45);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");

        // 1. sdoc
        try {
            // Existing sdoc rows read 0 through the DEFAULT, which SQLite requires when adding a
            // NOT NULL column.
            database.execSQL("ALTER TABLE sdoc ADD `corrupted` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            ExceptionLogger.logExceptionMessage(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
