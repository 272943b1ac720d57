package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_58_To_59 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_58_To_59");

    public Migration_58_To_59() {
        super(58, 59);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        try {
            // 1. Add the `backgroundColor` column with the default value "DEFAULT:///".
            database.execSQL("ALTER TABLE document_cover"
                    + " ADD `backgroundColor` TEXT NOT NULL DEFAULT '"
                    + "DEFAULT:///'");

            // 2. Write the data in the `templateUUID` column to the added `backgroundColor` column before resetting it.
            database.execSQL("UPDATE OR ABORT document_cover"
                    + " SET backgroundColor=templateUUID"
                    + ", templateUUID='DEFAULT:///'");

            // 3. If `News` is used as the `category`, change the `category` to `None`.
            database.execSQL("UPDATE OR ABORT document_cover SET "
                    + "categoryUUID='NONE:///'" + " WHERE "
                    + "categoryUUID='NEWS:///'");

            // 4. Remove every template except the default one.
            database.execSQL("DELETE FROM cover_template WHERE "
                    + "UUID != 'DEFAULT:///'");

            // 5. Remove the `News` category from the list of categories.
            database.execSQL("DELETE FROM cover_category WHERE "
                    + "UUID = 'NEWS:///'");

        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }

        LoggerBase.i(TAG, "migrate, end");
    }
}
