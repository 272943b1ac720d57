/*
 * Holds the shared constants of the notes list screens and a few static helpers that convert
 * between them. The constants include bundle and preference keys, intent actions, caller codes,
 * modes, dialog and request codes, list item types, view-holder types and action bit flags.
 * Several groups are bit flags that can be ORed together: holder types, layout modes, action
 * flags, and the two drawer request bits that getMainListRequestCode accepts on top of a base
 * code. getHolderType and getFolderSpanHolderType turn item types and span counts into holder-type
 * bits. getTopHolderInfoMapOrder returns a fixed order of item types.
 */
package com.samsung.android.support.senl.nt.app.common;

public class NotesConstants {
    /**
     * Tags for dialogs, and the keys under which dialog arguments and saved state are stored. A
     * value is found only if it is written and read with the same constant, so a key string must
     * not change while stored data still uses it.
     */
    public static class DialogTag {
        public static final String COVER_EDITOR_DIALOG = "CoverEditorDialog";
        public static final String CONVERT_DIALOG = "ConvertDialog";
        public static final String SAVE_AS_PROGRESS_DIALOG = "SaveAsProgressDialog";
        public static final String PROCESS_PROGRESS_DIALOG = "ProcessProgressDialog";
        public static final String CIRCLE_PROGRESS_DIALOG = "CircleProgressDialog";
        public static final String IMPORT_NOTE_TO_COEDIT_PROGRESS_DIALOG = "ImportNoteToCoeditProgressDialog";
        public static final String EXPORT_PDF_DIALOG = "ExportPdfDialog";
        public static final String DELETE_DIALOG = "DeleteDialog";
        public static final String DELETE_GCS_SPACE_DIALOG = "DeleteGcsSpaceDialog";
        public static final String DELETE_COEDIT_NOTE_DIALOG = "DeleteCoeditNoteDialog";
        public static final String INSTALL_FAIL_ADDONS_DIALOG = "InstallFailAddonsDialog";
        public static final String SIGN_IN_AND_TURN_ON_SCLOUD_SYNC_DIALOG = "SignInAndTurnOnSCloudSyncDialog";
        public static final String MERIDIAN_DIALOG = "MeridianDialog";
        public static final String SAVE_TO_DEVICE_DIALOG = "SaveToDeviceDialog";
        public static final String FOLDER_PICKER_DIALOG = "FolderPickerDialog";

        public static final String KEY_MESSAGE_ID = "message_id";
        public static final String KEY_MODE_ID = "mode_id";
        public static final String KEY_POSITIVE_ID = "positive_id";
        public static final String KEY_TITLE_ID = "title_id";
        public static final String KEY_NEGATIVE_RES_ID = "negative_res_id";
        public static final String KEY_POSITIVVE_RES_ID = "positive_res_id";
        public static final String KEY_POSITIVE_CHECK_ERROR_TYPE = "positive_check_error_type";
        public static final String KEY_STRING_INFO_ERROR_TYPE = "string_info_error_type";
        public static final String KEY_CURRENT_TEXT_HELP_TYPE = "current_text_help_type";
        public static final String KEY_SELECTED_COLOR = "selected_color";
        public static final String KEY_SELECTED_UUID = "selected_id";
        public static final String KEY_SELECTED_UUID_LIST = "selected_id_list";
        public static final String KEY_INPUT_TEXT_STRING = "input_text_string";
        public static final String KEY_EDIT_MODE_INIT_STRING = "edit_mode_init_string";
        public static final String KEY_PARENT_UUID = "parent_id";
        public static final String KEY_DIALOG_TYPE = "dialog_type";
        public static final String KEY_CHECKED_FOLDERS_COUNT = "checkedFolderCount";
        public static final String KEY_DELETE_FOLDER_COUNT = "delete_folder_count";
        public static final String KEY_CHECKED_FOLDER_ROOT_ITEM_UUID_LIST = "checkedFolderRootItemUuidList";
        public static final String KEY_CHECK_COUNT = "check_count";
        public static final String KEY_CHECKED_NOTES_COUNT = "checked_notes_count";
        public static final String KEY_LOCKED_COUNT = "locked_count";
        public static final String KEY_DELETE_COUNT = "delete_count";
        public static final String KEY_SINGLE_MESSAGE = "singleMessage";
        public static final String KEY_MULTIPLE_MESSAGE = "multipleMessage";
        public static final String KEY_IS_PROGRESS_ON = "is_progress_on";
        public static final String KEY_HIGHLIGHT_UUID = "highlight_uuid";
        public static final String KEY_FOLDER_DATA_STATUS = "folderDataStatus";
        public static final String KEY_IS_EXCLUDED_SCREEN_OFF_MEMO = "is_excluded_screen_of_memo";
        public static final String KEY_IS_MOVABLE_DATA = "is_movable_data";
        public static final String KEY_PLURALS = "plurals";
        /**
         * This DialogTag.KEY_FOLDER_UUID is a separate field from the outer
         * NotesConstants.KEY_FOLDER_UUID, and the two hold different strings.
         */
        public static final String KEY_FOLDER_UUID = "folder_uuid";
        public static final String KEY_SDOCX_UUID = "sdocx_uuid";
        public static final String ON_SAVE_INSTANCE_STATE = "onSaveInstanceState";
        public static final String KEY_ANCHOR_VIEW_ID = "anchorViewId";
        public static final String KEY_SPACE_ID = "spaceId";
    }

