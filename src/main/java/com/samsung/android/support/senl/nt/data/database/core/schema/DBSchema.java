/*
 * Holds the SQLite table and column names of the notes database as string constants, with one
 * nested interface per table, plus ready-made column lists for document queries. Constants
 * declared in an interface are implicitly public, static and final. Every value here is a
 * compile-time constant, so the compiler copies it into each class that reads it, and those
 * callers must be rebuilt after any change. A few private names at the top feed several
 * interfaces, which keeps shared names such as the UUID column identical across tables. The
 * projection strings at the end are built only from these constants, so query text follows the
 * column definitions.
 */
package com.samsung.android.support.senl.nt.data.database.core.schema;

import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * Final, with no methods and no instance fields; outside code reaches its names only through the
 * public nested interfaces.
 */
public final class DBSchema {

    private static final String CATEGORY_TABLE_NAME = "category";
    /**
     * Nested interfaces can read these private fields because nested types share the outer class's
     * private access. Each of the names from here through text_search backs one public TABLE_NAME
     * below.
     */
    private static final String CATEGORY_TREE_TABLE_NAME = "category_tree";
    private static final String CATEGORY_TREE_CLOSURE_TABLE_NAME = "category_tree_closure";
    private static final String CONTENT_TABLE_NAME = "content";
    private static final String DOCUMENT_TEMPLATE_TABLE_NAME = "document_template";
    private static final String RETRY_TABLE_NAME = "retry";
    private static final String STROKE_TABLE_NAME = "stroke";
    private static final String TEXT_SEARCH_TABLE_NAME = "text_search";

    /**
     * Shared value of the UUID column in eight interfaces: DocumentTemplate, CategoryTree,
     * Content, CoverCategory, CoverTemplate, DocumentPage, MappedDocument and Document. It is
     * upper case while most other columns are camelCase, and SQLite matches column names without
     * regard to case.
     */
    private static final String UUID_STRING = "UUID";

    /**
     * Inherits every column constant of TagList and hides only TABLE_NAME. AutoTagList.ID,
     * DISPLAY_NAME and the rest therefore resolve to the same column names, while
     * AutoTagList.TABLE_NAME names a separate table. Code that works on both tables only needs to
     * switch the table name.
     */
    public interface AutoTagList extends TagList {
        String TABLE_NAME = "auto_tag_list";
    }

    public interface TagList {
        String TABLE_NAME = "tag_list";
        /**
         * BaseColumns._ID is the platform's "_id" column name, the row identifier that Android's
         * CursorAdapter requires in a cursor.
         */
        String ID = BaseColumns._ID;
        String DISPLAY_NAME = "displayName";
        String NORMALIZE_NAME = "normalizeName";
        String DOC_UUID = "docUUID";
        String DOC_COUNT = "docCount";
    }

    /**
     * Names its document column sdocUUID, as Retry, TextSearch and StrokeSearch do. DocumentCover,
     * DocumentPage and OrganizedDocument use documentUUID instead, so a query spanning both groups
     * must take each table's own constant rather than assume one name.
     */
    public interface PageSearchInfo {
        String TABLE_NAME = "page_search_info";
        String ID = BaseColumns._ID;
        String DOCUMENT_UUID = "sdocUUID";
        String PAGE_UUID = "pageUuid";
        String PAGE_CONTENT_SOURCE = "contentSource";
        String SEARCH_SOURCE = "searchSource";
        String LAST_CONTENT_MODIFIED_AT = "lastContentModifiedAt";
        String LAST_SEARCH_MODIFIED_AT = "lastSearchModifiedAt";
        /**
         * "isDirty" is the same column name used by CategoryTree, Content, DocumentPage,
         * MappedDocument and Document. In a join, qualify it with the table name, as the
         * projections below do.
         */
        String IS_DIRTY = "isDirty";
    }

