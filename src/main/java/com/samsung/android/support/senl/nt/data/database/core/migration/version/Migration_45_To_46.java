/*
 * Room migration from schema 45 to 46 that creates the auto_tag_list table, with an autoincrement
 * _id and three required text columns. Any SQLiteException is logged rather than rethrown.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_45_To_46 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_45_To_46.class.getSimpleName());

    public Migration_45_To_46() {
        super(45, 46);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");

        // 1. auto_tag_list table
        try {
            // IF NOT EXISTS makes this a no-op when the table is already there, so running it
            // again leaves existing rows untouched.
            database.execSQL("CREATE TABLE IF NOT EXISTS `auto_tag_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "`normalizeName` TEXT NOT NULL, `docUUID` TEXT NOT NULL, `displayName` TEXT NOT NULL)");
        } catch (SQLiteException e) {
            ExceptionLogger.logExceptionMessage(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
