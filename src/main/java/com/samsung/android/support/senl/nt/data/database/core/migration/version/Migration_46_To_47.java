/*
 * Room migration from schema 46 to 47 that creates the text_search table and moves each note's
 * strippedContent out of sdoc into it, cutting sdoc content to 300 characters along the way. The
 * copy runs in batches of _id ranges, each in its own transaction, so a failing range is rolled
 * back and recorded while the rest go on. A database file at or above a size threshold skips the
 * in-place copy, and any skip or failure sets a flag in the APP_LAUNCH preferences. A persisted
 * retry counter shrinks the batch size on later attempts. Once that counter passes the limit,
 * checkMaxRetryTextSearchMigration gives up by clearing strippedContent in the failed ranges.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.Cursor;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.sqlite.NotesSQLiteCursorFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Migration_46_To_47 extends Migration {
    private static final String TAG = DataLogger.createTag(Migration_46_To_47.class.getSimpleName());
    public static final String PREF_KEY_SEPARATE_SEARCH_DATA = "separate_search_data";
    private static final int MIGRATION_TEXT_SEARCH_MAX_RETRY_COUNT = 5;
    /**
     * Persisted across runs; only countUpTextSearchMigrationRetryCount raises it, and
     * calculateInterval reads it to shrink batches.
     */
    private static final String PREF_KEY_MIGRATION_TEXT_SEARCH_RETRY_COUNT = "migration_text_search_retry_count";
    private static long HUGE_DATABASE_SIZE;
    static {
        // The threshold is 100 MiB, halved to 50 MiB on API level 28 and below.
        HUGE_DATABASE_SIZE = 100 * 1024L * 1024L;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            HUGE_DATABASE_SIZE = HUGE_DATABASE_SIZE / 2;
        }
    }

    public Migration_46_To_47() {
        super(46, 47);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // TextSearch table
        database.beginTransaction();
        database.execSQL("CREATE TABLE IF NOT EXISTS `text_search` "
                + "(`sdocUUID` TEXT NOT NULL, "
                + "`strippedContent` BLOB NOT NULL, "
                + "`filePath` TEXT NOT NULL, "
                + "PRIMARY KEY(`sdocUUID`), "
                + "FOREIGN KEY(`sdocUUID`) REFERENCES `sdoc`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_text_search_sdocUUID` ON `text_search` (`sdocUUID`)");
        database.setTransactionSuccessful();
        database.endTransaction();

        File dbFile = BaseUtils.getApplicationContext().getDatabasePath("sdoc.db");
        boolean isHugeDatabase = ((dbFile != null) && (dbFile.length() >= HUGE_DATABASE_SIZE));

        // a huge database skips the in-place migration and is separated later
        if (isHugeDatabase || !executeTextSearchMigration(database)) {
            SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(
                    PREF_KEY_SEPARATE_SEARCH_DATA, true);
            LoggerBase.f(TAG, "migrate, need to show progress dialog");
        }
        LoggerBase.f(TAG, "migrate end, need to separate search data");
    }

    /**
     * Handles the inclusive _id range [startId, endId] in one transaction. It copies non-empty
     * strippedContent into text_search, then cuts content and clears strippedContent in sdoc. Any
     * exception rolls back the whole range, because endTransaction runs without
     * setTransactionSuccessful, and the method returns false, so a retry starts from untouched
     * rows.
     */
    private static boolean migrateSearchData(@NonNull SupportSQLiteDatabase database, int startId, int endId) {
        ExceptionLogger.logWithTwoInts("migrateSearchData, start : ", startId, ", end : ", endId, TAG);
        try {
            database.beginTransaction();
            LoggerBase.d(TAG, "execute#call, INSERT OR REPLACE INTO " + ", start : " + startId + ", end : " + endId);
            // OR REPLACE lets a retried range overwrite text_search rows already keyed by the same
            // sdocUUID instead of failing on the primary key.
            database.execSQL("INSERT OR REPLACE INTO `text_search` (`sdocUUID`, `strippedContent`, `filePath`)"
                            + " SELECT `UUID`, `strippedContent`, `filePath` FROM sdoc"
                            + " WHERE _id >= ? AND _id <= ? AND LENGTH(strippedContent) > 0",
                    new Object[]{String.valueOf(startId), String.valueOf(endId)});

            LoggerBase.d(TAG, "execute#call, UPDATE OR ABORT " + ", start : " + startId + ", end : " + endId);
            // Locked notes (isLock not 0) are left out here, so their strippedContent is copied
            // above but is never cleared, and their content is never cut.
            try (Cursor cursor = database.query("SELECT UUID, content"
                    + " FROM sdoc"
                    +  " WHERE isLock=0 AND _id >= ? AND _id <= ? AND (LENGTH(content) > 300"
                    + " OR LENGTH(strippedContent) > 0)", new Object[] { String.valueOf(startId), String.valueOf(endId) })) {
                int iIndexUUID = cursor.getColumnIndex("UUID");
                int iIndexContent = cursor.getColumnIndex("content");
                if (iIndexUUID < 0 || iIndexContent < 0) {
                    LoggerBase.w(TAG, "migrate, there is no data");
                } else {
                    while (cursor.moveToNext()) {
                        String strUUID = cursor.getString(iIndexUUID);
                        String strContent = NotesDataConverter.byteToString(cursor.getBlob(iIndexContent));
                        // Example: a 1000-character content is cut to its first 300 characters. A
                        // 120-character content that was picked only because strippedContent was
                        // non-empty is kept whole, while its strippedContent becomes empty.
                        database.execSQL("UPDATE OR ABORT sdoc"
                                + " SET content=?, strippedContent='' WHERE UUID=?", new String[]{strContent.substring(0,
                                Math.min(300, strContent.length())), strUUID});
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LoggerBase.e(TAG, "migrateSearchData, e : " + e.getMessage());
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    private static int calculateInterval(int textSearchMigrationRetryCount) {
        // Example: retry count 0 gives 50, count 2 gives 30, and count 5 or more gives 0, which is
        // raised to 1; above API level 28 these double to 100, 60 and 2.
        int interval = 50 - (10 * textSearchMigrationRetryCount);
        interval = Math.max(1, interval);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            interval *= 2;
        }

        return interval;
    }

    /**
     * Returns false when nothing failed, or when the retry count, raised here by one, is still at
     * most 5. From the sixth call with failures onward, it clears strippedContent in every failed
     * range and returns true, even if that clearing threw and was rolled back.
     */
    public static boolean checkMaxRetryTextSearchMigration(SupportSQLiteDatabase database,
            @NonNull List<Pair<Integer, Integer>> indexList) {
        if (indexList.isEmpty()) {
            return false;
        }

        int textSearchMigrationRetryCount = countUpTextSearchMigrationRetryCount();
        if (textSearchMigrationRetryCount <= MIGRATION_TEXT_SEARCH_MAX_RETRY_COUNT) {
            return false;
        }

        try {
            database.beginTransaction();
            for (Pair<Integer, Integer> rangePair : indexList) {
                int startId = rangePair.first;
                int endId = rangePair.second;
                String whereClause = "_id >= ? AND _id <= ?";
                Object[] bindArgs = {String.valueOf(startId), String.valueOf(endId)};
                database.execSQL("UPDATE OR ABORT sdoc" +
                        " SET strippedContent='' WHERE " + whereClause, bindArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LoggerBase.e(TAG, "checkMaxRetryTextSearchMigration, e : " + e.getMessage());
        } finally {
            database.endTransaction();
        }
        return true;
    }

    private static int countUpTextSearchMigrationRetryCount() {
        int migrationTextSearchRetryCount = getTextSearchMigrationRetryCount() + 1;
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(PREF_KEY_MIGRATION_TEXT_SEARCH_RETRY_COUNT,
                migrationTextSearchRetryCount);
        return migrationTextSearchRetryCount;
    }

    public static boolean executeTextSearchMigration(SupportSQLiteDatabase database) {
        List<Pair<Integer, Integer>> faultRangeList = executeTextSearchMigrationReturningIndex(database);
        // Returns true only when every range succeeded.
        return faultRangeList.isEmpty();
    }

    @NonNull
    public static List<Pair<Integer, Integer>> executeTextSearchMigrationReturningIndex(SupportSQLiteDatabase database) {
        // Reset to -1 after the try, so the setting is restored whether the loop finishes or the
        // catch runs.
        NotesSQLiteCursorFactory.setCursorSize(20);

        List<Pair<Integer, Integer>> updateIndexFailedPairList = new ArrayList<>();
        int textSearchMigrationRetryCount = getTextSearchMigrationRetryCount();
        int interval = calculateInterval(textSearchMigrationRetryCount);
        try (Cursor cursor = database.query("SELECT MAX(_id) FROM sdoc")) {
            if (cursor != null && cursor.moveToFirst()) {
                final int MAX_ROW_ID = cursor.getInt(0);
                LoggerBase.d(TAG, "execute#call, MAX_ROW_ID : " + MAX_ROW_ID);
                // Walks the inclusive ranges [startId + 1, min(startId + interval, MAX_ROW_ID)];
                // for example, MAX_ROW_ID 120 and interval 50 give [1,50], [51,100] and [101,120].
                // A failed range is recorded and the walk continues.
                for (int startId = 0; startId < MAX_ROW_ID; ) {
                    int endId = startId + interval;
                    if (migrateSearchData(database, startId + 1, Math.min(endId, MAX_ROW_ID))) {
                        startId = endId;
                        continue;
                    }
                    updateIndexFailedPairList.add(Pair.create(startId + 1, Math.min(endId, MAX_ROW_ID)));
                    startId = endId;
                }
            }
        } catch (Exception e) {
            // An exception outside migrateSearchData, such as one from the MAX query, records only
            // [1, interval] as failed, whatever the table size.
            updateIndexFailedPairList.add(Pair.create(1, interval));
        }

        NotesSQLiteCursorFactory.setCursorSize(-1);
        return updateIndexFailedPairList;
    }

    private static int getTextSearchMigrationRetryCount() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt(PREF_KEY_MIGRATION_TEXT_SEARCH_RETRY_COUNT,
                0);
    }
}