    /**
     * Fixes only the names of the retry table's columns; the values stored in STATE and VERSION
     * are not defined anywhere in this class.
     */
    public interface Retry {
        String TABLE_NAME = RETRY_TABLE_NAME;
        String ID = BaseColumns._ID;
        String STROKE_FILEPATH = "strokeFilePath";
        String SDOC_UUID = "sdocUUID";
        String STATE = "state";
        String VERSION = "version";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        /**
         * Unlike StrokeSearch and OrganizedDocument, this table has no recognizerDBVersion column,
         * only a recognitionCount.
         */
        String RECOGNITION_COUNT = "recognitionCount";

    }

    /**
     * Declares no ID constant, unlike most tables here. Code using these names can address a row
     * only through filePath or sdocUUID.
     */
    public interface TextSearch {
        String TABLE_NAME = TEXT_SEARCH_TABLE_NAME;
        String FILEPATH = "filePath";
        String SDOC_UUID = "sdocUUID";
        String STRIPPED_CONTENT = "strippedContent";
    }

    /**
     * Maps to the table "stroke", not to a name derived from the interface name.
     */
    public interface StrokeSearch {
        String TABLE_NAME = STROKE_TABLE_NAME;
        String ID = BaseColumns._ID;
        String TOP = "top";
        /**
         * LEFT, and RIGHT below, are SQLite keywords. Raw SQL that names these columns must quote
         * them, for example with backticks as the projections at the end of this class do.
         */
        String LEFT = "left";
        String BOTTOM = "bottom";
        String RIGHT = "right";
        String HAS_VISUALCUE = "hasVisualCue";
        String PAGE_UUID = "pageUuid";
        String PAGE_WIDTH = "pageWidth";
        String TEXT = "text";
        String FILEPATH = "filePath";
        String TYPE = "type";
        /**
         * Same column name as OrganizedDocument.RECOGNIZER_DB_VERSION; the two constants hold
         * identical text but belong to different tables.
         */
        String RECOGNIZER_DB_VERSION = "recognizerDBVersion";
        String ACTION_LINK_DATA = "actionLinkData";

        String SDOC_UUID = "sdocUUID";

    }

    /**
     * Mixes literal names with platform MediaStore names. A value taken from MediaStore is fixed
     * by the platform and cannot be renamed here.
     */
    public interface DocumentTemplate {
        String TABLE_NAME = DOCUMENT_TEMPLATE_TABLE_NAME;
        String ID = BaseColumns._ID;
        String UUID = UUID_STRING;
        /**
         * The literal "_data" is the same text as MediaStore's DATA column, which Content._DATA
         * reads from the platform constant.
         */
        String DATA = "_data";
        String CREATED_AT = "createdAt";
        String LAST_MODIFIED_AT = "lastModifiedAt";

        /**
         * Resolves to "mime_type". DISPLAY_NAME and SIZE below resolve to "_display_name" and
         * "_size", so these three columns carry a leading underscore or snake_case unlike the
         * camelCase literals beside them. TYPE is a separate column from MIME_TYPE.
         */
        String MIME_TYPE = MediaStore.Files.FileColumns.MIME_TYPE;
        String TYPE = "type";
        String TITLE = "title";
        String DISPLAY_NAME = MediaStore.Files.FileColumns.DISPLAY_NAME;
        String SIZE = MediaStore.Files.FileColumns.SIZE;
        String WIDTH = "width";
        String HEIGHT = "height";


    }

    /**
     * The closure table carries its own documentCount column, separate from any count stored on
     * CategoryTree. Only the column names are fixed here; the relation between rows lives in the
     * code that fills the table.
     */
    public interface CategoryTreeClosure {
        String TABLE_NAME = CATEGORY_TREE_CLOSURE_TABLE_NAME;
        String ANCESTOR = "ancestor";
        String DESCENDANT = "descendant";
        String DEPTH = "depth";
        String DOCUMENT_COUNT = "documentCount";
    }

    /**
     * Declares no BaseColumns._ID constant; its UUID and parentUUID columns are the identifiers
     * exposed here.
     */
    public interface CategoryTree {

