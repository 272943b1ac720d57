/*
 * Rewrites the content and strippedContent columns of sdoc rows for version 33 to 34, turning
 * values still held as blobs into text through NotesDataConverter.byteToString. A single cursor
 * walks the rows. For each row a ContentValues collects only the columns that failed a getString
 * probe, and the row is updated by UUID only when something was collected. All updates share one
 * transaction, which is marked successful after the whole cursor has been walked.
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
import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;

public class AlterDBtoVersion34 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion34");

    public AlterDBtoVersion34() {
        super(33, 34);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion34, replace byte to string.");

        // Declared outside the try so the finally block can close it whether or not the query
        // succeeded.
        Cursor cursor = null;

        try {
            database.beginTransaction();
            // Rows whose isDeleted is NULL are also left out, because NULL != 1 is not true in
            // SQL.
            cursor = database.query("SELECT content, strippedContent, UUID FROM sdoc WHERE isDeleted != 1");

            int byteToStringCount = 0;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues values = AndroidClassConstructor.createContentValues();
                    // a column still stored as a blob fails getString and is converted to text
                    try {
                        // The returned string is discarded; the call only tests whether the column
                        // can be read as text.
                        cursor.getString(cursor.getColumnIndex("content"));
                    } catch (Exception e) {
                        LoggerBase.e(TAG, "alterDBtoVersion34, message: " + e.getMessage());
                        values.put("content",
                                NotesDataConverter.byteToString(
                                        cursor.getBlob(cursor.getColumnIndex("content"))));
                    }

                    try {
                        cursor.getString(cursor.getColumnIndex("strippedContent"));
                    } catch (Exception e) {
                        LoggerBase.e(TAG, "alterDBtoVersion34, message: " + e.getMessage());
                        values.put("strippedContent",
                                NotesDataConverter.byteToString(
                                        cursor.getBlob(cursor.getColumnIndex("strippedContent"))));
                    }

                    // For example, a row with a blob content and a text strippedContent puts one
                    // entry in values and is updated, raising the count by 1; a row with two text
                    // columns has size 0 and is not written.
                    if (values.size() > 0) {
                        // The cursor is still on the current row, so its UUID selects that row.
                        // CONFLICT_ROLLBACK makes a constraint conflict roll back the whole
                        // migration transaction.
                        database.update("sdoc", SQLiteDatabase.CONFLICT_ROLLBACK, values, "UUID=?", new String[] {
                                cursor.getString(cursor.getColumnIndex("UUID"))
                        });
                        byteToStringCount++;
                    }
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
            LoggerBase.d(TAG, "alterDBtoVersion34, byteToStringCount: " + byteToStringCount);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion34", e);
            throw e;
        } finally {
            if (cursor != null) {
                // The cursor is closed before endTransaction so no read is left open on the
                // database when the transaction finishes.
                cursor.close();
            }
            database.endTransaction();
        }
    }
}
