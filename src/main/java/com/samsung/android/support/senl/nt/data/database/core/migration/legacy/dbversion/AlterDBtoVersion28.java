/*
 * Upgrades the database from version 27 to 28 by running the statement from
 * SDocDBSQL.getSqlInsertPopupMemo inside a transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion28 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion28");

    public AlterDBtoVersion28() {
        super(27, 28);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion28");

        try {
            db.beginTransaction();

            // The SQL text comes from SDocDBSQL. If it throws SQLException, the error is logged
            // and rethrown, and the transaction ends in finally without being marked successful.
            db.execSQL(SDocDBSQL.getSqlInsertPopupMemo());

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion28()", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