        String TABLE_NAME = CATEGORY_TREE_TABLE_NAME;
        String UUID = UUID_STRING;
        String PATH = "path";
        /**
         * Holds another row's UUID value within the same table, so its text must match the UUID
         * column's format.
         */
        String PARENT_UUID = "parentUUID";
        String IS_DIRTY = "isDirty";
        String CREATED_AT = "createdAt";
        String SERVER_TIMESTAMP = "serverTimestamp";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        String DISPLAY_NAME = "displayName";
        String ORDER_BY = "orderBy";
        String DISPLAY_NAME_COLOR = "displayNameColor";
        String IS_DELETED = "isDeleted";
        String IS_SYNC_WITH_MS = "isSyncWithMS";
        /**
         * Snake_case, unlike the camelCase names beside it; Document.RECYCLE_BIN_TIME_MOVED uses
         * the identical text.
         */
        String RECYCLE_BIN_TIME_MOVED = "recycle_bin_time_moved";
    }

    /**
     * Content declares ID before TABLE_NAME, unlike most interfaces. Order inside an interface has
     * no effect on the values.
     */
    public interface Content {
        String ID = BaseColumns._ID;
        String TABLE_NAME = CONTENT_TABLE_NAME;
        String SDOC_UUID = "sdocUUID";
        String UUID = UUID_STRING;
        String FILEPATH = "filePath";
        String DISPLAY_NAME = "displayName";
        String SRCID = "srcID";
        String SIZE = "size";
        String CREATED_AT = "createdAt";
        /**
         * _DATA resolves to "_data" and DATA below is "data", two distinct columns whose names
         * differ only by the underscore. Picking the wrong constant reads or writes the other
         * column.
         */
        String _DATA = MediaStore.Files.FileColumns.DATA;
        String MIME_TYPE = MediaStore.Files.FileColumns.MIME_TYPE;
        String IS_DIRTY = "isDirty";
        String IS_DELETED = "isDeleted";
        String DATA = "data";
        String ACCOUNT_NAME = "accountName";
        String ACCOUNT_TYPE = "accountType";
        /**
         * Same column name as Document.CONTENT_SECURE_VERSION.
         */
        String CONTENT_SECURE_VERSION = "contentSecureVersion";
    }

    /**
     * MODIFIED_TIME and RECOGNIZED_LANGUAGE are snake_case, while DOCUMENT_UUID and
     * RECOGNIZER_DB_VERSION are camelCase. The exact spelling must be kept in SQL text.
     */
    public interface OrganizedDocument {
        String TABLE_NAME = "organized_document";
        String DOCUMENT_UUID = "documentUUID";
        String CONTENTS = "contents";
        String MODIFIED_TIME = "modified_time";
        String RECOGNIZED_LANGUAGE = "recognized_language";
        String RECOGNIZER_DB_VERSION = "recognizerDBVersion";
    }

    public interface DocumentCover {
        String TABLE_NAME = "document_cover";
        String DOCUMENT_UUID = "documentUUID";
        String TEMPLATE_UUID = "templateUUID";
        String CATEGORY_UUID = "categoryUUID";
        String TITLE = "title";
        /**
         * Snake_case like SUMMARY_ALIGNMENT, while the other columns of this table are camelCase.
         */
        String TITLE_ALIGNMENT = "title_alignment";
        String SUMMARY = "summary";
        String SUMMARY_ALIGNMENT = "summary_alignment";
        /**
         * Same column name as Document.BACKGROUND_COLOR. The cover-joined list projection renames
         * the cover's value to coverBackgroundColor, so both can appear in one cursor row without
         * a name clash.
         */
        String BACKGROUND_COLOR = "backgroundColor";
        /**
         * The constant is ENABLED, but the column text is "isEnabled". The cover-joined projection
         * exposes it as isCoverEnabled.
         */
        String ENABLED = "isEnabled";
        String CREATED_AT = "createdAt";
        String LAST_MODIFIED_AT = "lastModifiedAt";
    }

