/*
 * Upgrades the database from version 53 to 54 by adding a composite index over categoryUUID and
 * isDeleted on the sdoc table.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_53_To_54 extends Migration {
    private static final String TAG = DataLogger.createTag("Migration_53_To_54");

    public Migration_53_To_54() {
        super(53, 54);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // Because categoryUUID leads the index, it can serve lookups on categoryUUID alone or on
        // both columns, but not on isDeleted alone. IF NOT EXISTS makes the statement a no-op when
        // the index is already there.
        try {
            // Index on the category and deleted state of the sdoc table
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sdoc_CATEGORYUUID_DELETED` ON `sdoc` (`categoryUUID`, `isDeleted`)");
        } catch (SQLiteException e) {
            // Logged and not rethrown, so migrate still returns normally.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
