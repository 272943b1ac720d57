/*
 * Two separate code sets share the same small values. ITEM_TYPE_* marks whether a list entry is a
 * folder or a file, and REQUEST_* are request codes, so values from the two sets must not be
 * compared with each other.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.common;

public class ImportFolderConstants {

    public static final int ITEM_TYPE_FOLDER = 0X001;
    public static final int ITEM_TYPE_FILE = 0X002;

    public static final int REQUEST_ACCOUNT_PICKER = 0x001;
    public static final int REQUEST_AUTHORIZATION = 0x002;

    public static final int REQUEST_IMPORT_SNOTE_LOCAL = 0x003;
    public static final int REQUEST_IMPORT_SDOCX_CLOUD = 0x004;
}