    /**
     * Holds a state column whose text is also Retry.STATE. The cover-joined list projection reads
     * a state column through the `documentCover` alias and exposes it as coverSuggestedState.
     */
    public interface SuggestedCover {
        String TABLE_NAME = "suggested_cover";
        String DOCUMENT_UUID = "documentUUID";
        String STATE = "state";
    }

    public interface CoverCategory {
        String TABLE_NAME = "cover_category";
        String UUID = UUID_STRING;
        String NAME = "name";
        /**
         * Snake_case column name among camelCase timestamp names.
         */
        String ICON_PATH = "icon_path";
        String CREATED_AT = "createdAt";
        String LAST_MODIFIED_AT = "lastModifiedAt";
    }

    public interface CoverTemplate {
        String TABLE_NAME = "cover_template";
        String UUID = UUID_STRING;
        /**
         * Same text as CategoryTree.PATH; the two constants belong to different tables.
         */
        String PATH = "path";
        String TYPE = "type";
        String CREATED_AT = "createdAt";
        String LAST_MODIFIED_AT = "lastModifiedAt";
    }

    public interface DocumentPage {
        String TABLE_NAME = "document_page";
        String ID = BaseColumns._ID;
        String UUID = UUID_STRING;
        String DOCUMENT_UUID = "documentUUID";
        /**
         * INDEX is an SQL keyword. Any query that names this column must quote it, for example
         * `index`, or SQLite rejects the statement.
         */
        String INDEX = "index";
        String FAVORITE = "favorite";
        String IS_DIRTY = "isDirty";
        String IS_DELETED = "isDeleted";
    }

    public interface MappedDocument {
        String TABLE_NAME = "mapped_document";
        String ID = BaseColumns._ID;
        String UUID = UUID_STRING;
        /**
         * mappedUUID holds a second UUID beside this row's own UUID column. The shown code does
         * not define how the two relate.
         */
        String MAPPED_UUID = "mappedUUID";
        String MAPPED_AT = "mappedAt";
        String CONVERTED = "converted";
        String IS_DIRTY = "isDirty";
        String IS_DELETED = "isDeleted";
    }

    public interface Document {
        /**
         * The document table is named "sdoc", not "document". TABLE_NAME is what the projections
         * below prefix each column with.
         */
        String TABLE_NAME = "sdoc";
        String ID = BaseColumns._ID;
        String UUID = DBSchema.UUID_STRING;
        String STROKE_UUID = "strokeUUID";
        /**
         * strokeRatio is included in MAIN_LIST_PROJECTION but not in the cover-joined list
         * projection.
         */
        String STROKE_RATIO = "strokeRatio";
        String CONTENT_UUID = "contentUUID";
        String VR_UUID = "vrUUID";
        String IS_DIRTY = "isDirty";
        String IS_DELETED = "isDeleted";
        String IS_LOCK = "isLock";
        String IS_SAVING = "isSaving";
        String IS_FAVORITE = "isFavorite";
        String FILEPATH = "filePath";

