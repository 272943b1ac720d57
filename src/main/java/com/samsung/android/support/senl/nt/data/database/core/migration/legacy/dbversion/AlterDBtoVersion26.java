/*
 * Upgrades the database from version 25 to 26 by setting orderBy on category rows in one
 * transaction. Rows with predefine 1 get 1000000, and rows with predefine 2 get 999999.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion26 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion26");

    public AlterDBtoVersion26() {
        super(25, 26);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion26");

        try {
            db.beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("orderBy", 1000000);
            db.update("category", 1, contentValues, "predefine=1", null);

            // The same ContentValues is reused. put replaces the earlier orderBy entry, so the
            // second update writes only 999999. No where arguments are needed because both
            // conditions hold literal values.
            contentValues.put("orderBy", 999999);
            db.update("category", 1, contentValues, "predefine=2", null);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion26()", e);
            throw e;
        } finally {
            // The two updates commit together, or after an SQLException neither is kept.
            db.endTransaction();
        }
    }
}
