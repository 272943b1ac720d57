package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.legacy.SDocDBSQL;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;

public class Migration_41_To_42 extends Migration {
    /**
     * Log tag used by every log call in this migration, built by DataLogger from the class's
     * simple name.
     */
    private static final String TAG = DataLogger.createTag(Migration_41_To_42.class.getSimpleName());

    /**
     * Declares the start and end versions, 41 and 42, which Room matches against the stored
     * database version to choose this migration.
     */
    public Migration_41_To_42() {
        super(41, 42);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        try {
            LoggerBase.i(TAG, "migrate, start");
            // A throw from migrateDocumentTable skips createOrUpdateTables entirely, and
            // createAllTable runs instead. CREATE TABLE IF NOT EXISTS leaves an sdoc or category
            // table that already exists unchanged.
            try {
                migrateDocumentTable(db);
                createOrUpdateTables(db);
            } catch (Exception e) {
                LoggerBase.f(TAG, "migrate - force createAllTable, e : " + e.getMessage());
                createAllTable(db);
            }
            // Runs whether the normal schema path or the createAllTable fallback was taken.
            migrateCategoryToFolder(db);
            migrateBackgroundColor(db);
        } catch (Exception e) {
            LoggerBase.f(TAG, "migrate, e : " + e.getMessage());
        } finally {
            LoggerBase.i(TAG, "migrate, end");
        }
    }

