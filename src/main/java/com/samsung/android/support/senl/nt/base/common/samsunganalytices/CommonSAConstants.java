/*
 * Shared analytics identifiers: on/off values, screen IDs, event IDs and detail strings passed to
 * the logging overloads in CommonSamsungAnalytics. All are compile-time constants, so any class
 * implementing this interface uses the names unqualified. Most dialog events reuse their screen ID
 * plus one digit, for example screen 703 with cancel 7031 and delete 7032. Several names alias one
 * value, and the same detail string recurs across groups, so a logged value only has meaning
 * together with its screen and event.
 */
package com.samsung.android.support.senl.nt.base.common.samsunganalytices;

public interface CommonSAConstants {
    /**
     * Integer pair for the int-valued overloads such as insertStatusLog(screenId, value).
     */
    int VALUE_ON = 1;
    int VALUE_OFF = 0;

    /**
     * String form of the same pair, matching VALUE_ON and VALUE_OFF digit for digit, for overloads
     * that take a string.
     */
    String DETAIL_ON = "1";
    String DETAIL_OFF = "0";

    /**
     * The meet event IDs further down use the 767x and 768x range rather than these two prefixes.
     */
    String SCREEN_MEET_HOST = "690";
    String SCREEN_MEET_PARTICIPANTS = "691";


    /** Main List screen ID */
    String SEARCH = "0001";
    /**
     * These IDs are zero-padded four-digit strings; parsing them to int would drop the leading
     * zeros and give a different value.
     */
    String GOTO_TOP = "0002";
    String CREATE_NOTE = "0003";
    String MORE_OPTION = "0005";


    /** Composer & Dialogs */
    String SCREEN_EDIT = "401";

    /**
     * Note-creation and saved-note events sit in the 99xx range instead of under the 401 prefix,
     * and are not declared in numeric order: 9985, then 9916 to 9919, then 9914 and 9915.
     */
    String EVENT_CREATE_NOTE_PATH = "9985";
    String EVENT_SAVED_NOTE_CARD_WEB_COUNT = "9916";
    String EVENT_SAVED_NOTE_CONTENTS_ADDED_TO_NOTE = "9917";
    String EVENT_SAVED_NOTE_CONTENTS_BRUSH_COUNT = "9918";
    String EVENT_SAVED_NOTE_CONTENTS_IMAGE_CAMERA_COUNT = "9919";
    String EVENT_SAVED_NOTE_CREATED_WAY_OF_CATEGORY = "9914";
    String EVENT_SAVED_NOTE_CREATED_WAY_OF_TITLE = "9915";

    /**
     * The usual scheme: screen 701 with later 7011 and update 7012, and likewise 702 with 7021 and
     * 7022.
     */
    String SCREEN_DIALOGS_NOTE_CRITICAL_UPDATE = "701";
    String EVENT_DIALOGS_NOTE_CRITICAL_UPDATE_LATER = "7011";
    String EVENT_DIALOGS_NOTE_CRITICAL_UPDATE = "7012";

    String SCREEN_DIALOGS_NOTE_UPDATE = "702";
    String EVENT_DIALOGS_NOTE_UPDATE_LATER = "7021";
    String EVENT_DIALOGS_NOTE_UPDATE = "7022";

    String SCREEN_DIALOGS_DELETE_NOTE = "703";
    String EVENT_DIALOGS_DELETE_NOTE_CANCEL = "7031";
    String EVENT_DIALOGS_DELETE_NOTE = "7032";

    String SCREEN_DIALOG_ADD_FOLDER = "704";
    String EVENT_DIALOG_ADD_FOLDER_CANCEL = "7041";
    String EVENT_DIALOG_ADD_FOLDER_ADD = "7042";
    String EVENT_DIALOG_ADD_FOLDER_ADD_FOLDER = "7043";

    String SCREEN_DIALOG_RENAME_FOLDER = "705";
    String EVENT_DIALOG_RENAME_FOLDER_CANCEL = "7051";
    String EVENT_DIALOG_RENAME_FOLDER_RENAME = "7052";
    String EVENT_DIALOG_RENAME_FOLDER_RENAME_FOLDER = "7053";

