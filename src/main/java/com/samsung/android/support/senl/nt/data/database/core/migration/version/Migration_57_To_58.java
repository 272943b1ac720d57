/*
 * Upgrades the database from version 57 to 58 by creating five tables for document covers: cover
 * categories, cover templates, per-document suggested cover state, the cover each document uses,
 * and per-document organized contents. Each table and its index are built in their own helper with
 * their own try block. A failure in one helper is logged and the remaining helpers still run. The
 * category and template tables are created before document_cover, whose foreign keys point at
 * them.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_57_To_58 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_57_To_58");

    public Migration_57_To_58() {
        super(57, 58);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LoggerBase.i(TAG, "migrate, start");
        // cover_category and cover_template must come before createDocumentCoverTable, because
        // document_cover's foreign keys and default keys refer to rows in those two tables.
        createCoverCategoryTable(database);
        createCoverTemplateTable(database);
        createSuggestedCoverTable(database);
        createDocumentCoverTable(database);
        createOrganizedDocumentTable(database);
        LoggerBase.i(TAG, "migrate, end");
    }

    /**
     * Creates organized_document, one row per sdoc UUID holding recognized contents, the
     * recognized language and a modified time. Its text columns default to empty and its time
     * defaults to 0. ON DELETE CASCADE removes a row when its sdoc row is deleted, but only while
     * foreign key enforcement is on for the connection.
     */
    private void createOrganizedDocumentTable(@NonNull SupportSQLiteDatabase database) {
        try {
            // Create OrganizedDocument table
            database.execSQL("CREATE TABLE IF NOT EXISTS `organized_document` ("
                    + "`documentUUID` TEXT NOT NULL PRIMARY KEY, "
                    + "`contents` TEXT NOT NULL DEFAULT '', "
                    + "`recognized_language` TEXT NOT NULL DEFAULT '', "
                    + "`modified_time` INTEGER NOT NULL DEFAULT 0, "
                    + "FOREIGN KEY(`documentUUID`) "
                    + "REFERENCES `"
                    + "sdoc`(`UUID`) ON DELETE CASCADE)");

            // Shares the try block with the table statement, so it is skipped if that statement
            // throws.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `"
                    + "index_organized_document_documentUUID` ON `organized_document` (`"
                    + "documentUUID`)");
        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("migrate, e : "), TAG);
        }
    }

    /**
     * Creates suggested_cover, one row per sdoc UUID with an integer state defaulting to 0,
     * removed together with its sdoc row through ON DELETE CASCADE.
     */
    private void createSuggestedCoverTable(SupportSQLiteDatabase database) {
        try {
            // Create SuggestedCover table
            database.execSQL("CREATE TABLE IF NOT EXISTS `suggested_cover` ("
                    + "`documentUUID` TEXT NOT NULL PRIMARY KEY, "
                    + "`state` INTEGER NOT NULL DEFAULT 0, "
                    + "FOREIGN KEY(`documentUUID`) "
                    + "REFERENCES `sdoc`(`UUID`) ON DELETE CASCADE)");

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_suggested_cover_documentUUID"
                    + "` ON `suggested_cover` (`documentUUID`)");
        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("createSuggestedCoverTable, e : "), TAG);
        }
    }

    private void createDocumentCoverTable(SupportSQLiteDatabase database) {
        try {
            // Create DocumentCover table
            database.execSQL("CREATE TABLE IF NOT EXISTS `document_cover` ("
                    + "`documentUUID` TEXT NOT NULL PRIMARY KEY, "
                    + "`templateUUID` TEXT NOT NULL DEFAULT '"
                    + "DEFAULT:///', "
                    + "`categoryUUID` TEXT NOT NULL DEFAULT '"
                    + "NONE:///', "
                    + "`title` TEXT NOT NULL DEFAULT '', "
                    + "`title_alignment` INTEGER NOT NULL DEFAULT 0, "
                    + "`summary` TEXT NOT NULL DEFAULT '', "
                    + "`summary_alignment` INTEGER NOT NULL DEFAULT 0, "
                    + "`createdAt` INTEGER NOT NULL DEFAULT 0, "
                    + "`lastModifiedAt` INTEGER NOT NULL DEFAULT 0, "
                    + "`isEnabled` INTEGER NOT NULL DEFAULT 1, "
                    + "FOREIGN KEY(`documentUUID`) REFERENCES `"
                    + "sdoc`(`UUID`) ON DELETE CASCADE, "
                    + "FOREIGN KEY(`categoryUUID`) REFERENCES `"
                    + "cover_category`(`UUID`) ON DELETE SET DEFAULT, "
                    + "FOREIGN KEY(`templateUUID`) REFERENCES `"
                    + "cover_template`(`UUID`) ON DELETE SET DEFAULT)");

            // documentUUID leads the index, so lookups by document alone can use it, as can
            // lookups narrowed further by template and category.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_document_cover_documentUUID_templateUUID_categoryUUID"
                    + "` ON `document_cover` (`documentUUID`, `"
                    + "templateUUID`, `categoryUUID`)");
        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("createDocumentCoverTable, e : "), TAG);
        }
    }

    /**
     * Creates cover_template, keyed by UUID, with a path, creation and modification times, and an
     * integer type, all defaulting to empty or 0.
     */
    private void createCoverTemplateTable(SupportSQLiteDatabase database) {
        try {
            // Create CoverTemplate table
            database.execSQL("CREATE TABLE IF NOT EXISTS `cover_template` ("
                    + "`UUID` TEXT NOT NULL PRIMARY KEY, "
                    + "`path` TEXT NOT NULL DEFAULT '', "
                    + "`createdAt` INTEGER NOT NULL DEFAULT 0, "
                    + "`lastModifiedAt` INTEGER NOT NULL DEFAULT 0, "
                    + "`type` INTEGER NOT NULL DEFAULT 0)");

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cover_template_UUID"
                    + "` ON `cover_template` (`UUID`)");
        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("createCoverTemplateTable, e : "), TAG);
        }
    }

    /**
     * Creates cover_category, keyed by UUID, with a name, an icon path and creation and
     * modification times, all defaulting to empty or 0.
     */
    private void createCoverCategoryTable(SupportSQLiteDatabase database) {
        try {
            // Create CoverCategory table
            database.execSQL("CREATE TABLE IF NOT EXISTS `cover_category` ("
                    + "`UUID` TEXT NOT NULL PRIMARY KEY, "
                    + "`name` TEXT NOT NULL DEFAULT '', "
                    + "`icon_path` TEXT NOT NULL DEFAULT '', "
                    + "`createdAt` INTEGER NOT NULL DEFAULT 0, "
                    + "`lastModifiedAt` INTEGER NOT NULL DEFAULT 0)");

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cover_category_UUID"
                    + "` ON `cover_category` (`UUID`)");
        } catch (SQLiteException e) {
            ExceptionLogger.logException(e, new StringBuilder("createCoverCategoryTable, e : "), TAG);
        }
    }
}
