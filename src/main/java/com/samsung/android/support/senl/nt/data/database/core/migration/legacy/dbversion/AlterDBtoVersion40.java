/*
 * Moves the schema from version 39 to 40 by running the two create statements from SDocDBSQL,
 * getSqlCreateHashtag and then getSqlCreateHashtagContent, in one transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion40 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion40");

    public AlterDBtoVersion40() {
        // Room chains this migration after the one ending at 39 when it upgrades a database stored
        // at version 39.
        super(39, 40);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.beginTransaction();

            // create Hashtag Table
            database.execSQL(SDocDBSQL.getSqlCreateHashtag());

            // create HashtagContent Table
            database.execSQL(SDocDBSQL.getSqlCreateHashtagContent());

            // This is reached only if both statements succeed; otherwise endTransaction discards
            // any table the first statement created.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion40 2", e);
            // The SQLException is logged and rethrown so the upgrade fails as a whole.
            throw e;
        } finally {
            database.endTransaction();
        }
    }

}