    String SCREEN_DIALOG_SORT_BY = "706";
    String EVENT_DIALOG_SORT_BY_SORT = "7061";
    String EVENT_DIALOG_SORT_BY_CANCEL = "7062";
    String EVENT_DIALOG_SORT_BY_ORDER = "7063";
    String EVENT_DIALOG_SORT_BY_DONE = "7064";
    /**
     * 7094 is grouped with the sort dialog but lacks the 706 prefix, so it cannot be derived from
     * SCREEN_DIALOG_SORT_BY.
     */
    String EVENT_DIALOG_SORT_BY_PIN_FAVORITE = "7094";

    /**
     * Screens 707 and 708 have no event constants in this interface.
     */
    String SCREEN_DIALOGS_CATEGORY_DELETE_WITH_MEMO = "707";

    String SCREEN_DIALOGS_CATEGORIES_DELETE_WITH_MEMO = "708";

    String SCREEN_DIALOGS_INSUFFICIENT_STORAGE = "710";
    String EVENT_DIALOG_INSUFFICIENT_STORAGE_OK = "7101";

    String SCREEN_DIALOGS_CHECK_FINGERPRINT = "712";
    String EVENT_DIALOGS_CHECK_FINGERPRINT_USE_PASSWORD = "7121";

    String SCREEN_DIALOGS_CANCEL_IMPORT = "713";
    String EVENT_DIALOGS_CANCEL_IMPORT_CANCEL = "7131";
    /**
     * Alias holding the same value as the DIALOGS name, so events logged through either name are
     * indistinguishable; the password guide and locked-note share aliases work the same way.
     */
    String EVENT_DIALOG_CANCEL_IMPORT_CANCEL = EVENT_DIALOGS_CANCEL_IMPORT_CANCEL;
    String EVENT_DIALOGS_CANCEL_IMPORT_OK = "7132";
    String EVENT_DIALOG_CANCEL_IMPORT_OK = EVENT_DIALOGS_CANCEL_IMPORT_OK;

    String SCREEN_DIALOGS_UNLOCK_SNOTE = "715";
    String EVENT_DIALOGS_UNLOCK_SNOTE_SHOW_PASSWORD = "7151";
    String EVENT_DIALOGS_UNLOCK_SNOTE_CANCLE = "7152";
    String EVENT_DIALOGS_UNLOCK_SNOTE_DONE = "7153";

    String SCREEN_DIALOGS_SET_PASSWORD_GUIDE = "716";
    String EVENT_DIALOGS_SET_PASSWD_CANCEL = "7161";
    String EVENT_DIALOG_SET_PASSWORD_GUIDE_CANCEL = EVENT_DIALOGS_SET_PASSWD_CANCEL;
    String EVENT_DIALOGS_SET_PASSWORD = "7162";
    String EVENT_DIALOG_SET_PASSWORD_GUIDE_SET = EVENT_DIALOGS_SET_PASSWORD;

    String SCREEN_DIALOGS_LOADING_LIST = "717";

    String SCREEN_DIALOGS_IMPORT_ERROR = "718";
    String EVENT_DIALOGS_IMPORT_ERROR_OK = "7181";

    String SCREEN_DIALOGS_AUTH_FAILED = "719";
    String EVENT_DIALOGS_AUTH_FAILED_OK = "7191";

    String SCREEN_DIALOGS_DELETE_TRASH = "720";
    String EVENT_DIALOGS_TRASH_CANCEL = "7201";
    String EVENT_DIALOGS_TRASH_DELETE = "7202";

    String SCREEN_DIALOGS_LOCK_ALERT = "721";
    /**
     * 7171 carries the 717 prefix of SCREEN_DIALOGS_LOADING_LIST, not 721, though it is declared
     * beside the lock alert dialog.
     */
    String EVENT_DIALOGS_LOAD_CANCLE = "7171";
    String EVENT_DIALOGS_LOCK_ALERT_OK = "7211";

    String SCREEN_DIALOGS_UNLOCK_FOR_WIDGET = "722";
    String EVENT_DIALOGS_UNLOCK_CANCLE = "7221";
    String EVENT_DIALOGS_UNLOCK_UNLOCK = "7222";

    String SCREEN_DIALOGS_STORAGE_FULL = "725";
    String EVENT_DIALOGS_STORAGE_FULL_OK = "7251";

    String SCREEN_DIALOGS_STORAGE_FULL2 = "726";
    String EVENT_DIALOGS_STORAGE_FULL2_OK = "7261";

