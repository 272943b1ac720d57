/*
 * Upgrades the database from version 29 to 30 without changing the schema. It reads the locked,
 * non-deleted sdoc rows and records each one's UUID and filePath in the shared preferences file
 * db_update_list_for_locked_sdoc. The query selects isLock > 0, but a row is recorded only when
 * isLock is exactly 1 and both UUID and filePath are non-empty. The transaction wraps only this
 * read, and the preference writes are outside the database, so it does not undo them.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.dbversion;

import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class AlterDBtoVersion30 extends Migration {

    private static final String TAG = DataLogger.createTag("AlterDBtoVersion30");

    public AlterDBtoVersion30() {
        super(29, 30);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.d(TAG, "alterDBtoVersion30");

        db.beginTransaction();

        String query = "SELECT UUID, isLock, filePath FROM sdoc WHERE isLock>0 AND isDeleted= 0";
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = db.query(query)) {
            SharedPreferences.Editor edit = SharedPreferencesCompat.getInstance("db_update_list_for_locked_sdoc").edit();
            // An empty result writes nothing to the preferences.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    boolean isLock = cursor.getInt(cursor.getColumnIndex("isLock")) == 1;
                    if (isLock) {
                        String uuidValue = cursor.getString(cursor.getColumnIndex("UUID"));
                        String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                        if (uuidValue != null && filePath != null && uuidValue.length() > 0 && filePath.length() > 0) {
                            // Keys are sdoc UUIDs and values are file paths, so a repeated UUID
                            // overwrites the earlier entry. apply is called after each put and
                            // writes asynchronously.
                            edit.putString(uuidValue, filePath);
                            edit.apply();
                        }
                    }
                } while (cursor.moveToNext());
            }
        }

        // This point is reached only when the read finished without an exception.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