    /**
     * These two payloads are strings and are kept apart from the int PAYLOAD_ codes further down,
     * which use a separate number space.
     */
    public static final String PAYLOAD_FORCE_UPDATE = "com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE";
    public static final String PAYLOAD_CHANGE_TIME = "payload_change_time";

    public static final String BUNDLE_KEY_SEARCH = "memo_fragment_key_search";
    public static final String BUNDLE_KEY_SEARCH_TEXT_COLOR = "memo_fragment_key_search_text_color";
    public static final String BUNDLE_KEY_SEARCH_COVER = "key_search_cover";

    public static final String KEY_HIGHLIGHT_TEXT = "key_highlight_text";

    public static final String KEY_RECENT_COVERS = "recent_cover";
    public static final String KEY_ADDONS_VERSION_NAME = "add_ons_version_name";
    public static final String KEY_ADDONS_AVAILABLE_UPDATE = "add_ons_available_Update";

    public static final String KEY_OPENED_BY_LIST = "key_opened_by_list";
    public static final String KEY_HAS_SSM_PROGRESS_BAR = "key_has_ssm_progress_bar";
    public static final String KEY_REVIEW_REQUEST_COUNT = "review_request_count";
    public static final String KEY_COEDIT_STANDALONE = "key_standalone";
    public static final String KEY_SOM_RECOGNITION_STATE = "key_som_recognition_running";
    public static final String KEY_SOM_RECOGNIZED_CARD_SHAPE = "key_som_recognized_card_shape";
    public static final String KEY_SOM_RECOGNIZED_INFOS = "key_som_recognized_infos";
    public static final String KEY_PREV_SOM_RECOGNIZED_CARD_SHAPE = "key_prev_som_recognized_card_shape";
    public static final String KEY_OLD_SHARED_NOTEBOOKS_SMART_TIP = "old_shared_notebooks_smart_tip";
    public static final String KEY_SHARE_LIST = "key_share_list";

    public static final String PREF_NOTESFRAGMENT = "MemoFragment";

    public static final String PREF_SEARCH_SETTINGS = "SearchSettings";
    public static final String PREF_RECENT_SEARCH_LIST_FRAGMENT = "RecentSearchListFragment";

    /**
     * KEY_CALLER goes with the int codes below. CALLER_DEFAULT is 0, and the FROM_ values run from
     * 1 through 11 with each value used once, so no source code equals the default.
     */
    public static final String KEY_CALLER = "caller";

    public static final int CALLER_DEFAULT = 0;

    public static final int FROM_WIDGET = 1;
    public static final int FROM_OTHER_APPS = 2;
    public static final int FROM_SHARE = 3;
    public static final int FROM_FINDER = 4;
    public static final int FROM_BIXBY = 5;
    public static final int FROM_SPACE = 6;
    public static final int FROM_HANDOFF = 7;
    public static final int FROM_LIST_WIDGET = 8;
    public static final int FROM_COEDIT = 9;
    public static final int FROM_MEETING = 10;
    public static final int FROM_SETTINGS = 11;

    public static final String KEY_MODE_INDEX = "mode";
    public static final String KEY_PREV_MODE_INDEX = "prev_mode";
    public static final String KEY_SORT_BY = "sortby";
    public static final String KEY_ORDER_BY = "orderby";
    public static final String KEY_TASKING = "tasking";
    public static final String KEY_SAVE_LIST = "key_save_list";
    public static final String KEY_MDE_FEATURE_ENABLED = "mde_feature_enabled";

    public static final String KEY_RECENT_SEARCHES = "recent_searches";
    public static final String KEY_RECENT_TAGS = "recent_tags";
    public static final String KEY_VIEW_MODE = "view_mode";
    public static final String KEY_PIN_FAVORITES = "pin_favorites";
    public static final String KEY_CATEGORY_UUID = "key_category_uuid";
    public static final String KEY_DATA_UPDATE_TYPE = "key_data_update_type";

