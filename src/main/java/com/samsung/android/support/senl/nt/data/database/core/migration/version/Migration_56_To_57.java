/*
 * Upgrades the database from version 56 to 57. It adds a UUID text column with a unique index to
 * document_template, drops the category_memo_count view, and then fills each existing template row
 * with a newly generated UUID. The schema steps and the backfill run in separate try blocks. The
 * backfill therefore still runs when a schema step threw, and failures in either part are logged
 * rather than rethrown.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_56_To_57 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_56_To_57");

    public Migration_56_To_57() {
        super(56, 57);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        try {
            // Add `UUID` to `DocumentTemplate` table.
            String alterTableQuery = "ALTER TABLE document_template ADD UUID TEXT";
            database.execSQL(alterTableQuery);

            // The unique index is created while every existing row holds NULL in the new column.
            // SQLite treats NULLs as distinct in a unique index, so this does not conflict.
            String createIndexQuery = "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_template_UUID` ON `document_template` (`UUID`)";
            database.execSQL(createIndexQuery);

            // Drop View of `category_memo_count`
            database.execSQL("DROP VIEW IF EXISTS category_memo_count");
        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        // Runs after the column and index exist, so each generated UUID must differ from all the
        // others or the unique index rejects that update.
        addUuidValues(database);

        LoggerBase.i(TAG, "migrate, end");
    }

    /**
     * Walks document_template by _id and gives each row a new UUID, one update per row. Any
     * exception ends the walk and is logged, leaving the remaining rows with NULL UUIDs.
     */
    private void addUuidValues(SupportSQLiteDatabase database) {
        try {
            try (Cursor dataCursor = database.query("SELECT * FROM document_template")) {
                if (dataCursor != null) {
                    // An empty table makes moveToFirst return false, so nothing is updated and
                    // nothing is logged.
                    if (dataCursor.moveToFirst()) {
                        int defaultAccessType = dataCursor.getColumnIndex("_id");
                        // getColumnIndex returns -1 when the column is absent, which skips every
                        // update and logs the failure instead.
                        if (defaultAccessType >= 0) {
                            do {
                                long id = dataCursor.getLong(defaultAccessType);
                                ContentValues values = new ContentValues();
                                values.put("UUID", UUIDUtils.newUUID(BaseUtils.getApplicationContext()));
                                // With CONFLICT_ABORT, a UUID clash throws out of this update and
                                // the walk stops there.
                                database.update("document_template", SQLiteDatabase.CONFLICT_ABORT, values,
                                        "_id=?", new Long[]{id});
                            } while (dataCursor.moveToNext());
                        } else {
                            LoggerBase.f(TAG, "fail to migrate UUIDs");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerBase.f(TAG, "addUuidValues, e : " + e.getMessage());
        }
    }
}
