/*
 * Upgrades the schema from 19 to 20 by adding an isLock column to sdoc with default 0 and a _data
 * text column to content with default empty string, inside one transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion20 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion20");

    public AlterDBtoVersion20() {
        super(19, 20);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion20()");

        database.beginTransaction();
        database.execSQL("ALTER TABLE sdoc ADD COLUMN isLock INTEGER DEFAULT 0 ");
        // The empty-string default matters: the 20→21 step finds voice rows still to be filled by
        // selecting _data = ''.
        database.execSQL("ALTER TABLE content ADD COLUMN _data TEXT DEFAULT '' ");
        database.setTransactionSuccessful();
        database.endTransaction();
    }
}
