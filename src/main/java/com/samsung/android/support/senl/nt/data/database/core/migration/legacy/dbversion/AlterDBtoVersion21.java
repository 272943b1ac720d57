/*
 * Upgrades the schema from 20 to 21 by filling the _data column of voice content rows that still
 * hold the empty default with a time string that VoiceTimeDataUtils builds from each row's file
 * path. All updates share one transaction, and endTransaction without setTransactionSuccessful
 * rolls back partial updates whenever an exception leaves the loop.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.VoiceTimeDataUtils;

public class AlterDBtoVersion21 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion21");

    public AlterDBtoVersion21() {
        super(20, 21);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        String SELECT_VOICE_UUIDS = "select UUID, filePath from content where mime_type = 'content/voice' and _data = ''";

        LoggerBase.d(TAG, "alterDBtoVersion21()");

        database.beginTransaction();
        // Rows already given a non-empty _data are not selected, so running this step over partly
        // filled data touches only the rows that are still empty.
        try (Cursor cursor = database.query(SELECT_VOICE_UUIDS)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String UUID = cursor.getString(cursor.getColumnIndex("UUID"));
                    String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                    String TimeString = VoiceTimeDataUtils.createTimeString(filePath);
                    ContentValues cv = new ContentValues();
                    cv.put("_data", TimeString);
                    // Each update targets a single row by its UUID, using conflict algorithm 1,
                    // which is SQLite's ROLLBACK.
                    database.update("content", 1, cv, "UUID=?",
                            new String[]{UUID});
                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();

        } catch (SQLException e) {
            // Only SQLException is caught for logging; any other exception still reaches the
            // finally block and propagates after the rollback.
            LoggerBase.e(TAG, "alterDBtoVersion20()", e);
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
