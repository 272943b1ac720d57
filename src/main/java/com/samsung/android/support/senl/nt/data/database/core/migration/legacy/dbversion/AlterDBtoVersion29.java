/*
 * Upgrades the database from version 28 to 29 in one transaction. Every sdoc row whose
 * categoryUUID is 3 is moved to categoryUUID 1 with one update per UUID. After that, the statement
 * from SDocDBSQL.getSqlDeletePopupMemo is run. If either step throws an SQLException, it is logged
 * and rethrown, and the transaction rolls back both steps.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constructor.AndroidClassConstructor;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion29 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion29");

    public AlterDBtoVersion29() {
        super(28, 29);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion29");

        Cursor cursor = null;

        try {
            db.beginTransaction();

            String query = "SELECT UUID FROM sdoc WHERE categoryUUID = 3";
            cursor = db.query(query);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues content = AndroidClassConstructor.createContentValues();
                    content.put("categoryUUID", "1");

                    // Conflict algorithm 1 is SQLiteDatabase.CONFLICT_ROLLBACK. Each row is
                    // matched by the UUID read from the cursor, so an empty result makes no
                    // updates.
                    db.update(
                            "sdoc",
                            1,
                            content,
                            "UUID=?",
                            new String[]{cursor.getString(cursor.getColumnIndex("UUID"))}
                    );
                } while (cursor.moveToNext());
            }

            // This runs after the reassignment and in the same transaction, so both steps take
            // effect together.
            db.execSQL(SDocDBSQL.getSqlDeletePopupMemo());

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion29()", e);
            throw e;
        } finally {
            // The cursor is closed before endTransaction on every path, including the error path.
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }
}
