/*
 * Room upgrade step that moves the notes database schema from version 60 to 61. migrate runs five
 * phases in a fixed order: drop four tables, normalize and truncate sdoc values, create indices,
 * drop old indices, then add two columns to content. Statements grouped in one call go through
 * ExceptionLogger.execSQL. The rest go straight to db.execSQL, where an SQLException leaves
 * migrate and fails the upgrade.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.version;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class Migration_60_To_61 extends Migration {

    private static final String TAG = DataLogger.createTag("Migration_60_To_61");

    public Migration_60_To_61() {
        super(60, 61);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        LoggerBase.i(TAG, "migrate, start");
        dropTables(db);
        migratesColumns(db);
        createIndices(db);
        dropIndices(db);
        addColumns(db);
        LoggerBase.i(TAG, "migrate, end");
    }

    private void dropTables(SupportSQLiteDatabase db) {
        ExceptionLogger.execSQL(db,
                "DROP TABLE IF EXISTS category",
                "DROP TABLE IF EXISTS account",
                "DROP TABLE IF EXISTS server_only_folder_node",
                "DROP TABLE IF EXISTS share_space_info");
        LoggerBase.i(TAG, "dropTables");
    }

    /**
     * Rewrites isLock -1 to 0, a value the query conditions already treat as unlocked. It then
     * cuts title and content to 300. UPDATE OR ABORT stops a statement on a constraint conflict
     * and undoes that statement's changes.
     */
    private void migratesColumns(SupportSQLiteDatabase db) {

        // isLock
        db.execSQL("UPDATE OR ABORT sdoc SET isLock = 0 WHERE isLock = -1");

        // Text column over max length should be truncated
        db.execSQL("UPDATE OR ABORT sdoc SET title = SUBSTR(title, 1, 300) WHERE LENGTH(title) > 300");
        // LENGTH and SUBSTR count characters for text values and bytes for blob values, so a
        // 450-unit value keeps units 1 through 300; the cut result is cast back to BLOB.
        db.execSQL("UPDATE OR ABORT sdoc SET content = CAST(SUBSTR(content, 1, 300) AS BLOB) WHERE LENGTH(content) > 300");

        LoggerBase.i(TAG, "migratesColumns");
    }

    // Create of new indices
    private void createIndices(SupportSQLiteDatabase db) {
        ExceptionLogger.execSQL(db,
                "CREATE INDEX IF NOT EXISTS `index_sdoc_isFavorite` ON `sdoc` (`isFavorite`)",
                "CREATE INDEX IF NOT EXISTS `index_sdoc_filePath` ON `sdoc` (`filePath`)",
                "CREATE INDEX IF NOT EXISTS `index_content_sdocUUID` ON `content` (`sdocUUID`)",
                "CREATE INDEX IF NOT EXISTS `index_retry_state` ON `retry` (`state`)");
        // These run one by one outside the ExceptionLogger group, so a missing tag_list, stroke or
        // page_search_info table makes the migration throw; IF NOT EXISTS lets an existing index
        // pass.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tag_list_normalizeName` ON `tag_list` (`normalizeName`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_stroke_sdocUUID_type` ON `stroke` (`sdocUUID`, `type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_page_search_info_sdocUUID` ON `page_search_info` (`sdocUUID`)");
        LoggerBase.i(TAG, "createIndices");
    }

    // Drop of old indices
    private void dropIndices(SupportSQLiteDatabase db) {
        ExceptionLogger.execSQL(db,
                "DROP INDEX IF EXISTS `index_category_tree_UUID`",
                "DROP INDEX IF EXISTS `index_text_search_sdocUUID`",
                "DROP INDEX IF EXISTS `index_cover_category_UUID`",
                "DROP INDEX IF EXISTS `index_cover_template_UUID`");
        db.execSQL("DROP INDEX IF EXISTS `index_suggested_cover_documentUUID`");
        db.execSQL("DROP INDEX IF EXISTS `index_organized_document_documentUUID`");
        LoggerBase.i(TAG, "dropIndices");
    }

    // Add new type columns
    private void addColumns(SupportSQLiteDatabase db) {
        // SQLite needs a non-null default to add a NOT NULL column, so existing content rows get
        // size 0 and createdAt 0; a column that already exists makes the ALTER throw.
        db.execSQL("ALTER TABLE content ADD `size` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE content ADD `createdAt` INTEGER NOT NULL DEFAULT 0");
        LoggerBase.i(TAG, "addColumns");
    }


}
