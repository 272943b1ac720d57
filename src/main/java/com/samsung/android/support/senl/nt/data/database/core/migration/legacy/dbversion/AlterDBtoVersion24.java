/*
 * Upgrades the database from version 23 to 24 by adding a hasVisualCue integer column, default 0,
 * to the stroke table inside a transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion24 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion24");

    public AlterDBtoVersion24() {
        super(23, 24);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion24");

        try {
            db.beginTransaction();

            db.execSQL("ALTER TABLE stroke ADD COLUMN hasVisualCue INTEGER DEFAULT 0 ");

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The error is logged and rethrown. The transaction was not marked successful, so
            // endTransaction rolls back the column change.
            LoggerBase.e(TAG, "alterDBtoVersion24()", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
