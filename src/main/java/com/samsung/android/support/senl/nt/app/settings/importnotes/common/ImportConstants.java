/*
 * Shared keys and numeric codes for the import screens: Intent and argument keys, a size limit
 * with its unit, task types, data item types and category types.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common;

public class ImportConstants {
    public static final String KEY_TYPE = "import_type";
    public static final String KEY_ACCOUNT_NAME = "account_name";
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final long MB = 1024 * 1024;
    public static final String LIMIT_DATA_UNIT = "MB";
    public static final int LIMIT_DOWNLOAD_AVAILABLE_SIZE = 100; // 100 MB
    public static final int TASK_TYPE_MEMO = 200;
    public static final int TASK_TYPE_SCRAPBOOK = 201;

    public static final int DATA_TYPE_IMPORT_ITEM = 1;
    public static final int DATA_TYPE_MEMO_METADATA_ITEM = 2;

    public static final int CATEGORY_TYPE_ALL_NOTE = 11;
    public static final int CATEGORY_TYPE_UNCATEGORISED = 12;
    public static final int CATEGORY_TYPE_USER = 13;

}
