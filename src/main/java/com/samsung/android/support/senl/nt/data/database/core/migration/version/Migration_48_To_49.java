/*
 * Room migration from schema 48 to 49 that creates the page_search_info table, keyed by an
 * autoincrement _id. It holds text columns for the note and page UUIDs and integer columns for two
 * sources and two modification times. Any SQLiteException is logged, not rethrown.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_48_To_49 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_48_To_49.class.getSimpleName());

    public Migration_48_To_49() {
        super(48, 49);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");

        // 1. page_search_info table
        try {
            // Every non-key column is NOT NULL with a default of an empty string or 0, so inserts
            // that omit a column still succeed; IF NOT EXISTS skips creation when the table
            // already exists.
            database.execSQL("CREATE TABLE IF NOT EXISTS `page_search_info` (" +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`sdocUUID` TEXT NOT NULL DEFAULT '', " +
                    "`pageUuid` TEXT NOT NULL DEFAULT '', " +
                    "`contentSource` INTEGER NOT NULL DEFAULT 0, " +
                    "`searchSource` INTEGER NOT NULL DEFAULT 0, " +
                    "`lastContentModifiedAt` INTEGER NOT NULL DEFAULT 0, " +
                    "`lastSearchModifiedAt` INTEGER NOT NULL DEFAULT 0)");
        } catch (SQLiteException e) {
            ExceptionLogger.logExceptionMessage(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