    public static final String KEY_FOLDER_EXPAND_STATE = "folder_expand_state";
    public static final String KEY_FOLDER_PICKER_EXPAND_STATE = "folder_picker_expand_state";
    public static final String KEY_FOLDER_MS_SYNC_EXPAND_STATE = "folder_ms_sync_expand_state";

    /**
     * These are bit flags. ON_INITIAL sets no bit, and ON_LAYOUT and ON_DATA_CHANGED each set one.
     * For example, ON_LAYOUT | ON_DATA_CHANGED is 3, and each part can be tested with &.
     */
    public static final int ON_INITIAL = 0;
    public static final int ON_LAYOUT = 1;
    public static final int ON_DATA_CHANGED = 1 << 1;

    /**
     * View modes are ordinals, not bits. Because 3 equals 1 | 2, masking would confuse
     * VIEW_MODE_SIMPLE with list plus grid, so they must be compared with ==.
     */
    public static final int VIEW_MODE_LIST = 1;
    public static final int VIEW_MODE_GRID = 2;
    public static final int VIEW_MODE_SIMPLE = 3;
    public static final int VIEW_MODE_GRID_SMALL = 4;
    public static final int VIEW_MODE_GRID_MEDIUM = 5;
    public static final int VIEW_MODE_SIMPLE_NO_THUMBNAIL = 6;

    /**
     * Layout modes are distinct powers of two from 1 to 32, so several fit in one int. For
     * example, LAYOUT_MODE_GRID | LAYOUT_MODE_NO_DECORATE is 12, and each can be tested back out
     * with &.
     */
    public static final int LAYOUT_MODE_LINEAR = 1;
    public static final int LAYOUT_MODE_STAGGERED_GRID = 2;
    public static final int LAYOUT_MODE_GRID = 4;
    public static final int LAYOUT_MODE_NO_DECORATE = 8;
    public static final int LAYOUT_MODE_FOLDER_HOLDER = 16;
    public static final int LAYOUT_MODE_OLD_CATEGORY_HOLDER = 32;

    /**
     * Span counts declared in an annotation type. Its int members are implicitly public static
     * final constants, which lets them serve as case labels.
     */
    public @interface NoteSpan {
        int SPAN_1 = 1;
        int SPAN_2 = 2;
        int SPAN_3 = 3;
        int SPAN_4 = 4;
        int SPAN_5 = 5;
        int SPAN_6 = 6;
        int SPAN_7 = 7;
    }

    /**
     * getFolderSpanHolderType gives a dedicated holder type only for these four counts: 4, 5, 7
     * and 8.
     */
    public @interface FolderSpan {
        int SPAN_4 = 4;
        int SPAN_5 = 5;
        int SPAN_7 = 7;
        int SPAN_8 = 8;
    }

    /**
     * Both of these two-state sets start at 0, so an int left at its default reads as Idle or
     * Collapsed.
     */
    public @interface SOMRecognitionState {
        int Idle = 0;
        int Progressing = 1;
    }

    public @interface SOMRecognizedCardShape {
        int Collapsed = 0;
        int Expanded = 1;
    }

    public static final String COMPONENT_NAME = "component_name";

    public static final String ACTION_CONVERT_SDOC_FROM_SETTINGS = "action_convert_sdoc_from_settings";
    public static final String ACTION_OPEN_CONVERTED_SDOC = "action_open_converted_sdoc";
    public static final String ACTION_MICROSOFT_LOGIN = "action_ms_login";
    public static final String ACTION_IMPORT_NOTES = "action_import_notes";
    public static final String ACTION_VIEW_ALL_NOTES = "com.samsung.android.app.notes.ACTION_VIEW_ALL_NOTES";
    public static final String ACTION_VIEW_CO_EDIT = "action_view_co_edit";
    public static final String ACTION_VIEW_TRASH = "com.samsung.android.app.notes.ACTION_VIEW_TRASH";
    public static final String ACTION_VERIFY_FROM_OTHER_APPS = "action_verify_from_other_apps";
    public static final String ACTION_PICK_NOTES_FROM_MEETING = "action_pick_notes_from_meeting";
    public static final String ACTION_PICK_NOTES_FROM_SPACE = "action_pick_notes_from_space";
    public static final String ACTION_PICK_NOTES_FROM_COEDIT_SPACE = "action_pick_notes_from_coedit_space";
    public static final String ACTION_OPEN_CO_EDIT_BY_MEET_URL = "com.samsung.android.action.MDE_START_NOTES_BY_MEET_URL";

    public static final String ACTION_IMPORT_SAMSUNG_NOTES = "action_import_samsung_notes";
    public static final String EXTRA_DATA_IGNORE_ACTIVITY_RESULT = "EXTRA_DATA_IGNORE_ACTIVITY_RESULT";

