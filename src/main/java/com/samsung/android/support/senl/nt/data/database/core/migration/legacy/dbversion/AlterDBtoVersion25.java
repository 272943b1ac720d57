/*
 * Upgrades the database from version 24 to 25 by running, inside a transaction, the single
 * statement returned by SDocDBSQL.getSqlInsertScreenOffMemo.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion25 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion25");

    public AlterDBtoVersion25() {
        super(24, 25);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion25");

        try {
            db.beginTransaction();
            // The SQL text is built in SDocDBSQL. If the statement fails, the SQLException is
            // logged and rethrown, and the unmarked transaction is rolled back in finally.
            db.execSQL(SDocDBSQL.getSqlInsertScreenOffMemo());

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion25()", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
