/*
 * Moves the schema from version 32 to 33 by adding a contentSecureVersion integer column,
 * defaulting to 0, to both the sdoc and content tables in one transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion33 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion33");

    public AlterDBtoVersion33() {
        super(32, 33);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion33");
        try {
            database.beginTransaction();
            database.execSQL("ALTER TABLE sdoc ADD COLUMN contentSecureVersion INTEGER NOT NULL DEFAULT 0 ");

            // Both ALTERs share one transaction, so if this one fails the sdoc change is rolled
            // back too and neither table gains the column.
            database.execSQL("ALTER TABLE content ADD COLUMN contentSecureVersion INTEGER NOT NULL DEFAULT 0 ");

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion33", e);
            // The rethrown exception makes Room fail the upgrade after the error has been logged.
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