    public static final int MAX_DISPLAY_CONTENTS = 300;

    /**
     * ID_RECENTLY_IMPORTED is a constant variable, so its value is inlined even though it is
     * declared further down. The string is therefore "-6", not the value of an uninitialised
     * field.
     */
    public static final String UUID_RECENTLY_IMPORTED = String.valueOf(NotesConstants.ID_RECENTLY_IMPORTED);

    /**
     * The fixed ids below are all negative and together use each value from -1 to -19 exactly
     * once. A new one needs a value outside that range to stay distinct from the rest.
     */
    public static final long ID_ALL_NOTES = -1;
    public static final long ID_OLD_NOTES = -2;
    public static final long ID_MY_FOLDERS = -4;
    public static final long ID_LOCKED_NOTES = -5;
    public static final long ID_RECENTLY_IMPORTED = -6;
    public static final long ID_RECYCLE_BIN = -7;
    public static final long ID_COEDIT = -8;
    public static final long ID_SETTING = -10;
    public static final long ID_DRAWER_DIVIDER = -11;
    public static final long ID_MANAGE_FOLDER = -12;
    public static final long ID_ADD_FOLDER = -13;

    public static final long ID_RELATED_HASH_TAG_LIST = -18;

    public static final long ID_SHARED_NOTEBOOKS = -19;
    public static final long ID_LIST_SUB_HEADER_SPACE = -17;

    public static final long ID_HASH_TAG = -9;
    public static final long ID_LIST_SUB_HEADER_NEW = -16;
    public static final long ID_LIST_SUB_HEADER_OLD = -15;

    public static final long ID_SCREEN_OFF_MEMO = -14;

    public static final long ID_FAVOURITES = -3;

    public static final int MAXIMUM_COVER_CREATE = 6;
    public static final int MAXIMUM_SUBFOLDER_COUNT = 50;
    public static final int MAXIMUM_LOCK_UNLOCK_COUNT = 1000;
    public static final int MAXIMUM_MOVE_TO_FOLDER_COUNT = 1000;
    /**
     * MAXIMUM_SAVE_TO_DEVICE_COUNT is defined from this field, so changing the PDF share limit
     * changes both limits.
     */
    public static final int MAXIMUM_PDF_SHARE_COUNT = 100;
    public static final int MAXIMUM_SAVE_TO_DEVICE_COUNT = MAXIMUM_PDF_SHARE_COUNT; // currently same as pdf
    public static final int MAXIMUM_SECURE_FOLDER_MOVE_COUNT = 100;

    public static final int MAXIMUM_SELECT_COUNT_FOR_PERFORMANCE = 100;

    /**
     * This is an item type: getHolderType maps 7 to TYPE_RELATED_HASH_TAG_LIST. It is an int and
     * is unrelated to the long ID_RELATED_HASH_TAG_LIST, which is -18.
     */
    public static final int RELATED_HASH_TAG_LIST = 7;

    /**
     * Dialog types are ordinals, not flags. NOT NONE aside, -1 means none, then 1 through 12 are
     * each used once. Compare them with ==.
     */
    public static final int FOLDER_DIALOG_TYPE_NONE = -1;
    public static final int FOLDER_DIALOG_TYPE_ADD = 1;
    public static final int FOLDER_DIALOG_TYPE_RENAME = 2;
    public static final int FOLDER_DIALOG_TYPE_ADD_MYFOLDER = 3;
    public static final int FOLDER_DIALOG_TYPE_MOVE = 4;
    public static final int FOLDER_DIALOG_TYPE_DELETE = 5;
    public static final int TAG_DIALOG_TYPE_RENAME = 6;
    public static final int SHARED_DIALOG_TYPE_ADD = 7;
    public static final int SHARED_DIALOG_TYPE_RENAME = 8;
    public static final int FOLDER_DIALOG_TYPE_MOVE_REORDER_START = 9;
    public static final int FOLDER_DIALOG_TYPE_MOVE_REORDER_FINISH = 10;
    public static final int FOLDER_DIALOG_TYPE_MARK_COLOR = 11;
    public static final int FOLDER_TOGGLE_MS_SYNC = 12;

    /**
     * Each holder type is a distinct single bit, from 1 << 0 through 1 << 13, so types can be
     * combined and tested with a mask. The four folder span types take bits 0 to 3, and the plain
     * folder type takes bit 4.
     */
    public static class HolderType {
        public static final int TYPE_FOLDER_SPAN_4 = 1 << 0;
        public static final int TYPE_FOLDER_SPAN_5 = 1 << 1;
        public static final int TYPE_FOLDER_SPAN_7 = 1 << 2;
        public static final int TYPE_FOLDER_SPAN_8 = 1 << 3;
        public static final int TYPE_FOLDER = 1 << 4;

