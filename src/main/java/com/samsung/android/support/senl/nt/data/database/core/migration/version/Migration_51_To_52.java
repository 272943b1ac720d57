/*
 * Upgrades the database from version 51 to 52 by adding a nullable text column for a coedit
 * resource id to the sync info table.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_51_To_52 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_51_To_52");

    public Migration_51_To_52() {
        super(51, 52);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // The column has no NOT NULL and no default, so every existing sync_info row reads NULL
        // for it after the upgrade.
        try {
            // Add `coeditResourceId` to Sync info table.
            database.execSQL("ALTER TABLE sync_info ADD `coeditResourceId` TEXT");
        } catch (SQLiteException e) {
            // Logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
