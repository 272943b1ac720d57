/*
 * Upgrades the database from version 54 to 55 by adding a not-null integer coedit checkpoint
 * column to the sync info table.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_54_To_55 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_54_To_55");

    public Migration_54_To_55() {
        super(54, 55);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // Existing sync_info rows are filled with the default -1, not 0, when the column is added,
        // because SQLite requires a default for a NOT NULL added column.
        try {
            // Add `coeditCheckPoint` to Sync info table.
            database.execSQL("ALTER TABLE sync_info ADD `coeditCheckPoint` INTEGER NOT NULL DEFAULT -1");
        } catch (SQLiteException e) {
            // Logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
