/*
 * Upgrades the database from version 55 to 56 by creating a share space table keyed by spaceId,
 * with a last-opened modified time defaulting to 0, plus a unique index on spaceId.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_55_To_56 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_55_To_56");

    public Migration_55_To_56() {
        super(55, 56);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // The table is created before the index that names it, and both statements share one try
        // block. If the table statement throws, the index statement is skipped.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS `share_space_info` (`spaceId` TEXT NOT NULL, `modifiedTimeWhenLastOpened` INTEGER NOT NULL DEFAULT 0 , PRIMARY KEY(`spaceId`))");
            String shareSpaceIndex = "CREATE UNIQUE INDEX IF NOT EXISTS `index_share_space_info_spaceId` ON `share_space_info` (`spaceId`)";
            database.execSQL(shareSpaceIndex);
        } catch (SQLiteException e) {
            // Logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }

        LoggerBase.i(TAG, "migrate, end");
    }
}
