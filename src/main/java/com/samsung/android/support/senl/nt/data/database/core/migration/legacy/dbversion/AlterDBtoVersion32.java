/*
 * Room migration that moves the database from version 31 to 32. Its migrate method adds a
 * recycle_bin_time_moved column to sdoc, marks the transaction successful, and then passes the
 * same open database to RecycleBinDB32Provider.migrateDb for the recycle bin data. The transaction
 * is ended only after that call returns.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion32 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion32");

    public AlterDBtoVersion32() {
        super(31, 32);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion32");
        try {
            database.beginTransaction();
            // SQLite can add a NOT NULL column to a table that already has rows only when a
            // default is given, so every existing sdoc row starts with 0.
            database.execSQL("ALTER TABLE sdoc ADD COLUMN recycle_bin_time_moved INTEGER NOT NULL DEFAULT 0 ");

            database.setTransactionSuccessful();

            // migrate the recycle bin data
            RecycleBinDB32Provider.migrateDb(BaseUtils.getApplicationContext(), database);

        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion32", e);
            // Rethrowing makes Room abort the upgrade instead of opening a half-migrated database.
            throw e;
        } finally {
            // This runs on every path and commits only if setTransactionSuccessful was reached;
            // otherwise the added column is rolled back.
            database.endTransaction();
        }
    }
}
