/*
 * Moves the schema from version 40 to 41 by running the same pair of SDocDBSQL create statements,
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

public class AlterDBtoVersion41 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion41");

    public AlterDBtoVersion41() {
        // Room applies this migration when the stored version is 40 and the target version is 41
        // or higher.
        super(40, 41);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.beginTransaction();

            // create Hashtag Table
            database.execSQL(SDocDBSQL.getSqlCreateHashtag());

            // create HashtagContent Table
            database.execSQL(SDocDBSQL.getSqlCreateHashtagContent());

            // This is reached only if both statements succeed; a failure in either leaves the
            // transaction to roll back in finally.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion41 2", e);
            // The SQLException is logged and rethrown so Room stops the upgrade at version 40.
            throw e;
        } finally {
            database.endTransaction();
        }
    }

}
