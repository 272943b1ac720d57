/*
 * Moves the schema from version 35 to 36 in two transactions. The first adds size and displayTitle
 * columns to sdoc and commits them. The second walks sdoc rows whose isDeleted is not 1. It fills
 * size from the length of the file at filePath and displayTitle from title through
 * DisplayDataConverter.convertDisplayData. The second phase runs only if the first did not throw,
 * because it writes the columns the first one adds.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constructor.AndroidClassConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;

import java.io.File;

public class AlterDBtoVersion36 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion36");

    public AlterDBtoVersion36() {
        super(35, 36);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.d(TAG, "alterDBtoVersion36, add doc size, display title");
        try {
            database.beginTransaction();
            database.execSQL("ALTER TABLE sdoc ADD COLUMN size INTEGER NOT NULL DEFAULT 0 ");

            // This column has no NOT NULL or default, so existing rows hold NULL until the
            // backfill below sets them.
            database.execSQL("ALTER TABLE sdoc ADD COLUMN displayTitle BLOB ");

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion36", e);
            throw e;
        } finally {
            database.endTransaction();
        }

        // A failure from here on rolls back only the backfill; the two new columns are already
        // committed.
        database.beginTransaction();

        String selectSql = "SELECT filePath, UUID, title FROM sdoc WHERE isDeleted != 1 ";

        try (Cursor cursor = database.query(selectSql)) {
            int updateCount = 0;
            if (null != cursor && 0 < cursor.getCount()) {
                LoggerBase.d(TAG, "alterDBtoVersion36, count: " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        ContentValues values = AndroidClassConstructor.createContentValues();
                        try {
                            String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                            // A null or empty path, or a missing file, leaves size at its default
                            // 0. An existing 2048-byte file stores 2048.
                            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                                values.put("size", new File(filePath).length());
                            }
                        } catch (Exception e) {
                            LoggerBase.e(TAG, "alterDBtoVersion36", e);
                        }

                        try {
                            // A conversion failure is only logged. Any size already put stays in
                            // values, so the row can still be updated with size alone.
                            byte[] title = DisplayDataConverter.convertDisplayData(
                                    cursor.getString(cursor.getColumnIndex("title")));
                            values.put("displayTitle", title);
                        } catch (Exception e) {
                            LoggerBase.e(TAG, "alterDBtoVersion36", e);
                        }


                        // A row is written if either value was collected. For example, a missing
                        // file with a convertible title still updates displayTitle and counts
                        // once.
                        if (values.size() > 0) {
                            // The UUID is read from the cursor row being processed.
                            // CONFLICT_ROLLBACK turns a constraint conflict into a rollback of the
                            // whole backfill.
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
            LoggerBase.d(TAG, "alterDBtoVersion36, updateCount: " + updateCount);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion36", e);
            throw e;
        } finally {
            database.endTransaction();
        }
    }
}
