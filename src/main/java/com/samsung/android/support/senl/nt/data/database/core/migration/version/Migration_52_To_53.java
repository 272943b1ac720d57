/*
 * Upgrades the database from version 52 to 53 by adding a not-null integer page mode column to the
 * sdoc table.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_52_To_53 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_52_To_53");

    public Migration_52_To_53() {
        super(52, 53);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // NOT NULL requires the DEFAULT 0 here, because SQLite fills it into every existing row
        // when the column is added.
        try {
            // Add `pageMode` to Sdoc table, default = 0.
            database.execSQL("ALTER TABLE sdoc ADD `pageMode` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            // Logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
