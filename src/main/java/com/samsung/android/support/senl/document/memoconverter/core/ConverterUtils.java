/*
 * Holds the shared constants and small string helpers for memo conversion. It has column-name
 * interfaces for the memo, category, file, sync-state and search tables, projection arrays built
 * from them, and flag and mode values. Static helpers split file paths into folder, title and
 * relative parts, and turn plain-text newlines into paragraph breaks. The table interfaces extend
 * Tbl_Base, so each one inherits the shared identity, deletion, dirty and sync column names. The
 * *Table interfaces re-expose those names under the aliases the projection arrays use.
 */
package com.samsung.android.support.senl.document.memoconverter.core;

import android.os.Build;

public final class ConverterUtils {

    private static final String TAG = "ConverterUtils";

    public static final int NO = 0;
    public static final int YES = 1;
    public static final int DB_VERSION = 10;
    public static final String UUID_NONE = "";

    public static final String MIME_TYPE_UNKNOWN = "application/octet-stream";

    public static final String MIME_TYPE_AUDIO_ALL = "audio/*";
    public static final String MIME_TYPE_AUDIO_MP4 = "audio/mp4";
    public static final String MIME_TYPE_MP4 = "audio/mp4";

    public static final int CONVERT_MODE_NORMAL = 0;
    public static final int CONVERT_MODE_REPLACE = 1;
    public static final int CONVERT_MODE_RENAME = 2;

    /**
     * Column names inherited by every table interface that extends it; here MIME_TYPE_ONE and
     * MIME_TYPE_ALL hold the same string.
     */
    public interface Tbl_Base {
        String TABLE_NAME = "_base";
        String ID = "_id";
        String UUID = "UUID";
        String lower = "uuid";
        String IS_DELETED = "isDeleted";
        String IS_DIRTY = "isDirty";
        String SYNC1 = "sync1";
        String SYNC2 = "sync2";
        String MIME_TYPE_ONE = "application/vnd.samsung.memo";
        String MIME_TYPE_ALL = "application/vnd.samsung.memo";
        String IS_NEED_UPSYNC = "isNeedUpsync";
        String SKIP_DIRTY_SET = "v_skipDirtySet";
        String SKIP_SYNC1_SET = "v_skipSync1Set";
        String ACCOUNT_NAME = "accountName";
        String ACCOUNT_TYPE = "accountType";
    }

    /**
     * Names redeclared here, such as TABLE_NAME and the MIME types, hide the Tbl_Base values, so
     * Tbl_Memo.TABLE_NAME is "memo" while UUID still resolves to the Tbl_Base value "UUID".
     */
    public interface Tbl_Memo extends Tbl_Base {
        String TABLE_NAME = "memo";
        String MIME_TYPE_ONE = "vnd.android.cursor.item/vnd.samsung.memo";
        String MIME_TYPE_ALL = "vnd.android.cursor.dir/vnd.samsung.memo";
        String TITLE = "title";
        String CONTENT = "content";
        String CREATED_AT = "createdAt";
        String LAST_MODIFIED_AT = "lastModifiedAt";
        String IS_FAVORITE = "isFavorite";
        String PHONE_NUM = "_phoneNum";
        String CATEGORY_UUID = "categoryUUID";
        String VR_FILE_UUID = "vrfileUUID";
        String XML_CONTENT = "xmlContent";
        String DISPLAY_CONTENT = "display_Content";
        String STRIPPED_CONTENT = "strippedContent";
        String VR_FILE_lower = "vrfileuuid";
        String DATA = "_data";
    }

    public interface Tbl_Category extends Tbl_Base {
        String TABLE_NAME = "category";
        String MIME_TYPE_ONE = "vnd.android.cursor.item/vnd.samsung.memo.category";
        String MIME_TYPE_ALL = "vnd.android.cursor.dir/vnd.samsung.memo.category";
        String DISPLAY_NAME = "_display_name";
        String ORDER_BY = "orderBy";
    }

    public interface Tbl_File extends Tbl_Base {
        String TABLE_NAME = "file";
        String MIME_TYPE_ONE = "vnd.android.cursor.item/vnd.samsung.memo.file";
        String MIME_TYPE_ALL = "vnd.android.cursor.dir/vnd.samsung.memo.file";
        String MEMO_UUID = "memoUUID";
        String MIME_TYPE = "mime_type";
        String DISPLAY_NAME = "_display_name";
        String SIZE = "_size";
        String ORIENTATION = "orientation";
        String DATA = "_data";
        String IN_SRCURI = "_srcUri";
    }

