/*
 * Names the tables and columns of the older notes database as string constants, with one nested
 * interface per table. SDocDBSQL builds its CREATE, INSERT and DELETE statements and the vsdoc
 * view from these values, so changing a value changes the column names that SQL creates and
 * matches against. Shared names such as isDeleted, isDirty and lastModifiedAt repeat across
 * tables. Each table name comes from a private constant above.
 */
package com.samsung.android.support.senl.nt.data.common.legacy;

import android.provider.BaseColumns;

/**
 * column definition
 */
public class OldDBSchema {
    // Don't modify these variables manually
    private static final String UUID_STRING = "UUID";
    /**
     * Table names stay private and are reached only through each interface's TABLE_NAME.
     */
    private static final String RETRY_TABLE_NAME = "retry";
    private static final String STROKE_TABLE_NAME = "stroke";
    private static final String CATEGORY_TABLE_NAME = "category";
    private static final String CONTENT_TABLE_NAME = "content";
    private static final String SDOC_TABLE_NAME = "sdoc";
    private static final String HASHTAG_TABLE_NAME = "hashtag";
    private static final String HASHTAG_CONTENT_TABLE_NAME = "hashtagContent";

    /**
     * Columns of the hashtag-to-sdoc link table; SQL_CREATE_HASHTAG_CONTENT in SDocDBSQL gives
     * them their types and defaults.
     */
    public interface HashTagContent {
        String TABLE_NAME = HASHTAG_CONTENT_TABLE_NAME;
        /**
         * BaseColumns._ID resolves to "_id", the same literal SDocDBSQL writes directly for the
         * retry table's key.
         */
        String ID = BaseColumns._ID;
        String HASHTAG_UUID = "hashtagUUID";
        String SDOC_UUID = "sdocUUID";
        String EXTRA_INFO = "extraInfo";
        String IS_DELETED = "isDeleted";
        String IS_DIRTY = "isDirty";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        String SERVER_TIMESTAMP = "serverTimestamp";
        String IS_SYNC_FAILED = "isSyncFailed";
    }

    /**
     * Hashtag table columns; UUID is the value HashTagContent.HASHTAG_UUID stores, and SDocDBSQL
     * declares it UNIQUE.
     */
    public interface HashTag {
        String TABLE_NAME = HASHTAG_TABLE_NAME;
        String ID = BaseColumns._ID;
        String UUID = UUID_STRING;
        String NAME = "name";
        String EXTRA_INFO = "extraInfo";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        String IS_DELETED = "isDeleted";
        String IS_DIRTY = "isDirty";
        String SERVER_TIMESTAMP = "serverTimestamp";
    }

    /**
     * Retry table columns, pairing an sdoc UUID and a stroke file path with a state and a
     * recognition count.
     */
    public interface Retry {
        String TABLE_NAME = RETRY_TABLE_NAME;
        String ID = BaseColumns._ID;
        String SDOC_UUID = "sdocUUID";
        String STROKE_FILEPATH = "strokeFilePath";
        String STATE = "state";
        String RECOGNITION_COUNT = "recognitionCount";
        String LAST_MODIFIED_AT = "lastModifiedAt";
    }

    /**
     * Stroke search columns: text with left, top, right and bottom bounds and a page width,
     * alongside a file path and an sdoc UUID.
     */
    public interface StrokeSearch {
        String TABLE_NAME = STROKE_TABLE_NAME;
        String ID = BaseColumns._ID;
        String FILEPATH = "filePath";
        String SDOC_UUID = "sdocUUID";
        String LEFT = "left";
        String TOP = "top";
        String RIGHT = "right";
        String BOTTOM = "bottom";
        String TEXT = "text";
        String PAGE_WIDTH = "pageWidth";
    }

    /**
     * Category columns; SDocDBSQL deletes and inserts predefined rows using UUID, predefine,
     * orderBy, lastModifiedAt and displayName.
     */
    public interface Category {
        /*category*/
        String TABLE_NAME = CATEGORY_TABLE_NAME;

        String ID = BaseColumns._ID;
        String UUID = UUID_STRING;
        String DISPLAY_NAME = "displayName";
        String DISPLAY_NAME_COLOR = "displayNameColor";
        String ORDER_BY = "orderBy";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        String PREDEFINE = "predefine";
        String SERVER_TIMESTAMP = "serverTimestamp";
        String IS_DELETED = "isDeleted";
        String IS_DIRTY = "isDirty";
    }

    /**
     * UUID here is the literal "UUID", equal to UUID_STRING; _data and data are two separate
     * column names.
     */
    public interface Content {
        String TABLE_NAME = CONTENT_TABLE_NAME;
        /* content */
        String ID = BaseColumns._ID;
        String SDOC_UUID = "sdocUUID";
        String CONTENT_SECURE_VERSION = "contentSecureVersion";
        String UUID = "UUID";
        String _DATA = "_data";
        String FILEPATH = "filePath";
        String DATA = "data";
        String MIME_TYPE = "mime_type";
        String IS_DIRTY = "isDirty";
        String IS_DELETED = "isDeleted";
        String SRCID = "srcID";
        String DISPLAY_NAME = "displayName";
    }

    /**
     * The sdoc columns have no ID entry and rows are named by UUID; MDE_SPACE_ID is the column the
     * vsdoc view filters on.
     */
    public interface SDoc {
        String TABLE_NAME = SDOC_TABLE_NAME;
        /* sdoc */
        String UUID = OldDBSchema.UUID_STRING;
        String TITLE = "title";
        String CONTENT = "content";
        String SIZE = "size";

        String FILEPATH = "filePath";
        String CATEGORY_UUID = "categoryUUID";
        String STROKE_RATIO = "strokeRatio";
        String STROKE_UUID = "strokeUUID";
        String SAVE_TYPE = "saveType";
        String RECYCLE_BIN_TIME_MOVED = "recycle_bin_time_moved";
        String REMINDER_REQUEST_CODE = "reminderRequestCode";
        String REMINDER_TRIGGER_TIME = "reminderTriggerTime";
        String IMPORTED_AT = "importedAt";

        String IS_DELETED = "isDeleted";
        String IS_SAVING = "isSaving";
        String IS_LOCK = "isLock";

        String FIRST_OPEND_AT = "firstOpendAt";
        String SECOND_OPENED_AT = "secondOpenedAt";

        String DISPLAY_TITLE = "displayTitle";
        String FIRST_HANDWRITING_HEIGHT = "firstHandwritingHeight";
        String FIRST_CONTENT_TYPE = "firstContentType";
        String SECOND_CONTENT_TYPE = "secondContentType";

        String RECOMMENDED_AT = "recommendedAt";

        String CONTENT_SECURE_VERSION = "contentSecureVersion";
        String LAST_OPENED_AT = "lastOpenedAt";
        String DISPLAY_CONTENT = "displayContent";
        String STRIPPED_CONTENT = "strippedContent";
        String DELETE_RECOMMENDED = "deleteRecommended";

        String MDE_SPACE_ID = "mdeSpaceId";
        String MDE_OWNER_ID = "mdeOwnerId";
        String MDE_GROUP_ID = "mdeGroupId";
        String MDE_ITEM_ID = "mdeItemId";
        String MDE_EXTRA = "mdeExtra";
    }
}
