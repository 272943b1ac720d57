/*
 * Upgrades the database from version 50 to 51 by replacing the single-column index on
 * document_page's UUID with a unique index over documentUUID and UUID together, so each such pair
 * may appear only once.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_50_To_51 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_50_To_51");

    public Migration_50_To_51() {
        super(50, 51);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // The old index is dropped before the new one is created. If the create throws, for
        // example because existing rows already repeat a (documentUUID, UUID) pair, the drop has
        // already run.
        try {
            // 1. Remove existing index.
            database.execSQL("DROP INDEX IF EXISTS `index_document_page_UUID`");

            // 2. Create new index.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_document_page_UUIDs` ON `document_page` (`documentUUID`, `UUID`)");
        } catch (SQLiteException e) {
            // The failure is only logged, and migrate returns normally without the new index.
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
        LoggerBase.i(TAG, "migrate, end");
    }
}