    public interface Tbl_SyncState {
        String TABLE_NAME = "_sync_state";
        String ID = "_id";
        String ACCOUNT_NAME = "accountName";
        String ACCOUNT_TYPE = "accountType";
        String DATA = "data";
    }

    public interface Tbl_Search {
        String TABLE_NAME = "search";
        String MIME_TYPE_ALL = "vnd.android.cursor.dir/vnd.samsung.memo";
    }

    /**
     * Each alias resolves at compile time to the same string as its Tbl_Category or Tbl_Base
     * source; DELETED, DIRTY, SYNC1 and SYNC2 repeat those literals directly.
     */
    public interface CategoryTable {
        String ID = "_id";
        String UUID = Tbl_Category.UUID;
        String DISPLAY_NAME = Tbl_Category.DISPLAY_NAME;
        String ORDERBY = Tbl_Category.ORDER_BY;
        String DELETED = "isDeleted";
        String DIRTY = "isDirty";
        String SYNC1 = "sync1";
        String SYNC2 = "sync2";
        String ACCOUNT_NAME = Tbl_Category.ACCOUNT_NAME;
        String ACCOUNT_TYPE = Tbl_Category.ACCOUNT_TYPE;
    }

    /**
     * The array order fixes the cursor column indexes for a category query; ID is left out.
     */
    public static final String[] CATEGORY_COLUMNS = {
            CategoryTable.UUID,
            CategoryTable.ORDERBY,
            CategoryTable.SYNC1,
            CategoryTable.SYNC2,
            CategoryTable.DISPLAY_NAME,
            CategoryTable.ACCOUNT_NAME,
            CategoryTable.ACCOUNT_TYPE,
    };

    public interface FileTable {
        String ID = "_id";
        String UUID = Tbl_File.UUID;
        String MEMOUUID = Tbl_File.MEMO_UUID;
        String MIME_TYPE = Tbl_File.MIME_TYPE;
        String SIZE = Tbl_File.SIZE;
        String ORIENTATION = Tbl_File.ORIENTATION;
        String DATA = Tbl_File.DATA;
        String DISPLAY_NAME = Tbl_File.DISPLAY_NAME;
        String SYNC1 = "sync1";
        String DELETED = "isDeleted";
        String DIRTY = "isDirty";
        String SRCURI = Tbl_File.IN_SRCURI;
        String ACCOUNT_NAME = Tbl_File.ACCOUNT_NAME;
        String ACCOUNT_TYPE = Tbl_File.ACCOUNT_TYPE;
    }

    /**
     * Leaves out the ID, deletion, dirty, source-URI and account columns that FileTable also
     * names.
     */
    public static final String[] FILE_COLUMNS = {FileTable.UUID, FileTable.MEMOUUID,
        FileTable.MIME_TYPE, FileTable.DISPLAY_NAME, FileTable.SIZE, FileTable.ORIENTATION,
        FileTable.DATA, FileTable.SYNC1,
    };

    public interface MemoTable {
        String ID = "_id";
        String UUID = Tbl_Memo.UUID;
        String TITLE = Tbl_Memo.TITLE;
        String CONTENT = Tbl_Memo.CONTENT;
        String CREATED_TIMESTAMP = Tbl_Memo.CREATED_AT;
        String MODIFIED_TIMESTAMP = Tbl_Memo.LAST_MODIFIED_AT;
        String DELETED = "isDeleted";
        String DIRTY = "isDirty";
        String CATEGORY_UUID = Tbl_Memo.CATEGORY_UUID;
        String SYNC1 = "sync1";
        String SYNC2 = "sync2";
        String VRFILEUUID_MEMO = Tbl_Memo.VR_FILE_UUID;
        /**
         * The same voice-file column under the lowercase spelling from Tbl_Memo.VR_FILE_lower,
         * beside the mixed-case VRFILEUUID_MEMO.
         */
        String VRFILEUUID_SYNCADAPTER = Tbl_Memo.VR_FILE_lower;
        String ACCOUNT_NAME = Tbl_Memo.ACCOUNT_NAME;
        String ACCOUNT_TYPE = Tbl_Memo.ACCOUNT_TYPE;
        String DATA = Tbl_Memo.DATA;
        String XML_CONTENT = Tbl_Memo.XML_CONTENT;
        String DISPLAY_CONTENT = Tbl_Memo.DISPLAY_CONTENT;
        String STRIPPED_CONTENT = Tbl_Memo.STRIPPED_CONTENT;
        String FAVORITE = Tbl_Memo.IS_FAVORITE;
    }

