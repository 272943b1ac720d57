/*
 * Holds fixed SQL strings for the older notes database, built from OldDBSchema names and handed
 * out through static getters. They cover CREATE statements for the retry, hashtag and
 * hashtagContent tables, a vsdoc view, and statements that delete and insert predefined category
 * rows. Every string is assembled once when the class loads, so any value computed inside one
 * stays fixed for the life of the process. The CREATE statements use IF NOT EXISTS, so running
 * them against a database that already has the table or view does nothing and leaves its existing
 * columns untouched.
 */
package com.samsung.android.support.senl.nt.data.common.legacy;

public class SDocDBSQL {
    public static final String LOCKED_SDOC_LIST = "db_update_list_for_locked_sdoc";

    public static final int SAVE_TYPE_NONE = 0;

    // keep a vsdoc view which contains only normal sdocs, without any MDE sdoc.
    private static final String SQL_CREATE_MDE_VIEW = "CREATE VIEW IF NOT EXISTS vsdoc " +
            "  AS SELECT *" +
            " FROM sdoc" +
            " WHERE sdoc." + OldDBSchema.SDoc.MDE_SPACE_ID + " == ''" +
            "";


    /**
     * lastModifiedAt has no default, so every insert must supply it; state and recognitionCount
     * fall back to 0.
     */
    private static final String SQL_CREATE_RETRY = "CREATE TABLE IF NOT EXISTS " +
            OldDBSchema.Retry.TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            OldDBSchema.Retry.SDOC_UUID + " TEXT    NOT NULL, " +
            OldDBSchema.Retry.STROKE_FILEPATH + " TEXT    NOT NULL ," +
            OldDBSchema.Retry.STATE + " INTEGER NOT NULL DEFAULT 0, " +
            OldDBSchema.Retry.RECOGNITION_COUNT + " INTEGER NOT NULL DEFAULT 0, " +
            OldDBSchema.Retry.LAST_MODIFIED_AT + " INTEGER NOT NULL" +
            " " +
            " )";

    /**
     * An insert that gives only hashtagUUID, sdocUUID and lastModifiedAt gets extraInfo '',
     * isDeleted 0, isDirty 1, isSyncFailed 0 and the fixed serverTimestamp default.
     */
    private static final String SQL_CREATE_HASHTAG_CONTENT = "CREATE TABLE IF NOT EXISTS " +
            OldDBSchema.HashTagContent.TABLE_NAME + " (" +
            OldDBSchema.HashTagContent.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            OldDBSchema.HashTagContent.HASHTAG_UUID + " TEXT    NOT NULL, " +
            OldDBSchema.HashTagContent.SDOC_UUID + " TEXT    NOT NULL, " +
            OldDBSchema.HashTagContent.EXTRA_INFO + " TEXT    NOT NULL DEFAULT '', " +
            OldDBSchema.HashTagContent.IS_DELETED + " INTEGER NOT NULL DEFAULT 0, " +
            OldDBSchema.HashTagContent.IS_DIRTY + " INTEGER NOT NULL DEFAULT 1, " +
            OldDBSchema.HashTagContent.SERVER_TIMESTAMP + " INTEGER DEFAULT 1464416139847, " +
            OldDBSchema.HashTagContent.IS_SYNC_FAILED + " INTEGER DEFAULT 0, " +
            OldDBSchema.HashTagContent.LAST_MODIFIED_AT + " INTEGER    NOT NULL" +
            " " +
            " )";

    /**
     * UUID is UNIQUE, so inserting a second row with an existing UUID fails with a constraint
     * error; the other defaults match the hashtagContent table.
     */
    private static final String SQL_CREATE_HASHTAG = "CREATE TABLE IF NOT EXISTS " +
            OldDBSchema.HashTag.TABLE_NAME + " (" +
            OldDBSchema.HashTag.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            OldDBSchema.HashTag.UUID + " TEXT    NOT NULL UNIQUE, " +
            OldDBSchema.HashTag.NAME + " TEXT    NOT NULL, " +
            OldDBSchema.HashTag.EXTRA_INFO + " TEXT    NOT NULL DEFAULT '', " +
            OldDBSchema.HashTag.LAST_MODIFIED_AT + " INTEGER    NOT NULL, " +
            OldDBSchema.HashTag.IS_DELETED + " INTEGER NOT NULL DEFAULT 0, " +
            OldDBSchema.HashTag.IS_DIRTY + " INTEGER NOT NULL DEFAULT 1, " +
            OldDBSchema.HashTag.SERVER_TIMESTAMP + " INTEGER DEFAULT 1464416139847" +
            " " +
            " )";

    /**
     * Removes the category row whose UUID matches 3, the same UUID that SQL_INSERT_POPUP_MEMO
     * writes.
     */
    private static final String SQL_DELETE_POPUP_MEMO =
            "DELETE FROM " +
                    OldDBSchema.Category.TABLE_NAME +
                    " WHERE " +
                    OldDBSchema.Category.UUID + " = " +
                    "3" +
                    ";";

    /**
     * System.currentTimeMillis() runs once, at class load, so every execution of this INSERT
     * writes that same lastModifiedAt; displayName is an empty string.
     */
    private static final String SQL_INSERT_SCREEN_OFF_MEMO =
            "INSERT INTO " +
                    OldDBSchema.Category.TABLE_NAME +
                    " ( " +
                    OldDBSchema.Category.UUID + "," +
                    OldDBSchema.Category.PREDEFINE + "," +
                    OldDBSchema.Category.LAST_MODIFIED_AT + "," +
                    OldDBSchema.Category.DISPLAY_NAME +
                    " ) VALUES ( " +
                    "'" + "2" + "', " +
                    2 + ", " +
                    System.currentTimeMillis() + ", " +
                    "'" + "" + "'" +
                    " );";

    /**
     * Built like the screen-off insert, but with UUID '3', predefine 3 and an explicit orderBy of
     * 999998; its timestamp is likewise fixed at class load.
     */
    private static final String SQL_INSERT_POPUP_MEMO =
            "INSERT INTO " +
                    OldDBSchema.Category.TABLE_NAME +
                    " ( " +
                    OldDBSchema.Category.UUID + "," +
                    OldDBSchema.Category.PREDEFINE + "," +
                    OldDBSchema.Category.ORDER_BY + "," +
                    OldDBSchema.Category.LAST_MODIFIED_AT + "," +
                    OldDBSchema.Category.DISPLAY_NAME +
                    " ) VALUES ( " +
                    "'" + "3" + "', " +
                    3 + ", " +
                    "999998" + ", " +
                    System.currentTimeMillis() + ", " +
                    "'" + "" + "'" +
                    " );";

    public static String getSqlCreateRetry() {
        return SQL_CREATE_RETRY;
    }

    public static String getSqlCreateHashtagContent() {
        return SQL_CREATE_HASHTAG_CONTENT;
    }

    public static String getSqlCreateHashtag() {
        return SQL_CREATE_HASHTAG;
    }

    public static String getSqlDeletePopupMemo() {
        return SQL_DELETE_POPUP_MEMO;
    }

    public static String getSqlInsertScreenOffMemo() {
        return SQL_INSERT_SCREEN_OFF_MEMO;
    }

    public static String getSqlInsertPopupMemo() {
        return SQL_INSERT_POPUP_MEMO;
    }

    /**
     * The view keeps only rows whose mdeSpaceId equals ''. Rows where it is NULL are excluded too,
     * because a comparison with NULL is never true in SQL.
     */
    public static String getSqlCreateMdeView() {
        return SQL_CREATE_MDE_VIEW;
    }

}
