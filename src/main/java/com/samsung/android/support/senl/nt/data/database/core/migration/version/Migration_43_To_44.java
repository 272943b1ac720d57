/*
 * Room migration from schema 43 to 44 that adds the commitId and deviceName text columns and the
 * conflict and conflictStrategy integer columns to sync_info. Any SQLiteException is logged and
 * swallowed.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_43_To_44 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_43_To_44.class.getSimpleName());

    public Migration_43_To_44() {
        super(43, 44);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");

        // 1. sync_info
        try {
            // All four statements share one try, so if one throws, the ones after it never run
            // while the ones before it stay applied. For example, a pre-existing deviceName column
            // leaves conflict and conflictStrategy unadded.
            database.execSQL("ALTER TABLE sync_info ADD `commitId` TEXT");
            database.execSQL("ALTER TABLE sync_info ADD `deviceName` TEXT");
            database.execSQL("ALTER TABLE sync_info ADD `conflict` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sync_info ADD `conflictStrategy` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            ExceptionLogger.logExceptionMessage(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
