/*
 * Upgrades the database from version 26 to 27 by running the statement from
 * SDocDBSQL.getSqlCreateRetry inside a transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion27 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion27");

    public AlterDBtoVersion27() {
        super(26, 27);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion27");

        try {
            db.beginTransaction();

            // The SQL text comes from SDocDBSQL. A failure throws SQLException, which is logged
            // and rethrown, and finally then ends the unmarked transaction so nothing is kept.
            db.execSQL(SDocDBSQL.getSqlCreateRetry());

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion27()", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