        public static final int TYPE_NOTE = 1 << 5;
        public static final int TYPE_SUBHEADER = 1 << 6;
        public static final int TYPE_SORT_BAR = 1 << 7;
        public static final int TYPE_COEDIT_SPACE = 1 << 8;
        public static final int TYPE_TIPCARD = 1 << 9;
        public static final int TYPE_SSM_PROGRESS_BAR = 1 << 10;
        public static final int TYPE_RELATED_HASH_TAG_LIST = 1 << 11;
        public static final int TYPE_COEDIT_INVITATION = 1 << 12;
        public static final int TYPE_SOM_RECOGNIZED_CARD = 1 << 13;
    }

    /**
     * Action flags are long bits built by doubling: SECURE_FOLDER_MOVE is 1, LOCK 2, UNLOCK 4,
     * MOVE 8, SHARE 16 and CONVERT 32, which covers bits 0 to 5.
     */
    public static final long REMOVE_ACTION_SECURE_FOLDER_MOVE = 1L;
    public static final long REMOVE_ACTION_LOCK = REMOVE_ACTION_SECURE_FOLDER_MOVE << 1;
    public static final long REMOVE_ACTION_UNLOCK = REMOVE_ACTION_LOCK << 1;
    public static final long REMOVE_ACTION_MOVE = REMOVE_ACTION_UNLOCK << 1;
    public static final long REMOVE_ACTION_SHARE = REMOVE_ACTION_MOVE << 1;
    public static final long REMOVE_ACTION_CONVERT = REMOVE_ACTION_SHARE << 1;

    // Same value as HolderType.
    public static final long DISABLE_ACTION_CONVERT = HolderType.TYPE_TIPCARD;
    /**
     * Across all action flags, bits 0 to 18 are each used once. Bits 0 to 5 are the remove actions
     * and 6 to 8 are the save, rename and colour adds. Bits 9 to 11 and 13 are borrowed from
     * HolderType, and 12 and 14 to 18 are written as shifts. Any mix can be ORed into one long and
     * tested again with &.
     */
    public static final long DISABLE_ACTION_DELETE = HolderType.TYPE_SSM_PROGRESS_BAR;
    public static final long CHANGE_TO_DELETE_ALL = HolderType.TYPE_RELATED_HASH_TAG_LIST;
    public static final long REMOVE_ACTION_ADD_FAVORITES = HolderType.TYPE_SOM_RECOGNIZED_CARD;
    /**
     * 1 << 12 is computed as an int, 4096, and then widened to long. Shifts up to 18 fit easily in
     * an int, but a shift of 31 or more on an int literal would not give the intended long bit.
     */
    public static final long REMOVE_ACTION_REMOVE_FROM_FAVORITES = 1 << 12;
    public static final long REMOVE_ACTION_DUPLICATE = 1 << 14;
    public static final long REMOVE_ACTION_START_COEDIT_WITH_STANDALONE = 1 << 15;
    public static final long REMOVE_ACTION_START_COEDIT = 1 << 16;
    public static final long ADD_ACTION_SAVE_AS_FILE = 1 << 6;
    public static final long ADD_ACTION_RENAME = 1 << 7;
    public static final long ADD_ACTION_CHANGE_COLOR = 1 << 8;
    public static final long ADD_ACTION_COVER_CREATE = 1 << 17;
    public static final long ADD_ACTION_COVER_EDIT = 1 << 18;

    /**
     * Modes are ordinals: NOT_DEFINE is -1, then 0 through 26 are each used once. They are not
     * bits, so compare them with == rather than masking.
     */
    public static class Mode {
        public static final int NOT_DEFINE = -1;
        public static final int BASE = 0;
        public static final int SELECT = 1;
        public static final int EDIT = 2;
        public static final int SEARCH = 3;
        public static final int SEARCH_EDIT = 4;
        public static final int RECYCLEBIN_SELECT = 5;
        public static final int RECYCLEBIN_EDIT = 6;
        public static final int PICK = 7;
        public static final int PICK_EDIT = 8;
        public static final int PICK_EDIT_SEARCH = 9;
        public static final int SPACE_SELECT = 10;
        public static final int SPACE_EDIT = 11;
        public static final int COEDIT = 12;
        public static final int COEDIT_EDIT = 13;
        public static final int COEDIT_SPACE = 14;
        public static final int COEDIT_SPACE_EDIT = 15;
        public static final int COEDIT_SEARCH_EDIT = 16;
        public static final int HASH_TAG = 17;
        public static final int HASH_TAG_EDIT = 18;
        public static final int HASH_TAG_DETAIL = 19;
        public static final int OLD_NOTE_SELECT = 20;
        public static final int OLD_NOTE_EDIT = 21;
        public static final int OLD_CATEGORY = 22;
        public static final int GCS_GROUP = 23;
        public static final int PICK_EDIT_WIDGET = 24;
        public static final int PICK_EDIT_SEARCH_WIDGET = 25;
        public static final int COEDIT_SEARCH = 26;
    }