        String TITLE = "title";
        String RECOMMENDED_TITLE = "recommendedTitle";
        String CONTENT = "content";
        String STRIPPED_CONTENT = "strippedContent";
        String DISPLAY_CONTENT = "displayContent";
        String DISPLAY_TITLE = "displayTitle";
        String SECOND_CONTENT_TYPE = "secondContentType";
        String FIRST_CONTENT_TYPE = "firstContentType";
        String SAVE_TYPE = "saveType";
        String CATEGORY_UUID = "categoryUUID";
        String CREATED_AT = "createdAt";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        /**
         * Identical text to CategoryTree.RECYCLE_BIN_TIME_MOVED. The projections qualify it with
         * `sdoc` so a join with the category tree stays unambiguous.
         */
        String RECYCLE_BIN_TIME_MOVED = "recycle_bin_time_moved";
        String REMINDER_REQUEST_CODE = "reminderRequestCode";
        String REMINDER_TRIGGER_TIME = "reminderTriggerTime";
        String CONTENT_SECURE_VERSION = "contentSecureVersion";
        String SIZE = "size";
        /**
         * The column text is "firstOpendAt". The cover-joined list projection exposes it under the
         * alias firstOpenedAt, while MAIN_LIST_PROJECTION keeps firstOpendAt. A cursor reader must
         * look it up by the name that matches the projection it queried with.
         */
        String FIRST_OPEND_AT = "firstOpendAt";
        String LAST_OPENED_AT = "lastOpenedAt";
        String SECOND_OPENED_AT = "secondOpenedAt";
        String IMPORTED_AT = "importedAt";
        String RECOMMENDED_AT = "recommendedAt";
        String LAST_MAPPED_AT = "lastMappedAt";
        String MDE_SPACE_ID = "mdeSpaceId";
        String MDE_ITEM_ID = "mdeItemId";
        String MDE_EXTRA = "mdeExtra";
        String MDE_GROUP_ID = "mdeGroupId";
        String MDE_OWNER_ID = "mdeOwnerId";
        String FIRST_HANDWRITING_HEIGHT = "firstHandwritingHeight";
        String DELETE_RECOMMENDED = "deleteRecommended";
        String LOCK_ACCOUNT_GUID = "lockAccountGuid";
        String ABSOLUTE_PATH = "absolutePath";
        String BACKGROUND_COLOR = "backgroundColor";
        String BACKGROUND_COLOR_INVERTED = "backgroundColorInverted";
        String NOTENAME = "noteName";
        String MS_SYNC_ACCOUNT_ID = "msSyncAccountId";
        String MS_SYNC_DOCUMENT_UUID = "msSyncDocumentUuid";
        String MS_LAST_SYNC_TIME = "msLastSyncTime";
        /**
         * The text "categoryserverTimestamp" differs from SERVER_TIMESTAMP's "serverTimestamp"
         * below. CATEGORY_IS_DIRTY likewise differs from IS_DIRTY, so these are separate columns
         * and must be spelled exactly.
         */
        String CATEGORY_SERVER_TIMESTAMP = "categoryserverTimestamp";
        String CATEGORY_IS_DIRTY = "categoryisDirty";
        String SERVER_TIMESTAMP = "serverTimestamp";
        String CORRUPTED = "corrupted";
        /**
         * Same column names as Content.ACCOUNT_NAME and Content.ACCOUNT_TYPE.
         */
        String ACCOUNT_NAME = "accountName";
        String ACCOUNT_TYPE = "accountType";
        String PAGE_MODE = "pageMode";
    }

