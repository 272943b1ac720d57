/*
 * Moves the schema from version 38 to 39 in one transaction. It adds to sdoc five text columns
 * whose names start with mde and that default to an empty string, plus two integer columns,
 * firstHandwritingHeight and deleteRecommended, that default to 0. It then executes the
 * view-creation statement that SDocDBSQL.getSqlCreateMdeView supplies.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion39 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion39");

    public AlterDBtoVersion39() {
        super(38, 39);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.beginTransaction();
            // The NOT NULL text columns need a default for SQLite to add them to existing rows.
            database.execSQL("ALTER TABLE sdoc ADD COLUMN mdeSpaceId TEXT    NOT NULL DEFAULT '' ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN mdeItemId TEXT    NOT NULL DEFAULT '' ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN mdeExtra TEXT    NOT NULL DEFAULT '' ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN mdeGroupId TEXT    NOT NULL DEFAULT '' ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN mdeOwnerId TEXT    NOT NULL DEFAULT '' ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN firstHandwritingHeight INTEGER NOT NULL DEFAULT 0 ");

            database.execSQL("ALTER TABLE sdoc ADD COLUMN deleteRecommended INTEGER NOT NULL DEFAULT 0 ");

            // This runs last, so the new sdoc columns already exist when the statement executes.
            // If it fails, the column additions in the same transaction are rolled back with it.
            database.execSQL(SDocDBSQL.getSqlCreateMdeView());
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion39", e);
            // Rethrowing lets Room abort the upgrade instead of leaving the version at 39 without
            // the view.
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