    String SCREEN_DIALOGS_CONFIRM_VOICE_DELETE = "727";
    String EVENT_DIALOGS_CONFIRM_VOICE_DELETE_CANCLE = "7271";
    String EVENT_DIALOGS_CONFIRM_VOICE_DELETE_DISCARD = "7272";

    String SCREEN_DIALOGS_DELETE_LOCKED_NOTE = "728";
    String EVENT_DIALOGS_DELETE_LOCKED_NOTE_CANCLE = "7281";
    String EVENT_DIALOGS_DELETE_LOCKED_NOTE_DELETE = "7282";

    String SCREEN_DIALOGS_DO_NOT_FORGET = "729";
    String EVENT_DIALOGS_FORGET_PW_CANCLE = "7291";
    String EVENT_DIALOGS_FORGET_PW_SIGN_IN = "7292";

    String SCREEN_DIALOGS_CHECK_FINGERPRINT_SYNC = "730";
    String EVENT_DIALOGS_CHECK_FINGERPRINT_USE_PASSWORD_SYNC = "7301";

    /**
     * Screens 717 and 731 have no constant in their own group beyond the screen ID.
     */
    String SCREEN_DIALOGS_PROGRESSING = "731";

    String SCREEN_DIALOGS_MEMO_PERMISSION = "732";
    String EVENT_DIALOGS_MEMO_PERMISSION_OK = "7321";

    String SCREEN_DIALOGS_DELETE_LOCKED = "734";
    String EVENT_DIALOGS_DELETE_LOCKED_CANCLE = "7341";
    String EVENT_DIALOGS_DELETE_LOCKED_RESET = "7342";

    String SCREEN_DIALOGS_DELETE_NOTES_WITH = "735";
    String EVENT_DIALOGS_DELETE_NOTE_WITH_CANCEL = "7351";
    String EVENT_DIALOGS_DELETE_NOTE_WITH_DELETE = "7352";

    String SCREEN_DIALOGS_RESET_PASSWORD = "736";
    String EVENT_DIALOGS_RESET_PASSWORD_CENCEL = "7361";
    String EVENT_DIALOGS_RESET_PASSWORD_RESET = "7362";

    String SCREEN_DIALOGS_SHARE_MAINLIST = "737";
    String EVENT_DIALOGS_SHARE_AS = "7371";
    String EVENT_DIALOGS_SAVE_AS_FILE = "7372";

    String SCREEN_DIALOGS_FILE_NAME_IN_USE = "738";
    String EVENT_DIALOGS_FILE_NAME_ALL_ITEMS = "7381";
    String EVENT_DIALOGS_FILE_NAME_CANCEL = "7382";
    String EVENT_DIALOGS_FILE_NAME_REPLACE = "7383";
    String EVENT_DIALOGS_FILE_NAME_SAVE_AS_NEW = "7384";

    String SCREEN_DIALOGS_MEMO_DATA_WARNING = "739";
    String EVENT_DIALOGS_MEMO_DATA_CANCLE = "7391";
    String EVENT_DIALOGS_MEMO_DATA_OK = "7392";

    String SCREEN_DIALOGS_SHARED_WO_LOCKED = "740";
    String EVENT_DIALOGS_SHARE_WO_LOCKED_CANCLE = "7401";
    String EVENT_DIALOGS_SHARE_WO_LOCKED_SHARE = "7402";

    String SCREEN_DIALOGS_TURN_ON_AUTO_SYNC = "741";
    String EVENT_DIALOGS_TURN_ON_AUTO_SYNC_LATER = "7411";
    String EVENT_DIALOGS_TURN_ON_AUTO_SYNC = "7412";

    /**
     * Screen 744 is declared before 743; declaration order has no effect on the values.
     */
    String SCREEN_DIALOGS_SHARE_LOCK_NOTES = "744";
    String EVENT_DIALOGS_SHARE_LOCK_NOTES_CANCEL = "7441";
    String EVENT_DIALOGS_SHARE_LOCKED_NOTE_CANCEL = EVENT_DIALOGS_SHARE_LOCK_NOTES_CANCEL;
    String EVENT_DIALOGS_SHARE_LOCK_NOTES_SHARE = "7442";
    String EVENT_DIALOGS_SHARE_LOCKED_NOTE_UNLOCK = EVENT_DIALOGS_SHARE_LOCK_NOTES_SHARE;