    public static final String[] MEMO_COLUMNS = {
            MemoTable.UUID,
            MemoTable.CREATED_TIMESTAMP,
            MemoTable.CATEGORY_UUID,
            MemoTable.TITLE,
            MemoTable.CONTENT,
            MemoTable.STRIPPED_CONTENT,
            MemoTable.DATA,
            MemoTable.MODIFIED_TIMESTAMP,
            MemoTable.ACCOUNT_NAME,
            MemoTable.ACCOUNT_TYPE,
            MemoTable.SYNC2,
            MemoTable.SYNC1,
    };

    public static final String[] MEMO_COLUMNS_SEC = {
            MemoTable.XML_CONTENT,
            MemoTable.DISPLAY_CONTENT,
            MemoTable.FAVORITE,
    };

    /**
     * Plain literals not drawn from the table interfaces; only title, createdAt, lastModifiedAt
     * and content match Tbl_Memo names.
     */
    public static final String[] ETC_MEMO_COLUMNS = {
            "title",
            "createdAt",
            "lastModifiedAt",
            "category",
            "content",
            "voice",
            "folderUuid",
    };

    /**
     * Matches Build.MODEL by substring, so any model string that contains one of the five codes
     * returns true, including longer names that embed it.
     */
    public static boolean isMondrianOrPicassoInProduction() {
        String model = Build.MODEL;
        return model.contains("T320") || model.contains("T321") || model.contains("T325")
                || model.contains("T520") || model.contains("T525");
    }

    /**
     * Keeps everything up to and including the last slash, so "a/b/c.txt" gives "a/b/". With no
     * slash, lastIndexOf returns -1 and substring(0, 0) yields an empty string.
     */
    public static String getFolderPath(String path) {
        final int length = path.lastIndexOf("/");
        return path.substring(0, length + 1);
    }

    /**
     * Takes the name between the last slash and the last dot and turns colons into underscores, so
     * "/d/my:note.snb" gives "my_note". Falls back to "tmp" when there is no slash or the last dot
     * comes before it, as in "/a.b/c". For "/d/.snb" the result is empty.
     */
    public static String getTitle(String path) {
        String title = "tmp";
        final int start = path.lastIndexOf("/");
        final int end = path.lastIndexOf(".");
        if (start >= 0 && end > start) {
            title = path.substring(start + 1, end);
            title = title.replace(":", "_");
        }
        return title;
    }

    /**
     * Works like getTitle but cuts at the last underscore and keeps colons, so "/d/note_1.snb"
     * gives "note". Returns "tmp" when there is no slash or no underscore after it.
     */
    public static String getLockedMemoTitle(String path) {
        String title = "tmp";
        final int start = path.lastIndexOf("/");
        final int end = path.lastIndexOf("_");
        if (start >= 0 && end > start) {
            title = path.substring(start + 1, end);
        }
        return title;
    }

    /**
     * A null path gives UUID_NONE. Otherwise everything up to and including the first "memo" is
     * dropped, so "/sdcard/memo/a.snb" becomes "/a.snb". The first match counts even inside a
     * longer word: "/memos/x" gives "s/x". A path without "memo" comes back unchanged.
     */
    public static String getRelativePath(String path) {
        if(path == null) {
            return UUID_NONE;
        }
        final String basePath = "memo";
        final int start = path.indexOf(basePath);
        if(start != -1) {
            path = path.substring(start + basePath.length());
        }
        return path;
    }

    /**
     * Each '\n' becomes "</p><p>", closing one paragraph and opening the next, and each '\r' is
     * dropped, so "a\r\nb" gives "a</p><p>b". The outer <p> and </p> are not added here.
     */
    public static StringBuilder handleNewLines(String inputBuilder) {
        StringBuilder inputStringBuilder = new StringBuilder();
        for(int inp=0; inp <inputBuilder.length(); inp++) {
            switch(inputBuilder.charAt(inp)) {
                case '\n':
                    inputStringBuilder.append("</p><p>");
                    break;
                case '\r':
                    inputStringBuilder.append("");
                    break;
                default:
                    inputStringBuilder.append(inputBuilder.charAt(inp));
                    break;
            }
        }
        return inputStringBuilder;
    }

}
