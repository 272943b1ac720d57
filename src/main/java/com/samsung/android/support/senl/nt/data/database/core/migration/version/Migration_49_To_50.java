/*
 * Upgrades a Room database from schema version 49 to 50 by adding a not-null integer column to the
 * page search info table, with log lines around the change.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_49_To_50 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_49_To_50");

    public Migration_49_To_50() {
        super(49, 50);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // SQLite only accepts a NOT NULL added column when it has a non-null default, so every
        // existing row reads 0 for it.
        try {
            // Add `isDirty` to Page search info table.
            database.execSQL("ALTER TABLE page_search_info ADD `isDirty` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            // The SQLiteException is logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
