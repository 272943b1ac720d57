/*
 * Moves the schema from version 36 to 37 in two steps. One transaction adds a saveType integer
 * column to sdoc. A second transaction writes saveType 0, by UUID, to every sdoc row whose
 * isDeleted is not 1. The second step runs only if the first returned without throwing, and it
 * counts the rows it wrote for the log.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constructor.AndroidClassConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion37 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion37");

    public AlterDBtoVersion37() {
        super(36, 37);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.beginTransaction();
            // SQLite needs the default to add a NOT NULL column to a table that already has rows.
            database.execSQL("ALTER TABLE sdoc ADD COLUMN saveType INTEGER NOT NULL DEFAULT 0 ");
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion37", e);
            // Rethrowing stops the migration here, so the row updates below never run against a
            // table without the column.
            throw e;
        } finally {
            database.endTransaction();
        }

        try {
            database.beginTransaction();

            // Rows whose isDeleted is 1 or NULL are not selected.
            String sql = "SELECT filePath, UUID, title FROM sdoc WHERE isDeleted != 1 ";

            int updateCount = 0;
            try (Cursor cursor = database.query(sql)) {
                // A null cursor, an empty result or a failed moveToFirst skips the loop, and the
                // transaction is still committed with updateCount 0.
                if (null != cursor && 0 < cursor.getCount() && cursor.moveToFirst()) {
                    LoggerBase.d(TAG, "alterDBtoVersion37, count: " + cursor.getCount());
                    do {
                        ContentValues values = AndroidClassConstructor.createContentValues();
                        // values always holds this one entry, so each visited row gets exactly one
                        // update. With five selected rows, updateCount ends at 5.
                        values.put("saveType", 0);

                        if (values.size() > 0) {
                            // CONFLICT_ROLLBACK makes a constraint conflict on any row undo every
                            // update made in this second transaction.
                            database.update("sdoc", SQLiteDatabase.CONFLICT_ROLLBACK, values,
                                    "UUID=?", new String[] {
                                            cursor.getString(cursor.getColumnIndex("UUID"))
                                    });
                            updateCount++;
                        }
                    } while (cursor.moveToNext());
                }
            }

            database.setTransactionSuccessful();
            LoggerBase.d(TAG, "alterDBtoVersion37, updateCount: " + updateCount);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion37", e);
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