    String SCREEN_DIALOGS_LARGE_DATA_SIZE = "743";
    String EVENT_DIALOGS_LARGE_DATA_SIZE_CANCEL = "7431";
    String EVENT_DIALOGS_LARGE_DATA_SIZE_CONTINUE = "7432";

    /**
     * Events for 746 (7461 to 7463) are interleaved with those for 745 (7451, 7452), whose screen
     * constant follows the group.
     */
    String SCREEN_DIALOGS_SHARE_CREATE_NOTES = "746";
    String EVENT_DIALOGS_SET_SHARE_NOTES_TEXT = "7461";
    String EVENT_DIALOGS_VIEW_BY_SELECT = "7451";
    String EVENT_DIALOGS_SET_SHARE_NOTES_CANCEL = "7462";
    String EVENT_DIALOGS_VIEW_BY_CANCEL = "7452";
    String EVENT_DIALOGS_SET_SHARE_NOTES_CONTINUE = "7463";

    String SCREEN_DIALOGS_VIEW_BY = "745";

    String SCREEN_DIALOGS_CONVERT_NOTES = "764";
    /**
     * These share the 79xx range with the rename-tag events below instead of using the 764 prefix.
     */
    String EVENT_DIALOGS_CONVERT_NOTES_CANCEL = "7909";
    String EVENT_DIALOGS_CONVERT_NOTES_CONVERT = "7910";

    /**
     * Rename-tag and recording-rename events have no screen constant here, so their screen ID
     * comes from outside this interface.
     */
    String EVENT_DIALOGS_RENAME_TAG_RENAME_TAG = "7906";
    String EVENT_DIALOGS_RENAME_TAG_CANCEL = "7907";
    String EVENT_DIALOGS_RENAME_TAG_RENAME = "7908";

    String EVENT_DIALOGS_RECORDING_RENAME_TEXT = "7233";

    String SCREEN_DIALOGS_IN_APP_DEVICE_LIST = "748";
    /**
     * Events 7065 and 7067 fall in the 706 range of the sort dialog rather than under their 748
     * and 750 screen prefixes.
     */
    String EVENT_DIALOGS_IN_APP_SHOW_DEVICE_LIST = "7065";

    String SCREEN_DIALOGS_IN_APP_DISCONNECT = "750";
    String EVENT_DIALOGS_IN_APP_SHOW_DISCONNECT = "7067";

    String SCREEN_DIALOGS_SELECT_FOLDER = "751";
    /**
     * Folder selection and move-to events use 780x rather than their 751 and 753 prefixes.
     */
    String EVENT_DIALOGS_SELECT_FOLDER_ADD_SUBFOLDER = "7801";

    String SCREEN_DIALOGS_MOVE_TO = "753";
    String EVENT_DIALOGS_MOVE_TO_CANCEL = "7802";
    String EVENT_DIALOGS_MOVE_TO_MOVE = "7803";

    /**
     * Free-text detail strings sent as-is, so spaces and underscores are part of the logged value.
     */
    String DETAIL_CREATE_NOTE_BY_ALL_TAB_FINGER = "In App_Tab All_Finger";
    String DETAIL_CREATE_NOTE_BY_ALL_TAB_SPEN = "In App_Tab All_Spen";
    String DETAIL_CREATE_NOTE_BY_CATEGORY_TAB_FINGER = "In Category_Tab Collection_Finger";
    String DETAIL_CREATE_NOTE_BY_CATEGORY_TAB_SPEN = "In Category_Tab Collection_Spen";
    String DETAIL_CREATE_NOTE_BY_WIDGET_NEW_MEMO = "Widget_Keypad";
    String DETAIL_CREATE_NOTE_BY_WIDGET_WRITING_OPEN = "Widget_Brush";
    String DETAIL_CREATE_NOTE_BY_SCREEN_OFF_MEMO = "Screen off Memo";
    String DETAIL_CREATE_NOTE_BY_TASK_EDGE_BRUSH = "Task Edge_Brush";
    String DETAIL_CREATE_NOTE_BY_TASK_EDGE_PEN = "Task Edge_Pen";
    String DETAIL_CREATE_NOTE_BY_OTHER_APP_SHARE = "Other App_Share";
    String DETAIL_CREATE_NOTE_BY_CREATE_NOTE = "Create Notes";
    String DETAIL_CREATE_NOTE_BY_ETC = "ETC";

