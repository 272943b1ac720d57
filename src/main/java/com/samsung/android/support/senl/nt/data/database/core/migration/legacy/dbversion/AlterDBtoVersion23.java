/*
 * Upgrades the database from version 22 to 23 by rewriting content rows in place within one
 * transaction. For each row, filePath is cut down to its last path segment. For rows with
 * mime_type content/voice, an h:m:s value in _data is turned into milliseconds. A row is updated,
 * matched by its UUID, only when at least one of these values was set.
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

public class AlterDBtoVersion23 extends Migration {
    private static final String TAG = DataLogger.createTag("AlterDBtoVersion23");

    public AlterDBtoVersion23() {
        super(22, 23);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion23");

        Cursor cursor = null;
        db.beginTransaction();
        try {
            // All content rows are read, but _data is used only for voice rows.
            String query = "SELECT UUID, mime_type, _data, filePath FROM content";
            cursor = db.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String uuid = cursor.getString(cursor.getColumnIndex("UUID"));
                    String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    ContentValues values = new ContentValues();
                    String fileName = filePathParser(cursor.getString(cursor.getColumnIndex("filePath")));
                    boolean isUpdate = false;
                    // Any non-empty filePath is written back, even one with no slash that comes
                    // back unchanged.
                    if (!fileName.isEmpty()) {
                        isUpdate = true;
                        values.put("filePath", fileName);
                    }
                    if ("content/voice".equals(mimeType)) {
                        String duration = cursor.getString(cursor.getColumnIndex("_data"));
                        // Only values containing a colon are converted, so values already in
                        // milliseconds are left alone. The three parts are hours, minutes and
                        // seconds: 1:02:03 gives (3600 + 120 + 3) * 1000 = 3723000.
                        if (duration.contains(":")) {
                            String[] newDuration = duration.split(":");
                            duration = String.valueOf(((Long.parseLong(newDuration[0])) * 3600 + (Long.parseLong(newDuration[1]) * 60) + Long.parseLong(newDuration[2])) * 1000);
                            values.put("_data", duration);
                            isUpdate = true;
                        }
                    }
                    if (isUpdate) {
                        db.update("content", 1, values, "UUID=?", new String[]{uuid});
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LoggerBase.e(TAG, "alterDBtoVersion23()", e);
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Returns the text after the last slash: a/b/c.m4a gives c.m4a, and a value with no slash is
     * returned whole. Null or empty gives an empty string. String.split drops trailing empty
     * parts, so dir/ gives dir, while a lone / gives an empty array and an empty result.
     */
    public static String filePathParser(String fileName) {
        String newfileName = "";
        if (fileName == null || fileName.isEmpty()) {
            return newfileName;
        }
        String regex = "/";
        String[] result = fileName.split(regex);
        if (result.length >= 1) {
            newfileName = result[result.length - 1];
        }
        return newfileName;
    }

}