    /**
     * Lock request codes run from 100 to 116 with no gaps. None of them equals any top-level
     * REQUEST_ code in this class.
     */
    public static class Lock {
        public static final int REQUEST_VERIFY = 100;
        public static final int REQUEST_VERIFY_FOR_SHARE_PICKER = 101;
        public static final int REQUEST_VERIFY_FOR_SHARE = 102;
        public static final int REQUEST_VERIFY_FOR_SAVE_FILE = 103;
        public static final int REQUEST_VERIFY_WITH_MULTI_ACCOUNT = 104;
        public static final int REQUEST_UNLOCK = 105;
        public static final int REQUEST_UNLOCK_FOR_MOVE_TO_SECURE = 106;
        public static final int REQUEST_UNLOCK_FOR_DELETE = 107;
        public static final int REQUEST_UNLOCK_FOR_WIDGET = 108;
        public static final int REQUEST_LOCK = 109;
        public static final int REQUEST_VERIFY_FOR_CONVERT = 110;
        public static final int REQUEST_VERIFY_FOR_CONVERT_SDOC = 111;
        public static final int REQUEST_UNLOCK_FOR_FOLDER_DELETE = 112;
        public static final int REQUEST_VERIFY_FOR_SHARE_OTHER_APPS = 113;
        public static final int REQUEST_LOCK_CONFIRM_COEDIT_IMPORT = 114;
        public static final int REQUEST_LOCK_CONFIRM_GCS_IMPORT = 115;
        public static final int REQUEST_VERIFY_FOR_SHARE_WITH_COEDIT = 116;
    }

    /**
     * The sort field values 0 to 2 and the order values 4 and 5 do not overlap. This lets the
     * helpers below tell the two kinds apart from the value alone.
     */
    public static class Sort {

        public static final int BY_TITLE = 0;
        public static final int BY_CREATED_TIME = 1;
        public static final int BY_MODIFIED_TIME = 2;

        public static final int BY_ASC = 4;
        public static final int BY_DESC = 5;

        /**
         * Returns true for either time field: created (1) or modified (2). BY_TITLE (0) and the
         * order values 4 and 5 give false.
         */
        public static boolean isTimeType(int sortType) {
            return sortType == BY_CREATED_TIME || sortType == BY_MODIFIED_TIME;
        }

        /**
         * Only BY_DESC (5) gives true. BY_ASC (4) and any sort field value give false, so passing
         * a field value instead of an order reads as ascending.
         */
        public static boolean isDescType(int sortType) {
            return sortType == BY_DESC;
        }

        /**
         * This is narrower than isTimeType, because created time (1) gives false here.
         */
        public static boolean isModifiedType(int sortType) {
            return sortType == BY_MODIFIED_TIME;
        }
    }

    public static final int LIST_CONTENT_MAX_LINES = 3;
    public static final int LIST_TITLE_MAX_LINES = 1;

    public static final int GRID_TITLE_MAX_LINES = 2;
    public static final int GRID_TITLE_MIN_LINES = 1;

    public static final int ANIMATION_DURATION_SLIDE = 400;
    public static final int LIST_CHANGE_BOUND_DURATION = 500;
    public static final int WAIT_DRAGANDDROP_DURATION = 500;

    public static final int DATA_LOAD_FINISHED = 1000;

    /**
     * CONVERT_TASK (2) and CONVERT_TASK_GROUP (4) are distinct bits, so both can be held in one
     * int.
     */
    public static final int CONVERT_TASK = 2;
    public static final int CONVERT_TASK_GROUP = 4;

    /**
     * Because this is a compile-time constant, any branch tested on it is fixed when the code is
     * compiled and does not change at run time.
     */
    public static final boolean ENABLE_THUMBNAIL_LOAD_PROCESSOR = false;

    public static final int REQUEST_CODE_NONE = -1;

    /**
     * REQUEST_UPDATE_DRAWER (32768) and REQUEST_CLOSE_DRAWER (16384) are high bits above every
     * other request code here, the largest of which is 901. They can be ORed onto a base code
     * without changing it, which getMainListRequestCode depends on.
     */
    public static final int REQUEST_UPDATE_DRAWER = 1 << 15;
    public static final int REQUEST_CLOSE_DRAWER = 1 << 14;
    public static final int REQUEST_UNLOCK_CONFIRM_CONNECT_TO_ADDONS = 901;
    /**
     * REQUEST_LAUNCH_POPOVER is 1 << 5, which is 32. getMainListRequestCode does not accept it as
     * an extra bit on a base code.
     */
    public static final int REQUEST_LAUNCH_POPOVER = 1 << 5;
    public static final int REQUEST_PERMISSION_GOTO_SETTINGS = 51;
    public static final int REQUEST_APP_PERMISSION_ACTIVITY = 52;

