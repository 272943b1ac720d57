/*
 * Extra keys, component names, request codes and mode values shared by the add-on launch code.
 * Both activity class names are reached through the add-ons package named here. The StartMode
 * values are the cases that AddonsComposerBuilder switches on.
 */
package com.samsung.android.support.senl.nt.app.addons;

public class AddonsConstants {
    static final String ADDONS_ARG_CALLER_NEW_NOTES = "caller_new_notes";
    static final String ADDONS_ARG_GROUP_SHARING_USER_NAME = "arg_group_sharing_user_name";
    static final String ADDONS_COMPOSER_CLASS_NAME = "com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity";
    static final String ADDONS_CONVERT_SDOCX = "addons_convert_sdocx";
    static final String ADDONS_COPIED_DOCUMENT_PATH = "addons_copied_document_path";
    static final String ADDONS_DOCUMENT_CATEGORY_COLOR = "addons_document_category_color";
    static final String ADDONS_DOCUMENT_CATEGORY_NAME = "addons_document_category_name";
    static final String ADDONS_DOCUMENT_DATA = "addons_document_data";
    static final String ADDONS_DOCUMENT_PATH = "addons_document_path";
    static final String ADDONS_DOCUMENT_UUID = "addons_document_uuid";
    static final String ADDONS_HIGHLIGHTTEXT = "highlighttext";
    static final String ADDONS_IS_LOCKED = "addons_is_locked";
    static final String ADDONS_KEY_DATA_BUNDLE = "addons_key_data_bundle";
    static final String ADDONS_KEY_START_MODE = "addons_key_start_mode";
    static final String ADDONS_PACKAGE_NAME = "com.samsung.android.app.notes.addons";
    static final String ADDONS_RECYCLEBIN_CLASS_NAME = "com.samsung.android.support.senl.nt.app.nativecomposer.RecycleBinActivity";
    static final int ADDONS_REQUEST_CODE_COMPOSER = 101;
    public static final int ADDONS_REQUEST_SDOCX_LOCK_CONFIRM = 902;
    public static final int ADDONS_REQUEST_SDOC_LOCK_CONFIRM = 901;
    static final String ADDONS_RESULT_ACTION = "addons_result_action";
    /**
     * Name of the temporary folder that AddonsCopyController creates for copied notes.
     */
    static final String ADDONS_TEMP_DIR_NAME = "addons";

    /**
     * Annotation types used only to hold int constants; their members are implicitly public static
     * final.
     */
    public @interface Action {
        int CONNECT = 2;
        int CONVERT = 1;
    }

    /**
     * The values are 1, 3 and 4; AddonsComposerBuilder treats any other int the same as DEFAULT.
     */
    public @interface StartMode {
        int DEFAULT = 1;
        int TRASH_BIN = 4;
        int VIEW_ONLY = 3;
    }
}
