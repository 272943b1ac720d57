/*
 * Upgrades the database from version 59 to 60 by adding a not-null text recognizerDBVersion column
 * to both the stroke and organized_document tables.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_59_To_60 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_59_To_60");

    public Migration_59_To_60() {
        super(59, 60);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // Both ALTERs share one try block. If the first throws, for example because stroke already
        // has the column, organized_document is left without it. The default is the text '0',
        // matching the TEXT type, so existing rows read the string "0".
        try {
            // Add `recognizerDBVersion` to Stroke table.
            database.execSQL("ALTER TABLE stroke"
                    + " ADD `recognizerDBVersion` TEXT NOT NULL DEFAULT '0'");

            // Add `recognizerDBVersion` to Organized Document table.
            database.execSQL("ALTER TABLE organized_document"
                    + " ADD `recognizerDBVersion` TEXT NOT NULL DEFAULT '0'");
        } catch (SQLiteException e) {
            // Logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }

        LoggerBase.i(TAG, "migrate, end");
    }
}