    public static final int REQUEST_GUID_MANAGER_LOG_IN = 31;

    public static final int REQUEST_LOGIN_SAMSUNG_ACCOUNT_FOR_LOGIN_MS_ACCOUNT = 16;
    public static final int REQUEST_NEW_NOTE_AFTER_FTU = 17;

    public static final int REQUEST_LOCK_CREATE_PASSWORD_FOR_LOCK = 15;

    public static final int REQUEST_LOCK_CREATE_PASSWORD = 14;

    public static final int REQUEST_INTENT_SAVE_EXTERNAL_STORAGE = 11;
    public static final int REQUEST_INTENT_NEW_MEMO = 7;
    public static final int REQUEST_SPEECH_TO_TEXT = 6;
    public static final int REQUEST_NOTE_SELECTED_AFTER_CONVERT = 4;
    public static final int REQUEST_NOTE_SELECTED = 3;
    public static final int REQUEST_ACTIVITY_FINISH = 1;
    public static final int REQUEST_IMPORT_PDF = 2;
    public static final int REQUEST_NOTE_PICK_FROM_OTHER_APPS = 18;

    // Request codes paired by index with REQUEST_CODE_NAMES.
    public static final int[] REQUEST_CODE_IDS = {REQUEST_UPDATE_DRAWER, REQUEST_CLOSE_DRAWER,
            REQUEST_UNLOCK_CONFIRM_CONNECT_TO_ADDONS, REQUEST_PERMISSION_GOTO_SETTINGS,
            REQUEST_LOGIN_SAMSUNG_ACCOUNT_FOR_LOGIN_MS_ACCOUNT, REQUEST_NEW_NOTE_AFTER_FTU,
            REQUEST_LOCK_CREATE_PASSWORD_FOR_LOCK, REQUEST_LOCK_CREATE_PASSWORD,
            REQUEST_INTENT_SAVE_EXTERNAL_STORAGE, REQUEST_INTENT_NEW_MEMO, REQUEST_SPEECH_TO_TEXT,
            REQUEST_NOTE_SELECTED, REQUEST_IMPORT_PDF, REQUEST_ACTIVITY_FINISH,
            REQUEST_NOTE_PICK_FROM_OTHER_APPS};
    /**
     * Both arrays hold fifteen entries, and each name is the spelled-out field name of the code at
     * the same index, so a new code has to go into both at the same position.
     * REQUEST_NOTE_SELECTED_AFTER_CONVERT, REQUEST_LAUNCH_POPOVER,
     * REQUEST_APP_PERMISSION_ACTIVITY, REQUEST_GUID_MANAGER_LOG_IN and REQUEST_CODE_NONE have no
     * entry.
     */
    public static final String[] REQUEST_CODE_NAMES = {"REQUEST_UPDATE_DRAWER", "REQUEST_CLOSE_DRAWER",
            "REQUEST_UNLOCK_CONFIRM_CONNECT_TO_ADDONS", "REQUEST_PERMISSION_GOTO_SETTINGS",
            "REQUEST_LOGIN_SAMSUNG_ACCOUNT_FOR_LOGIN_MS_ACCOUNT", "REQUEST_NEW_NOTE_AFTER_FTU",
            "REQUEST_LOCK_CREATE_PASSWORD_FOR_LOCK", "REQUEST_LOCK_CREATE_PASSWORD",
            "REQUEST_INTENT_SAVE_EXTERNAL_STORAGE", "REQUEST_INTENT_NEW_MEMO", "REQUEST_SPEECH_TO_TEXT",
            "REQUEST_NOTE_SELECTED", "REQUEST_IMPORT_PDF", "REQUEST_ACTIVITY_FINISH",
            "REQUEST_NOTE_PICK_FROM_OTHER_APPS"};

    /**
     * Item types for list entries run from 0 to 7, with RELATED_HASH_TAG_LIST (7) declared
     * earlier. getHolderType turns them into holder-type bits.
     */
    public static final int SSM_PROGRESS_BAR = 0;
    public static final int TIP_CARD = 1;

    public static final int MAX_CONVERT_TRY_COUNT_FOR_TIPCARD = 3;
    public static final int REVIEW_REQUEST_COUNT_MAX = 15;