    /**
     * Rebuilds sdoc through the temporary table new_sdoc so that it ends with the column
     * definitions and defaults given here, then adds the columns new in version 42. Only the three
     * direct execSQL calls at the end can throw out of this method on an SQL error, and such a
     * throw sends migrate to its createAllTable fallback.
     */
    private void migrateDocumentTable(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, migrateDocumentTable - start");
        try {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `new_sdoc` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `content` BLOB NOT NULL, `displayContent` BLOB NOT NULL, `strippedContent` BLOB NOT NULL, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `vrUUID` TEXT DEFAULT '', `contentUUID` TEXT DEFAULT '', `firstContentType` INTEGER DEFAULT 0, `secondContentType` INTEGER DEFAULT 0, `strokeUUID` TEXT DEFAULT '', `strokeRatio` REAL DEFAULT 0.0, `categoryUUID` TEXT NOT NULL DEFAULT 'uncategorized:///', `categoryserverTimestamp` INTEGER DEFAULT 1464416139847, `categoryisDirty` INTEGER NOT NULL DEFAULT 1, `filePath` TEXT NOT NULL, `noteName` TEXT NOT NULL DEFAULT '', `isFavorite` INTEGER NOT NULL DEFAULT 0, `isLock` INTEGER NOT NULL DEFAULT 0, `isSaving` INTEGER NOT NULL DEFAULT 0, `reminderTriggerTime` INTEGER NOT NULL DEFAULT 0, `reminderRequestCode` INTEGER NOT NULL DEFAULT 0, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `contentSecureVersion` INTEGER NOT NULL DEFAULT 0, `size` INTEGER NOT NULL DEFAULT 0, `displayTitle` BLOB, `saveType` INTEGER NOT NULL DEFAULT 0, `firstOpendAt` INTEGER NOT NULL DEFAULT 0, `secondOpenedAt` INTEGER NOT NULL DEFAULT 0, `lastOpenedAt` INTEGER NOT NULL DEFAULT 0, `importedAt` INTEGER NOT NULL DEFAULT 0, `recommendedAt` INTEGER NOT NULL DEFAULT 0, `mdeSpaceId` TEXT NOT NULL DEFAULT '', `mdeItemId` TEXT NOT NULL DEFAULT '', `mdeExtra` TEXT NOT NULL DEFAULT '', `mdeGroupId` TEXT NOT NULL DEFAULT '', `mdeOwnerId` TEXT NOT NULL DEFAULT '', `firstHandwritingHeight` INTEGER NOT NULL DEFAULT 0, `deleteRecommended` INTEGER NOT NULL DEFAULT 0)");
                // SELECT * copies columns by position, so the old sdoc must have the same number
                // of columns, in the same order, as new_sdoc. A mismatch in column count makes the
                // insert throw, and the inner catch logs it.
                database.execSQL("INSERT INTO new_sdoc SELECT * FROM sdoc");
                // Dropping sdoc also drops its indexes, which is why index_sdoc_UUID is created
                // again below.
                database.execSQL("DROP TABLE IF EXISTS sdoc");
                database.execSQL("CREATE TABLE IF NOT EXISTS `sdoc` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `content` BLOB NOT NULL, `displayContent` BLOB NOT NULL, `strippedContent` BLOB NOT NULL, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `vrUUID` TEXT DEFAULT '', `contentUUID` TEXT DEFAULT '', `firstContentType` INTEGER DEFAULT 0, `secondContentType` INTEGER DEFAULT 0, `strokeUUID` TEXT DEFAULT '', `strokeRatio` REAL DEFAULT 0.0, `categoryUUID` TEXT NOT NULL DEFAULT 'uncategorized:///', `categoryserverTimestamp` INTEGER DEFAULT 1464416139847, `categoryisDirty` INTEGER NOT NULL DEFAULT 1, `filePath` TEXT NOT NULL, `noteName` TEXT NOT NULL DEFAULT '', `isFavorite` INTEGER NOT NULL DEFAULT 0, `isLock` INTEGER NOT NULL DEFAULT 0, `isSaving` INTEGER NOT NULL DEFAULT 0, `reminderTriggerTime` INTEGER NOT NULL DEFAULT 0, `reminderRequestCode` INTEGER NOT NULL DEFAULT 0, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `contentSecureVersion` INTEGER NOT NULL DEFAULT 0, `size` INTEGER NOT NULL DEFAULT 0, `displayTitle` BLOB, `saveType` INTEGER NOT NULL DEFAULT 0, `firstOpendAt` INTEGER NOT NULL DEFAULT 0, `secondOpenedAt` INTEGER NOT NULL DEFAULT 0, `lastOpenedAt` INTEGER NOT NULL DEFAULT 0, `importedAt` INTEGER NOT NULL DEFAULT 0, `recommendedAt` INTEGER NOT NULL DEFAULT 0, `mdeSpaceId` TEXT NOT NULL DEFAULT '', `mdeItemId` TEXT NOT NULL DEFAULT '', `mdeExtra` TEXT NOT NULL DEFAULT '', `mdeGroupId` TEXT NOT NULL DEFAULT '', `mdeOwnerId` TEXT NOT NULL DEFAULT '', `firstHandwritingHeight` INTEGER NOT NULL DEFAULT 0, `deleteRecommended` INTEGER NOT NULL DEFAULT 0)");
                // Copies the rows back unchanged, including _id, since SELECT * copies the primary
                // key column too.
                database.execSQL("INSERT INTO sdoc SELECT * FROM new_sdoc");
            } catch (RuntimeException e) {
                LoggerBase.e(TAG, "migrateDocumentTable, e : " + e.getMessage());
            }
        } catch (Throwable e) {
            // Remove the temporary table before propagating an unexpected failure
            database.execSQL("DROP TABLE IF EXISTS new_sdoc");
            // Reached only for a Throwable that is not a RuntimeException, and the rethrow keeps
            // its type.
            throw e;
        }

        // Removes the temporary table on the normal path as well, then restores the UUID index and
        // adds the new columns. Each ALTER TABLE ADD appends one column, with the given default,
        // to every existing row.
        ExceptionLogger.execSqlStatements(database,
                "DROP TABLE IF EXISTS new_sdoc",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_sdoc_UUID` ON `sdoc` (`UUID`)",
                "ALTER TABLE sdoc ADD `absolutePath` TEXT",
                "ALTER TABLE sdoc ADD `backgroundColor` INTEGER NOT NULL DEFAULT 0");
        ExceptionLogger.execSqlStatements(database,
                "ALTER TABLE sdoc ADD `backgroundColorInverted` INTEGER NOT NULL DEFAULT 0",
                "ALTER TABLE sdoc ADD `lastMappedAt` INTEGER NOT NULL DEFAULT 0",
                "ALTER TABLE sdoc ADD `recommendedTitle` TEXT NOT NULL DEFAULT ''",
                "ALTER TABLE sdoc ADD `lockAccountGuid` TEXT");

        // These go through execSQL directly, so a failure, such as a column that already exists,
        // propagates to migrate and triggers createAllTable.
        database.execSQL("ALTER TABLE sdoc ADD `msSyncAccountId` TEXT");
        database.execSQL("ALTER TABLE sdoc ADD `msSyncDocumentUuid` TEXT");
        database.execSQL("ALTER TABLE sdoc ADD `msLastSyncTime` INTEGER NOT NULL DEFAULT 0");

        LoggerBase.i(TAG, "migrate, migrateDocumentTable - end");
    }

    /**
     * Rebuilds category with the same copy, drop, recreate and copy-back sequence used for sdoc.
     * It then creates the other tables, indexes and view of version 42 with IF NOT EXISTS, so
     * tables that already exist keep their rows.
     */
    private void createOrUpdateTables(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, createOrUpdateTables - start");
        try {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `new_category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `predefine` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `orderBy` INTEGER NOT NULL DEFAULT 999999, `displayName` TEXT NOT NULL, `displayNameColor` INTEGER NOT NULL DEFAULT -1)");
                // Same positional-copy precondition as for sdoc: the old category must match
                // new_category column for column.
                database.execSQL("INSERT INTO new_category SELECT * FROM category");
                database.execSQL("DROP TABLE IF EXISTS category");
                database.execSQL("CREATE TABLE IF NOT EXISTS `category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `predefine` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `orderBy` INTEGER NOT NULL DEFAULT 999999, `displayName` TEXT NOT NULL, `displayNameColor` INTEGER NOT NULL DEFAULT -1)");
                database.execSQL("INSERT INTO category SELECT * FROM new_category");
            } catch (RuntimeException e) {
                LoggerBase.e(TAG, "migrate, createOrUpdateTables, e : " + e.getMessage());
            }
        } catch (Throwable e) {
            // Remove the temporary table before propagating an unexpected failure
            database.execSQL("DROP TABLE IF EXISTS new_category");
            throw e;
        }

        // The view counts, for each non-deleted category, its notes with isDeleted = 0. The LEFT
        // JOIN keeps categories that have no such notes, and these get memoCount 0. For example, a
        // category with three notes, one of them marked isDeleted = 1, gets memoCount 2. Rows come
        // out ordered by orderBy ascending.
        ExceptionLogger.execSqlStatements(database,
                "DROP TABLE IF EXISTS new_category",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_UUID` ON `category` (`UUID`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_content_UUID` ON `content` (`UUID`)",
                "CREATE VIEW IF NOT EXISTS `category_memo_count` AS SELECT category.*, COUNT(sdoc._id) AS memoCount FROM category LEFT JOIN sdoc ON (category.UUID=sdoc.categoryUUID AND sdoc.isDeleted=0) WHERE category.isDeleted=0 GROUP BY category.UUID ORDER BY category.orderBy ASC");
        // category_tree holds one row per folder, keyed by UUID, with parentUUID naming its
        // parent. category_tree_closure holds one row per ancestor-descendant pair together with
        // their depth. Its foreign keys cascade updates and deletes of category_tree UUIDs to
        // those pairs.
        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `category_tree` (`UUID` TEXT NOT NULL, `parentUUID` TEXT, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `displayName` TEXT NOT NULL, `path` TEXT, `orderBy` INTEGER, `displayNameColor` INTEGER NOT NULL DEFAULT -1, `isSyncWithMS` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`UUID`))",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_tree_UUID` ON `category_tree` (`UUID`)",
                "CREATE TABLE IF NOT EXISTS `category_tree_closure` (`ancestor` TEXT NOT NULL DEFAULT '', `descendant` TEXT NOT NULL DEFAULT '', `depth` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ancestor`, `descendant`), FOREIGN KEY(`ancestor`) REFERENCES `category_tree`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`descendant`) REFERENCES `category_tree`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE )",
                "CREATE TABLE IF NOT EXISTS `document_page` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `documentUUID` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1)");
        ExceptionLogger.execSqlStatements(database,
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_page_UUID` ON `document_page` (`UUID`)",
                "CREATE TABLE IF NOT EXISTS `mapped_document` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `mappedUUID` TEXT NOT NULL DEFAULT '', `converted` INTEGER NOT NULL DEFAULT 1, `mappedAt` INTEGER NOT NULL DEFAULT 0)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_mapped_document_mappedUUID` ON `mapped_document` (`mappedUUID`)",
                "CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountGuid` TEXT NOT NULL DEFAULT '', `accountType` TEXT NOT NULL DEFAULT '', `accountName` TEXT DEFAULT '', `primaryAccount` INTEGER NOT NULL DEFAULT 1)");
        ExceptionLogger.execSqlStatements(database,
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_account_accountGuid` ON `account` (`accountGuid`)",
                "CREATE TABLE IF NOT EXISTS `server_only_folder_node` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `type` TEXT NOT NULL, `parentFolderNodeID` TEXT NOT NULL, `syncModifiedTime` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `lastModifiedTime` INTEGER NOT NULL, `recyclerBinMovedTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, `restorePath` TEXT NOT NULL DEFAULT '', `isDirty` INTEGER NOT NULL DEFAULT 0)",
                "CREATE TABLE IF NOT EXISTS `document_template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `_data` TEXT, `_size` INTEGER NOT NULL DEFAULT 0, `_display_name` TEXT DEFAULT '', `title` TEXT DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL DEFAULT 0, `mime_type` TEXT, `width` INTEGER NOT NULL DEFAULT 0, `height` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 3)",
                "CREATE TABLE IF NOT EXISTS stroke ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'hasVisualCue' INTEGER DEFAULT 0 ,'text' TEXT    DEFAULT '', 'left' INTEGER DEFAULT 0 ,'top' INTEGER DEFAULT 0 ,'right' INTEGER DEFAULT 0 ,'bottom' INTEGER DEFAULT 0 ,'filePath' TEXT    NOT NULL ,'sdocUUID' TEXT    NOT NULL ,'pageWidth' INTEGER DEFAULT 0  )");
        // Adds three columns to stroke, whether the table was just created above or already
        // existed.
        ExceptionLogger.execSqlStatements(database,
                "ALTER TABLE stroke ADD `type` INTEGER NOT NULL DEFAULT 0",
                "ALTER TABLE stroke ADD `pageUuid` TEXT DEFAULT ''",
                "ALTER TABLE stroke ADD `actionLinkData` TEXT DEFAULT ''",
                "CREATE TABLE IF NOT EXISTS retry (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sdocUUID` TEXT NOT NULL, `strokeFilePath` TEXT NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `recognitionCount` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL)");

        // These direct calls propagate failures to migrate, which then runs createAllTable.
        database.execSQL("CREATE TABLE IF NOT EXISTS `sync_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `serverId` TEXT, `clientId` TEXT NOT NULL, `clientModifiedTime` INTEGER NOT NULL DEFAULT 0 , `isDirtyFolder` INTEGER NOT NULL DEFAULT 1, `clientModifiedTimeFolder` INTEGER NOT NULL DEFAULT 0, `isSyncFailed` INTEGER NOT NULL DEFAULT 0, `lastModifiedTimeFolder` INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_info_clientId` ON `sync_info` (`clientId`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `tag_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `normalizeName` TEXT NOT NULL, `docUUID` TEXT NOT NULL, `displayName` TEXT NOT NULL)");
        // The hashtag tables are created from SQL text returned by SDocDBSQL rather than from SQL
        // written inline here.
        database.execSQL(SDocDBSQL.getSqlCreateHashtag());
        database.execSQL(SDocDBSQL.getSqlCreateHashtagContent());

        LoggerBase.i(TAG, "migrate, createOrUpdateTables - end");
    }

    /**
     * Fallback that issues CREATE TABLE and CREATE INDEX IF NOT EXISTS for the tables of version
     * 42, with sdoc defined with all its new columns inline. Only missing objects are created: an
     * existing table is not altered, so a pre-existing sdoc keeps its old columns.
     */
    private void createAllTable(@NonNull SupportSQLiteDatabase database) {
        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `sdoc` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `recommendedTitle` TEXT NOT NULL DEFAULT '', `content` BLOB NOT NULL, `displayContent` BLOB NOT NULL, `strippedContent` BLOB NOT NULL, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `vrUUID` TEXT DEFAULT '', `contentUUID` TEXT DEFAULT '', `firstContentType` INTEGER DEFAULT 0, `secondContentType` INTEGER DEFAULT 0, `strokeUUID` TEXT DEFAULT '', `strokeRatio` REAL DEFAULT 0.0, `categoryUUID` TEXT NOT NULL DEFAULT 'uncategorized:///', `categoryserverTimestamp` INTEGER DEFAULT 1464416139847, `categoryisDirty` INTEGER NOT NULL DEFAULT 1, `filePath` TEXT NOT NULL, `noteName` TEXT NOT NULL DEFAULT '', `isFavorite` INTEGER NOT NULL DEFAULT 0, `isLock` INTEGER NOT NULL DEFAULT 0, `isSaving` INTEGER NOT NULL DEFAULT 0, `reminderTriggerTime` INTEGER NOT NULL DEFAULT 0, `reminderRequestCode` INTEGER NOT NULL DEFAULT 0, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `contentSecureVersion` INTEGER NOT NULL DEFAULT 0, `size` INTEGER NOT NULL DEFAULT 0, `displayTitle` BLOB, `saveType` INTEGER NOT NULL DEFAULT 0, `firstOpendAt` INTEGER NOT NULL DEFAULT 0, `secondOpenedAt` INTEGER NOT NULL DEFAULT 0, `lastOpenedAt` INTEGER NOT NULL DEFAULT 0, `importedAt` INTEGER NOT NULL DEFAULT 0, `recommendedAt` INTEGER NOT NULL DEFAULT 0, `lastMappedAt` INTEGER NOT NULL DEFAULT 0, `mdeSpaceId` TEXT NOT NULL DEFAULT '', `mdeItemId` TEXT NOT NULL DEFAULT '', `mdeExtra` TEXT NOT NULL DEFAULT '', `mdeGroupId` TEXT NOT NULL DEFAULT '', `mdeOwnerId` TEXT NOT NULL DEFAULT '', `firstHandwritingHeight` INTEGER NOT NULL DEFAULT 0, `deleteRecommended` INTEGER NOT NULL DEFAULT 0, `absolutePath` TEXT, `backgroundColor` INTEGER NOT NULL DEFAULT 0, `backgroundColorInverted` INTEGER NOT NULL DEFAULT 0, `lockAccountGuid` TEXT, `msSyncAccountId` TEXT, `msSyncDocumentUuid` TEXT, `msLastSyncTime` INTEGER NOT NULL DEFAULT 0)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_sdoc_UUID` ON `sdoc` (`UUID`)",
                "CREATE TABLE IF NOT EXISTS `category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `predefine` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `orderBy` INTEGER NOT NULL DEFAULT 999999, `displayName` TEXT NOT NULL, `displayNameColor` INTEGER NOT NULL DEFAULT -1)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_UUID` ON `category` (`UUID`)");

        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `content` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `sdocUUID` TEXT NOT NULL, `mime_type` TEXT NOT NULL DEFAULT 'application/octet-stream', `displayName` TEXT NOT NULL DEFAULT '', `srcID` INTEGER NOT NULL, `data` BLOB, `_data` TEXT DEFAULT '', `filePath` TEXT NOT NULL DEFAULT '', `contentSecureVersion` INTEGER NOT NULL DEFAULT 0)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_content_UUID` ON `content` (`UUID`)",
                "CREATE TABLE IF NOT EXISTS `category_tree` (`UUID` TEXT NOT NULL, `parentUUID` TEXT, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `displayName` TEXT NOT NULL, `path` TEXT, `orderBy` INTEGER, `displayNameColor` INTEGER NOT NULL DEFAULT -1, `isSyncWithMS` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`UUID`))",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_tree_UUID` ON `category_tree` (`UUID`)");

        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `category_tree_closure` (`ancestor` TEXT NOT NULL DEFAULT '', `descendant` TEXT NOT NULL DEFAULT '', `depth` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ancestor`, `descendant`), FOREIGN KEY(`ancestor`) REFERENCES `category_tree`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`descendant`) REFERENCES `category_tree`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE )",
                "CREATE TABLE IF NOT EXISTS `sync_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `serverId` TEXT, `clientId` TEXT NOT NULL, `clientModifiedTime` INTEGER NOT NULL DEFAULT 0, `isDirtyFolder` INTEGER NOT NULL DEFAULT 1, `clientModifiedTimeFolder` INTEGER NOT NULL DEFAULT 0, `lastModifiedTimeFolder` INTEGER NOT NULL DEFAULT 0, `isSyncFailed` INTEGER NOT NULL DEFAULT 0)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_info_clientId` ON `sync_info` (`clientId`)",
                "CREATE TABLE IF NOT EXISTS `tag_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `normalizeName` TEXT NOT NULL, `docUUID` TEXT NOT NULL, `displayName` TEXT NOT NULL)");

        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `retry` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sdocUUID` TEXT NOT NULL, `strokeFilePath` TEXT NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `recognitionCount` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL)",
                "CREATE TABLE IF NOT EXISTS `stroke` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `hasVisualCue` INTEGER DEFAULT 0, `text` TEXT DEFAULT '', `left` INTEGER DEFAULT 0, `top` INTEGER DEFAULT 0, `right` INTEGER DEFAULT 0, `bottom` INTEGER DEFAULT 0, `filePath` TEXT NOT NULL, `sdocUUID` TEXT NOT NULL, `pageWidth` INTEGER DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `pageUuid` TEXT DEFAULT '', `actionLinkData` TEXT DEFAULT '')",
                "CREATE TABLE IF NOT EXISTS `document_template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `_data` TEXT, `_size` INTEGER NOT NULL DEFAULT 0, `_display_name` TEXT DEFAULT '', `title` TEXT DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL DEFAULT 0, `mime_type` TEXT, `width` INTEGER NOT NULL DEFAULT 0, `height` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 3)",
                "CREATE TABLE IF NOT EXISTS `server_only_folder_node` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `type` TEXT NOT NULL, `parentFolderNodeID` TEXT NOT NULL, `syncModifiedTime` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `lastModifiedTime` INTEGER NOT NULL, `recyclerBinMovedTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, `restorePath` TEXT NOT NULL DEFAULT '', `isDirty` INTEGER NOT NULL DEFAULT 0)");

        // In this path document_page gets a unique index on the pair (documentUUID, UUID), named
        // index_document_page_UUIDs.
        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `mapped_document` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `mappedUUID` TEXT NOT NULL DEFAULT '', `converted` INTEGER NOT NULL DEFAULT 1, `mappedAt` INTEGER NOT NULL DEFAULT 0)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_mapped_document_mappedUUID` ON `mapped_document` (`mappedUUID`)",
                "CREATE TABLE IF NOT EXISTS `document_page` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `documentUUID` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_page_UUIDs` ON `document_page` (`documentUUID`, `UUID`)");

        ExceptionLogger.execSqlStatements(database,
                "CREATE TABLE IF NOT EXISTS `hashtag` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `extraInfo` TEXT NOT NULL DEFAULT '', `lastModifiedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `serverTimestamp` INTEGER DEFAULT 1464416139847, `UUID` TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS `hashtagContent` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sdocUUID` TEXT NOT NULL, `extraInfo` TEXT NOT NULL DEFAULT '', `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `serverTimestamp` INTEGER DEFAULT 1464416139847, `isSyncFailed` INTEGER DEFAULT 0, `hashtagUUID` TEXT NOT NULL, `lastModifiedAt` INTEGER NOT NULL)",
                "CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountGuid` TEXT NOT NULL DEFAULT '', `accountType` TEXT NOT NULL DEFAULT '', `accountName` TEXT DEFAULT '', `primaryAccount` INTEGER NOT NULL DEFAULT 1)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_account_accountGuid` ON `account` (`accountGuid`)");
    }

    private void migrateCategoryToFolder(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, migrateCategoryToFolder - start");
        // INSERT OR REPLACE lets the root row and its self-pair at depth 0 overwrite an existing
        // row with the same key instead of failing on it.
        database.execSQL(
                "INSERT OR REPLACE INTO category_tree (UUID, displayName, createdAt, lastModifiedAt) VALUES ('old:///', 'Old notebooks', 1464416139847, 1464416139847)");
        database.execSQL("INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) VALUES ('old:///', 'old:///', 0)");
        database.execSQL("INSERT OR REPLACE INTO category_tree (UUID, parentUUID, isDeleted, isDirty, displayName, createdAt, lastModifiedAt, serverTimestamp, recycle_bin_time_moved, displayNameColor, orderBy) " +
                "SELECT UUID, 'old:///', isDeleted, isDirty, displayName, lastModifiedAt, lastModifiedAt, serverTimestamp, lastModifiedAt, displayNameColor, orderBy " +
                "FROM category");

        try (Cursor cursor = database.query("SELECT UUID FROM category")) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // UUID is the only selected column, so getColumnIndex finds it.
                    String categoryUUID = cursor.getString(cursor.getColumnIndex("UUID"));
                    String sql = "INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) " +
                            "SELECT ancestor, ?, depth + 1 FROM category_tree_closure WHERE descendant = 'old:///'" +
                            " UNION ALL SELECT ?, ?, 0";
                    // The same UUID is bound to all three placeholders: as the descendant of the
                    // copied ancestor rows, and as both ends of the self-pair.
                    database.execSQL(sql, new String[]{categoryUUID, categoryUUID, categoryUUID});
                } while (cursor.moveToNext());
            }
        }

        // Gives fixed display names and colours to the rows matched by UUID 1 and 2. OR ABORT
        // makes a constraint conflict throw, which the outer catch in migrate logs, and the
        // remaining data steps are then skipped.
        database.execSQL("UPDATE OR ABORT category_tree SET displayName = 'Uncategorized', displayNameColor = 4290624957 WHERE UUID = 1");
        database.execSQL("UPDATE OR ABORT category_tree SET displayName = 'Screen off memo', displayNameColor = 4284572001 WHERE UUID = 2");

        database.execSQL("UPDATE OR ABORT sdoc " +
                "SET absolutePath = 'old:///'" +
                " || (SELECT tree.displayName FROM category_tree AS tree WHERE tree.UUID=sdoc.categoryUUID) WHERE isDeleted = 2");
        database.execSQL("UPDATE OR ABORT sdoc SET categoryUUID = '" + PredefinedCategory.RECYCLE_BIN.getUuid() + "' WHERE isDeleted = 2");

        // Only .sdocx files whose isLock is neither 0 nor -1 get 5; rows at 0 or -1, and other
        // file types, keep their value.
        database.execSQL("UPDATE OR ABORT sdoc SET isLock = 5 WHERE isLock IS NOT 0 AND isLock IS NOT -1 AND filePath LIKE '%.sdocx'");

        // Limited to .sdoc rows with isDeleted 2 that are still tagged 'old_recyclebin', and it
        // writes the same recycle-bin UUID used above.
        database.execSQL("UPDATE OR ABORT sdoc " +
                "SET categoryUUID = '" + PredefinedCategory.RECYCLE_BIN.getUuid() + "' " +
                "WHERE isDeleted IS 2 AND categoryUUID = 'old_recyclebin' AND filePath LIKE '%.sdoc'");
        // Notes with a non-empty mdeSpaceId move to the shared notebook category, and the second
        // condition skips rows that are already there.
        database.execSQL("UPDATE OR ABORT sdoc " +
                "SET categoryUUID = '" + PredefinedCategory.SHARED_NOTE_BOOK.getUuid() + "' " +
                "WHERE mdeSpaceId != '' AND categoryUUID != '" + PredefinedCategory.SHARED_NOTE_BOOK.getUuid() + "'");
        LoggerBase.i(TAG, "migrate, migrateCategoryToFolder - end");
    }

    /**
     * For each note with a non-empty strokeUUID, looks for files whose names start with "d_" in a
     * two-level folder under the app's private "attach" directory. It stores 0 in backgroundColor
     * when at least one such file exists and -1 otherwise.
     */
    private void migrateBackgroundColor(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, migrateBackgroundColor - start");
        Context context = BaseUtils.getApplicationContext();
        final String ATTACH_DIR_NAME = "attach";
        // getDir returns the app-private directory for this name, creating it if needed, and its
        // absolute path is the root for each per-note folder below.
        File thumbnailsDir = context.getDir(ATTACH_DIR_NAME, Context.MODE_PRIVATE);
        try (Cursor cursor = database.query("SELECT UUID, strokeUUID FROM sdoc WHERE LENGTH(strokeUUID) > 0")) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String documentId = cursor.getString(cursor.getColumnIndex("UUID"));
                    String strokeUUID = cursor.getString(cursor.getColumnIndex("strokeUUID"));
                    String legacyThumbnailDirPath = getLegacyThumbnailFolderPath(thumbnailsDir.getAbsolutePath(), strokeUUID);
                    // listFiles returns null when the folder does not exist or cannot be read, and
                    // the next line treats that the same as an empty folder.
                    File[] filesToCheck = new File(legacyThumbnailDirPath)
                            .listFiles(Migration_41_To_42::acceptDrawingFile);
                    // Values are bound as arguments, so the UUID needs no quoting. For example, a
                    // folder holding one "d_" file gives 0, while a missing folder or one with no
                    // match gives -1.
                    database.execSQL("UPDATE OR ABORT sdoc SET backgroundColor = ? WHERE UUID = ?", new Object[]{filesToCheck != null && filesToCheck.length > 0 ? 0 : -1, documentId});
                } while (cursor.moveToNext());
            }
        }
        LoggerBase.i(TAG, "migrate, migrateBackgroundColor - end");
    }

    /**
     * Builds root/<second-to-last char>/<last char> from strokeUUID. For "ab12" under root R it
     * returns R/1/2. strokeUUID must have at least two characters, or charAt throws
     * StringIndexOutOfBoundsException.
     */
    private String getLegacyThumbnailFolderPath(String attachmentFolderPath, String strokeUUID) {
        int len = strokeUUID.length();
        String dir1FileName = String.valueOf(strokeUUID.charAt(len - 2));
        String dir2FileName = String.valueOf(strokeUUID.charAt(len - 1));
        StringBuilder pathBuilder = new StringBuilder(attachmentFolderPath);
        pathBuilder.append(File.separator);
        pathBuilder.append(dir1FileName);
        pathBuilder.append(File.separator);
        pathBuilder.append(dir2FileName);
        return pathBuilder.toString();
    }

    /**
     * Matches the FilenameFilter signature, so it can be passed as
     * Migration_41_To_42::acceptDrawingFile. It ignores dir and accepts any name that begins with
     * "d_".
     */
    public static boolean acceptDrawingFile(File dir, String filename) {
        return filename.startsWith("d_");
    }
}