    /**
     * Each projection qualifies columns as `sdoc`.`column`. That keeps them unambiguous when sdoc
     * is joined with tables that share names such as UUID, isDirty or isDeleted. Each column is
     * aliased back to its bare name, so cursor lookups that use the Document constants still find
     * it.
     */
    public interface DocumentProjection {
        /**
         * `sdoc`.* returns every column of the sdoc table and nothing from joined tables. If a
         * joined table also has a UUID column, only sdoc's appears in the result.
         */
        String ALL_PROJECTION = "`" + Document.TABLE_NAME + "`.*";
        // Main list columns of a document joined with its cover (aliased as `documentCover`)
        String MAIN_LIST_DOCUMENT_PROJECTION = "`" + Document.TABLE_NAME + "`.`" + Document.UUID + "` AS `" +
                Document.UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_DELETED + "` AS `" +
                Document.IS_DELETED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_DIRTY + "` AS `" +
                Document.IS_DIRTY + "`, " +
                "substr(" + "`" + Document.TABLE_NAME + "`.`" + Document.TITLE + "`, 1, 300)" + " AS `" + Document.TITLE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.RECOMMENDED_TITLE + "` AS `" +
                Document.RECOMMENDED_TITLE + "`, " +
                "substr(" + "`" + Document.TABLE_NAME + "`.`" + Document.CONTENT + "`, 1, 300)" + " AS `" + Document.CONTENT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.DISPLAY_CONTENT + "` AS `" +
                Document.DISPLAY_CONTENT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CREATED_AT + "` AS `" +
                Document.CREATED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.LAST_MODIFIED_AT + "` AS `" +
                Document.LAST_MODIFIED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.VR_UUID + "` AS `" +
                Document.VR_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CONTENT_UUID + "` AS `" +
                Document.CONTENT_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FIRST_CONTENT_TYPE + "` AS `" +
                Document.FIRST_CONTENT_TYPE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.SECOND_CONTENT_TYPE + "` AS `" +
                Document.SECOND_CONTENT_TYPE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.STROKE_UUID + "` AS `" +
                Document.STROKE_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CATEGORY_UUID + "` AS `" +
                Document.CATEGORY_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FILEPATH + "` AS `" +
                Document.FILEPATH + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_FAVORITE + "` AS `" +
                Document.IS_FAVORITE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_LOCK + "` AS `" +
                Document.IS_LOCK + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.RECYCLE_BIN_TIME_MOVED + "` AS `" +
                Document.RECYCLE_BIN_TIME_MOVED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FIRST_OPEND_AT + "` AS `" +
                "firstOpenedAt" + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_SPACE_ID + "` AS `" +
                Document.MDE_SPACE_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_ITEM_ID + "` AS `" +
                Document.MDE_ITEM_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_GROUP_ID + "` AS `" +
                Document.MDE_GROUP_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_OWNER_ID + "` AS `" +
                Document.MDE_OWNER_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.ABSOLUTE_PATH + "` AS `" +
                Document.ABSOLUTE_PATH + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.BACKGROUND_COLOR + "` AS `" +
                Document.BACKGROUND_COLOR + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.BACKGROUND_COLOR_INVERTED + "` AS `" +
                Document.BACKGROUND_COLOR_INVERTED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CORRUPTED + "` AS `" +
                Document.CORRUPTED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.PAGE_MODE + "` AS `" +
                Document.PAGE_MODE + "`, " +
                "`documentCover`.`" + DocumentCover.TEMPLATE_UUID + "` AS `coverTemplateUUID`, " +
                "`documentCover`.`" + DocumentCover.CATEGORY_UUID + "` AS `coverCategoryUUID`, " +
                "`documentCover`.`" + DocumentCover.SUMMARY + "` AS `coverSummary`, " +
                "`documentCover`.`" + DocumentCover.SUMMARY_ALIGNMENT + "` AS `coverSummaryAlignment`, " +
                "`documentCover`.`" + DocumentCover.CATEGORY_UUID + "` AS `coverCategoryUUID`, " +
                "`documentCover`.`" + DocumentCover.BACKGROUND_COLOR + "` AS `coverBackgroundColor`, " +
                "`documentCover`.`" + DocumentCover.ENABLED + "` AS `isCoverEnabled`, " +
                "`documentCover`.`" + SuggestedCover.STATE + "` AS `coverSuggestedState`";

