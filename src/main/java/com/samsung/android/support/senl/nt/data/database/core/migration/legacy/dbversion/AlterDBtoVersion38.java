/*
 * Moves the schema from version 37 to 38. In one transaction it adds five integer columns to sdoc
 * (firstOpendAt, secondOpenedAt, lastOpenedAt, importedAt, recommendedAt), each defaulting to 0,
 * and a displayNameColor integer column to category that defaults to -1.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion38 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion38");

    public AlterDBtoVersion38() {
        super(37, 38);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.beginTransaction();
            database.execSQL("ALTER TABLE sdoc ADD COLUMN firstOpendAt INTEGER NOT NULL DEFAULT 0 ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN secondOpenedAt INTEGER NOT NULL DEFAULT 0 ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN lastOpenedAt INTEGER NOT NULL DEFAULT 0 ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN importedAt INTEGER NOT NULL DEFAULT 0 ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN recommendedAt INTEGER NOT NULL DEFAULT 0 ");

            // Existing category rows get -1 here, unlike the 0 default used for the new sdoc
            // columns.
            database.execSQL("ALTER TABLE category ADD COLUMN displayNameColor INTEGER NOT NULL DEFAULT -1");

            // This is reached only after all six ALTERs succeed, so a failure in any of them
            // leaves neither table changed.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion38", e);
            // Rethrowing makes Room fail the upgrade after the error is logged.
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