    /**
     * Together with the SOM payloads below, these int payload codes run from 2 through 9, and no
     * value is used twice.
     */
    public static final int PAYLOAD_AI_COVER_DISABLED = 2;
    public static final int PAYLOAD_AI_COVER_ACCEPT = 3;
    public static final int PAYLOAD_RECOGNIZE_STATE_CHANGED = 4;

    /**
     * SUB_HEADER_SPACE (5) has no case in getHolderType, so it maps to NOT_DISPLAY.
     */
    public static final int SOM_RECOGNIZED_CARD = 2;
    public static final int SUB_HEADER_OLD = 3;
    public static final int SUB_HEADER_NEW = 4;
    public static final int SUB_HEADER_SPACE = 5;
    public static final int SORT_BAR = 6;

    public static final int PAYLOAD_SOM_RECOGNIZED = 5;
    public static final int PAYLOAD_SOM_SCROLL_STATE_CHANGED_TO_IDLE = 6;
    public static final int PAYLOAD_SOM_CARD_SHAPE_CHANGED = 7;
    public static final int PAYLOAD_SOM_CARD_NEW_BADGE_CHANGED = 8;
    public static final int PAYLOAD_SOM_SUB_FOLDER_NEW_BADGE_CHANGED = 9;

    /**
     * getHolderType returns -1 for an item type it does not map. Every HolderType value is
     * positive, so this value cannot be mistaken for a holder type.
     */
    public static final int NOT_DISPLAY = -1;

    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_CIRCLE = 100;

    /**
     * Returns a new array on each call, so a caller may change it without affecting other callers.
     * Its values 0, 1 and 2 equal SSM_PROGRESS_BAR, TIP_CARD and SOM_RECOGNIZED_CARD.
     */
    public static int[] getTopHolderInfoMapOrder() {
        return new int[]{0, 1, 2};
    }

    /**
     * Maps a folder span count to its holder-type bit: 4 gives 1, 5 gives 2, 7 gives 4 and 8 gives
     * 8. Any other count, such as 6 or 0, falls through the switch to TYPE_FOLDER, which is 16.
     */
    public static int getFolderSpanHolderType(int spanCount) {
        switch (spanCount) {
            case FolderSpan.SPAN_4 -> {
                return HolderType.TYPE_FOLDER_SPAN_4;
            }
            case FolderSpan.SPAN_5 -> {
                return HolderType.TYPE_FOLDER_SPAN_5;
            }
            case FolderSpan.SPAN_7 -> {
                return HolderType.TYPE_FOLDER_SPAN_7;
            }
            case FolderSpan.SPAN_8 -> {
                return HolderType.TYPE_FOLDER_SPAN_8;
            }
        }
        return HolderType.TYPE_FOLDER;
    }

    /**
     * Maps an item type to its holder-type bit, and both sub-header kinds share TYPE_SUBHEADER.
     * For example, SORT_BAR (6) gives TYPE_SORT_BAR (128), and TIP_CARD (1) gives 512. Any
     * unlisted value, including negatives, gives NOT_DISPLAY (-1).
     */
    public static int getHolderType(int itemType) {
        return switch (itemType) {
            case SSM_PROGRESS_BAR -> HolderType.TYPE_SSM_PROGRESS_BAR;
            case TIP_CARD -> HolderType.TYPE_TIPCARD;
            case SOM_RECOGNIZED_CARD -> HolderType.TYPE_SOM_RECOGNIZED_CARD;
            case SUB_HEADER_OLD, SUB_HEADER_NEW -> HolderType.TYPE_SUBHEADER;
            case SORT_BAR -> HolderType.TYPE_SORT_BAR;
            case RELATED_HASH_TAG_LIST -> HolderType.TYPE_RELATED_HASH_TAG_LIST;
            default -> NOT_DISPLAY;
        };
    }

    /**
     * Reports whether requestCode is code, either on its own or with one or both drawer bits ORed
     * in. With REQUEST_NOTE_SELECTED (3), the values 3, 32771, 16387 and 49155 all give true. 3 |
     * 32, which is 35, gives false, because only the two drawer bits may be added. The cases are
     * checked in order, and the first match returns.
     */
    public static boolean getMainListRequestCode(int requestCode, int code) {
        if (requestCode == code) {
            return true;
        } else if (requestCode == (code | REQUEST_UPDATE_DRAWER)) {
            return true;
        } else if (requestCode == (code | REQUEST_CLOSE_DRAWER)) {
            return true;
        } else return requestCode == (code | REQUEST_UPDATE_DRAWER | REQUEST_CLOSE_DRAWER);
    }

    /**
     * This outer key holds "folderUuid". Code inside DialogTag that uses the simple name
     * KEY_FOLDER_UUID gets DialogTag's own "folder_uuid" instead, because the nested field shadows
     * this one.
     */
    public static final String KEY_FOLDER_UUID = "folderUuid";
}