        /**
         * Reads only from sdoc, so unlike the cover-joined list projection above it needs no table
         * aliased as `documentCover` in the query. It also adds _id, which that projection lacks.
         * Title and content are cut with SQLite's 1-based substr: a 1,000-character title returns
         * characters 1 to 300 under the alias title, a 120-character title returns unchanged, and
         * NULL stays NULL.
         */
        String MAIN_LIST_PROJECTION = "`" + Document.TABLE_NAME + "`.`" + Document.ID + "` AS `" +
                Document.ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.UUID + "` AS `" +
                Document.UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_DELETED + "` AS `" +
                Document.IS_DELETED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_DIRTY + "` AS `" +
                Document.IS_DIRTY + "`, " +
                "substr(" + "`" + Document.TABLE_NAME + "`.`" + Document.TITLE + "`, 1, 300)" + " AS `" + Document.TITLE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.RECOMMENDED_TITLE + "` AS `" +
                Document.RECOMMENDED_TITLE + "`, " +
                "substr(" + "`" + Document.TABLE_NAME + "`.`" + Document.CONTENT + "`, 1, 300)" + " AS `" + Document.CONTENT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.DISPLAY_CONTENT + "` AS `" +
                Document.DISPLAY_CONTENT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CREATED_AT + "` AS `" +
                Document.CREATED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.LAST_MODIFIED_AT + "` AS `" +
                Document.LAST_MODIFIED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.VR_UUID + "` AS `" +
                Document.VR_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CONTENT_UUID + "` AS `" +
                Document.CONTENT_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FIRST_CONTENT_TYPE + "` AS `" +
                Document.FIRST_CONTENT_TYPE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.SECOND_CONTENT_TYPE + "` AS `" +
                Document.SECOND_CONTENT_TYPE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.STROKE_UUID + "` AS `" +
                Document.STROKE_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.STROKE_RATIO + "` AS `" +
                Document.STROKE_RATIO + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CATEGORY_UUID + "` AS `" +
                Document.CATEGORY_UUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FILEPATH + "` AS `" +
                Document.FILEPATH + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_FAVORITE + "` AS `" +
                Document.IS_FAVORITE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_LOCK + "` AS `" +
                Document.IS_LOCK + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_SAVING + "` AS `" +
                Document.IS_SAVING + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.REMINDER_TRIGGER_TIME + "` AS `" +
                Document.REMINDER_TRIGGER_TIME + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.REMINDER_REQUEST_CODE + "` AS `" +
                Document.REMINDER_REQUEST_CODE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.RECYCLE_BIN_TIME_MOVED + "` AS `" +
                Document.RECYCLE_BIN_TIME_MOVED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CONTENT_SECURE_VERSION + "` AS `" +
                Document.CONTENT_SECURE_VERSION + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.SIZE + "` AS `" +
                Document.SIZE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.DISPLAY_TITLE + "` AS `" +
                Document.DISPLAY_TITLE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.SAVE_TYPE + "` AS `" +
                Document.SAVE_TYPE + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FIRST_OPEND_AT + "` AS `" +
                Document.FIRST_OPEND_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.SECOND_OPENED_AT + "` AS `" +
                Document.SECOND_OPENED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.LAST_OPENED_AT + "` AS `" +
                Document.LAST_OPENED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IMPORTED_AT + "` AS `" +
                Document.IMPORTED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.RECOMMENDED_AT + "` AS `" +
                Document.RECOMMENDED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.LAST_MAPPED_AT + "` AS `" +
                Document.LAST_MAPPED_AT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_SPACE_ID + "` AS `" +
                Document.MDE_SPACE_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_ITEM_ID + "` AS `" +
                Document.MDE_ITEM_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_EXTRA + "` AS `" +
                Document.MDE_EXTRA + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_GROUP_ID + "` AS `" +
                Document.MDE_GROUP_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.MDE_OWNER_ID + "` AS `" +
                Document.MDE_OWNER_ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.FIRST_HANDWRITING_HEIGHT + "` AS `" +
                Document.FIRST_HANDWRITING_HEIGHT + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.DELETE_RECOMMENDED + "` AS `" +
                Document.DELETE_RECOMMENDED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.ABSOLUTE_PATH + "` AS `" +
                Document.ABSOLUTE_PATH + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.BACKGROUND_COLOR + "` AS `" +
                Document.BACKGROUND_COLOR + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.BACKGROUND_COLOR_INVERTED + "` AS `" +
                Document.BACKGROUND_COLOR_INVERTED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.LOCK_ACCOUNT_GUID + "` AS `" +
                Document.LOCK_ACCOUNT_GUID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.CORRUPTED + "` AS `" +
                Document.CORRUPTED + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.PAGE_MODE + "` AS `" +
                Document.PAGE_MODE + "`";

        /**
         * Selects only _id and isLock, so each cursor row carries just the row id and the lock
         * flag. A caller that needs any other column must use a wider projection.
         */
        String SDOC_COUNT_PROJECTION = "`" + Document.TABLE_NAME + "`.`" + Document.ID + "` AS `" +
                Document.ID + "`, " +
                "`" + Document.TABLE_NAME + "`.`" + Document.IS_LOCK + "` AS `" +
                Document.IS_LOCK + "`";
    }
}