    /**
     * Declared out of numeric order; the six values 1 to 6 are all distinct within this group.
     */
    String DETAIL_PDF="2";
    String DETAIL_PPT="4";
    String DETAIL_WORD="3";
    String DETAIL_IMAGE="5";
    String DETAIL_TEXT="6";
    String DETAIL_WDOC="1";

    String EVENT_SHARE_DESTINATION = "9966";

    /**
     * detail value for {@link #SCREEN_DIALOG_SORT_BY} -> {@link #EVENT_DIALOG_SORT_BY_ORDER}.
     */
    String DETAIL_ORDER_BY_ASCENDING = "1";
    /**
     * These share "1" and "2" with the sort-key details below, so the event decides which meaning
     * applies.
     */
    String DETAIL_ORDER_BY_DESCENDING = "2";

    /**
     * detail value for {@link #SCREEN_DIALOG_SORT_BY} -> {@link #EVENT_DIALOG_SORT_BY_SORT}.
     */
    String DETAIL_SORT_BY_TITLE = "1";
    String DETAIL_SORT_BY_DATA_CREATED = "2";
    String DETAIL_SORT_BY_DATA_MODIFIED = "3";

    /**
     * detail value for {@link #SCREEN_DIALOG_SORT_BY} -> {@link #EVENT_DIALOG_SORT_BY_DONE}.
     */
    String DETAIL_STATUS_SET_LIST_SORT_BY_TITLE_ASCENDING = "1";
    /**
     * Key and order are combined: title 1 and 2, created 3 and 4, modified 5 and 6, with ascending
     * always odd; for example title descending is 2 and modified ascending is 5.
     */
    String DETAIL_STATUS_SET_LIST_SORT_BY_TITLE_DESCENDING = "2";
    String DETAIL_STATUS_SET_LIST_SORT_BY_CREATED_ASCENDING = "3";
    String DETAIL_STATUS_SET_LIST_SORT_BY_CREATED_DESCENDING = "4";
    String DETAIL_STATUS_SET_LIST_SORT_BY_MODIFIED_ASCENDING = "5";
    String DETAIL_STATUS_SET_LIST_SORT_BY_MODIFIED_DESCENDING = "6";

    /**
     * Co-editing limits
     */
    String EVENT_COEDIT_MAXIMUM_PEOPLE_EDITING = "7650";
    /**
     * Neither co-editing event has a screen constant in this interface.
     */
    String EVENT_COEDIT_MAXIMUM_NUMBER_OBJECTS = "7651";


    /**
     * For Meets feature SA
     */
    //For IntentDialog
    String EVENT_MEET_SHARE_POPUP = "7670";
    /**
     * Meet events run 7670 to 7682 without gaps across all three commented groups, in declaration
     * order.
     */
    String EVENT_MEET_JOIN_POPUP = "7671";
    String EVENT_MEET_SHARE_NEW_NOTE = "7672";
    String EVENT_MEET_SHARE_EXISTING_NOTE = "7673";
    String EVENT_MEET_NOT_NOW_HOST = "7674";
    String EVENT_MEET_NOT_NOW_PARTICIPANTS = "7675";
    String EVENT_MEET_JOIN = "7676";
    //For Tip Card
    String EVENT_MEET_SHARE_TIP_CARD = "7677";
    String EVENT_MEET_JOIN_TIP_CARD = "7678";
    String EVENT_MEET_SHARE_TIP_CARD_NEW_NOTE = "7679";
    String EVENT_MEET_SHARE_TIP_CARD_EXISTING_NOTE = "7680";
    String EVENT_MEET_JOIN_TIP_CARD_JOIN = "7681";
    //For save start state
    String EVENT_MEET_START_COMPOSER = "7682";

    /// Saved note contents
    String EVENT_SAVED_NOTE_CONTENTS_PEN_COUNT = "9922";
    /**
     * Count and length each get their own ID, continuing the 99xx range at 9922 to 9925.
     */
    String EVENT_SAVED_NOTE_CONTENTS_PEN_LENGTH = "9923";
    String EVENT_SAVED_NOTE_CONTENTS_VOICE_COUNT = "9924";
    String EVENT_SAVED_NOTE_CONTENTS_VOICE_LENGTH = "9925";
}
