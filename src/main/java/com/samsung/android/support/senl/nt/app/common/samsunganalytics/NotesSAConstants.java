/*
 * Defines the string codes that name screens, user events, event details and status counts for the
 * notes app. Screen codes are three-character strings and event and status codes are
 * four-character strings. Detail codes are a single digit or letter that qualify an event. Nothing
 * here runs: callers only read the constants, so the whole contract is the value of each string.
 * Because every field is a compile-time constant, its value is copied into each class that uses
 * it, and a changed value reaches a caller only after that caller is recompiled.
 */
package com.samsung.android.support.senl.nt.app.common.samsunganalytics;

/**
 * Every field declared in an interface is implicitly public, static and final. Each entry is
 * therefore a shared constant with no instance state, and the interface has no methods.
 */
public interface NotesSAConstants {

    ///////////////////////////////////////////////////////////////////////////////////
    /////                                                             /////
    ///// Screen                                             /////
    /////                                                             /////
    ///////////////////////////////////////////////////////////////////////////////////
    String SCREEN_MAIN = "101";
    /**
     * Screen codes are not listed in numeric order and span several ranges, such as 101 to 122,
     * 201 and 202, 221 and 222, and codes in the 500s and 600s. A new code must be checked against
     * the whole group for reuse, not taken as one more than the line above.
     */
    String SCREEN_MAIN_EDIT = "102";
    String SCREEN_DRAWER = "103";
    String SCREEN_FAVORITES = "113";
    String SCREEN_HASHTAG_NOTES = "115";
    String SCREEN_LOCKED_NOTES = "114";
    String SCREEN_HASHTAG_LIST_SELECT = "120";
    String SCREEN_FAVORITES_EDIT = "116";
    String SCREEN_LOCKED_NOTES_EDIT = "117";
    String SCREEN_HASHTAG_NOTES_EDIT = "122";
    String SCREEN_MANAGE_FOLDERS = "111";
    String SCREEN_RECENTLY_IMPORTED = "105";
    String SCREEN_MANAGE_FOLDERS_EDIT = "112";
    String SCREEN_MANAGE_FOLDERS_SYNC = "519";
    String SCREEN_SCREEN_OFF_MEMO = "202";
    String SCREEN_LIST = "201";
    String SCREEN_QUICK_PANEL = "554";
    String SCREEN_SCREEN_OFF_MEMO_EDIT = "118";
    String SCREEN_SCREEN_OFF_MEMO_FOLDER = "539";
    String SCREEN_RECYCLEBIN = "531";
    String SCREEN_RECYCLEBIN_EDIT = "532";
    String SCREEN_OLD_CATEGORY = "535";
    String SCREEN_OLDNOTES_LIST_SELECT = "121";
    String SCREEN_OLDNOTE_SELECT = "536";
    String SCREEN_OLDNOTE_EDIT = "537";
    String SCREEN_SEARCH = "221";
    String SCREEN_SEARCH_EDIT = "222";
    String SCREEN_SCREEN_ON_MEMO_EDIT = "119";
    String SCREEN_FTU_WELCOME = "605";
    String SCREEN_FTU_1ST = "606";
    String SCREEN_FTU_2ND = "607";
    String SCREEN_FTU_3RD = "608";
    String SCREEN_FTU_4TH = "609";
    String SCREEN_PICK = "621";
    String SCREEN_COEDIT_MAIN = "680";
    String SCREEN_COEDIT_SPACE = "681";
    String SCREEN_COEDIT_SPACE_PICKER = "685";
    String SCREEN_GCS_GROUP_LIST = "662";
    String SCREEN_GCS_INVITATIONS = "663";

    String SCREEN_GCS_SPACE_SELECT = "666";
    String SCREEN_PICK_EDIT = "667";
    String SCREEN_GCS_SPACE_EDIT = "668";

    // Notes List
    String DETAIL_VIEW_BY_GRID = "1";
    /**
     * View-by details run 1 for grid, 2 for list and 3 for simple, and continue with 4 and 5 for
     * the medium and small grids declared further down. The five view values are therefore
     * distinct within this group.
     */
    String DETAIL_VIEW_BY_LIST = "2";
    String DETAIL_VIEW_BY_SIMPLE = "3";

    /**
     * Drawer-open details use letters rather than digits: a for a button tap and b for a swipe.
     * The FTU details further down reuse the same two letters for the same two gestures.
     */
    String DETAIL_DRAWER_OPEN_TAP_BUTTON = "a";
    String DETAIL_DRAWER_OPEN_SWIPE = "b";
    /**
     * Sort-field codes reuse the values 1 to 3 that the view-by details already use. A detail
     * string such as 2 can't be read as a sort field or a view type by its value alone; the event
     * it belongs with decides that.
     */
    String DETAIL_SORT_NAME = "1";
    String DETAIL_SORT_CREATED = "2";
    String DETAIL_SORT_MODIFIED = "3";

    /**
     * Direction codes form a second scheme. Plain ascending and descending take 1 and 2, and the
     * created and modified orders take 3 to 6. Modified-descending, for example, is 6, while the
     * field codes above give modified as 3.
     */
    String DETAIL_SORT_ASCENDING = "1";
    String DETAIL_SORT_DESCENDING = "2";
    String DETAIL_SORT_CREATED_ASCENDING = "3";
    String DETAIL_SORT_CREATED_DESCENDING = "4";
    String DETAIL_SORT_MODIFIED_ASCENDING = "5";
    String DETAIL_SORT_MODIFIED_DESCENDING = "6";

    String DETAIL_VIEW_BY_GRID_MEDIUM = "4";
    String DETAIL_VIEW_BY_GRID_SMALL = "5";

    // Notes List
    String DETAIL_MAIN_CREATE_NOTE_FINGER = "1";
    /**
     * Finger and pen creation take 1 and 2 here. The create-by-other-source details further down
     * take 5 to 9, so no two creation details shown share a value.
     */
    String DETAIL_MAIN_CREATE_NOTE_SPEN = "2";

    /**
     * Multi-selection actions run 1 to 7, with NONE at 5 and lock and unlock after it. The
     * more-edit group below puts NONE last, at 6. The value 5 therefore means no action in this
     * group and unlock in the more-edit group.
     */
    String DETAIL_LIST_MULTI_SELECTION_ALL = "1";
    String DETAIL_LIST_MULTI_SELECTION_DELETE = "2";
    String DETAIL_LIST_MULTI_SELECTION_SHARE = "3";
    String DETAIL_LIST_MULTI_SELECTION_MOVE = "4";
    String DETAIL_LIST_MULTI_SELECTION_NONE = "5";
    String DETAIL_LIST_MULTI_SELECTION_LOCK = "6";
    String DETAIL_LIST_MULTI_SELECTION_UNLOCK = "7";

    String DETAIL_LIST_MORE_EDIT_ALL = "1";
    String DETAIL_LIST_MORE_EDIT_DELETE = "2";
    String DETAIL_LIST_MORE_EDIT_MOVE = "3";
    String DETAIL_LIST_MORE_EDIT_LOCK = "4";
    String DETAIL_LIST_MORE_EDIT_UNLOCK = "5";
    String DETAIL_LIST_MORE_EDIT_NONE = "6";

    /**
     * Search details are a three-value set, 1 to 3, that reuses the same digits as the groups
     * above.
     */
    String DETAIL_LIST_SEARCH_SEARCH_AND_SELECT_THE_NOTE = "1";
    String DETAIL_LIST_SEARCH_SEARCH_AND_NOT_SELECT = "2";
    String DETAIL_LIST_SEARCH_NONE = "3";

    /**
     * Phone notes-list events use codes in the 1000s, and their tablet counterparts further down
     * use 80xx codes. The same action is logged under different codes by device type, for example
     * viewing a note as 1003 here and 8022 on a tablet.
     */
    String EVENT_NOTESLIST_VIEW_NOTE = "1003";
    String EVENT_NOTESLIST_SELECTION_MODE = "1005";
    String EVENT_NOTESLIST_SORT = "1007";
    String EVENT_NOTESLIST_VIEW_BY = "1015";

    String DETAIL_CREATE_NOTE_BY_OTHER_APP_SHARE = "5";

    String DETAIL_CREATE_NOTE_BY_TASK_EDGE_BRUSH = "6";
    String DETAIL_CREATE_NOTE_BY_TASK_EDGE_PEN = "7";
    String DETAIL_CREATE_NOTE_BY_WIDGET_NEW_MEMO = "8";
    String DETAIL_CREATE_NOTE_BY_WIDGET_WRITING_OPEN = "9";

    /**
     * Status codes either start with 9, as in the 99xx values, or with 0, as in the title and
     * folder counts. They are strings, so the leading zero of a value like 0122 is kept, whereas
     * parsing it to an int would give 122.
     */
    String EVENT_STATUS_LIST_MULTI_SELECTION = "9901";
    String EVENT_STATUS_LIST_SEARCH = "9909";
    String EVENT_STATUS_SET_LIST_SORT_BY = "9958";
    String EVENT_STATUS_SET_LIST_VIEW_TYPE = "9967";

    String EVENT_STATUS_COUNT_SCREEN_OFF_NOTES = "9902";

    String EVENT_STATUS_COUNT_SAVED_NOTES_TOTAL = "9969";
    String EVENT_STATUS_COUNT_SAVED_NOTES_IN_ROOT_FOLDER = "9904";
    /**
     * This constant has no EVENT_ prefix but the same four-character, zero-led form as the
     * neighbouring status counts.
     */
    String STATUS_COUNT_ROOT_FOLDER_CHILDREN = "0129";
    String EVENT_STATUS_COUNT_SAVED_NOTES_IN_OVER_2_DEPTH_FOLDERS = "9905";
    String EVENT_STATUS_COUNT_SAVED_NOTES_SET_FAVORITE = "9906";
    String EVENT_STATUS_COUNT_SAVED_NOTES_SET_LOCK = "9907";
    String EVENT_STATUS_COUNT_HAS_TITLE_NOTES = "0122";

    String EVENT_STATUS_COUNT_HAS_BG_SDOCX_NOTES = "0136";

    String EVENT_STATUS_COUNT_TAGS_NOTES = "9992";

    String EVENT_STATUS_COUNT_SHARED_NOTEBOOKS = "0125";
    String EVENT_STATUS_COUNT_FOLDERS = "0123";

    /**
     * The four conversion counts take the consecutive codes 0116 to 0119, apart from the 0122 to
     * 0129 counts declared above.
     */
    String EVENT_STATUS_COUNT_CREATED_NEW_SDOCX_NOTES = "0116";
    String EVENT_STATUS_COUNT_CONVERTED_SDOCX_NOTES = "0117";
    String EVENT_STATUS_COUNT_NOT_CONVERTED_SDOC_NOTES = "0118";
    String EVENT_STATUS_COUNT_CONVERTED_SDOC_NOTES = "0119";

    String EVENT_STATUS_COUNT_HAS_VOICE_RECORDING_NOTES = "0127";
    String EVENT_STATUS_COUNT_HAS_IMAGE_FILE_NOTES = "0128";

    String EVENT_STATUS_COUNT_RECYCLE_BIN_CONTENTS = "9952";

    /**
     * Callers must use this identifier exactly as spelled, EVNET. The feed constant further down
     * has the same spelling.
     */
    String EVNET_NOTESLIST_DUPLICATE = "2053";
    String EVENT_RECENTLY_IMPORTED = "1117";
    String EVENT_TAG_LIST = "1080";
    String EVENT_MANAGE_FOLDERS = "1102";

    /**
     * These codes share no common range. A list-level event such as the recycle bin is 1012, while
     * pick and search selections sit in the 6200s and 2200s with their own screens.
     */
    String EVENT_RECYCLEBIN = "1012";
    String EVENT_SEARCH_SELECT_TAGING_NOTE = "2235";
    String EVENT_PICK_SELECT_NOTE = "6203";

    //event
    String EVENT_ALL_NOTES = "1001";
    String EVENT_FAVORITES = "1101";
    String EVENT_HASHTAG_NOTES = "1115";
    String EVENT_SHARED_NOTEBOOKS = "1114";
    String EVENT_LOCKED_NOTE = "1103";
    String EVENT_SELECT_FOLDER = "1104";
    String EVENT_SCREEN_OFF_MEMO = "1105";

    String EVENT_ASSOCIATIVE_TAG = "1018";
    String EVENT_ASSOCIATIVE_TAG_VIEWING = "1019";

    /**
     * Tablet drawer and list events mostly occupy 8001 to 8027. The recently imported and hashtag
     * views declared just after take 8050 and 8051.
     */
    String EVENT_TABLET_DRAWER = "8001";
    String EVENT_TABLET_MAIN_SETTINGS = "8002";
    String EVENT_TABLET_ALL_NOTES = "8003";
    String EVENT_TABLET_FAVORITES = "8004";
    String EVENT_TABLET_LOCKED_NOTE = "8005";
    String EVENT_TABLET_FREQUENTLY_USED = "8006";
    String EVENT_TABLET_SHARED_NOTEBOOKS = "8007";
    String EVENT_TABLET_RECYCLEBIN = "8008";
    String EVENT_TABLET_FOLDER_EXPAND_COLLAPSE = "8010";
    String EVENT_TABLET_SCREEN_OFF_MEMO = "8011";
    String EVENT_TABLET_MANAGE_FOLDERS = "8013";
    String EVENT_TABLET_SELECT_FOLDER = "8015";
    String EVENT_TABLET_SEARCH = "8021";
    String EVENT_TABLET_NOTESLIST_VIEW_NOTE = "8022";
    String EVENT_TABLET_NOTESLIST_SELECTION_MODE = "8023";
    String EVENT_TABLET_CREATE_NOTE = "8024";
    String EVENT_TABLET_NOTESLIST_EDIT = "8025";
    String EVENT_TABLET_NOTESLIST_SORT = "8026";
    String EVENT_TABLET_NOTESLIST_VIEW_BY = "8027";

    String EVENT_TABLET_OLD_NOTES = "1311";
    String EVENT_TABLET_HASHTAG_NOTES = "8051";
    String EVENT_TABLET_RECENTLY_IMPORTED = "8050";

    /**
     * Like the drawer details, the FTU details are a and b for tap and swipe. A tap is a in both
     * groups.
     */
    String DETAIL_FTU_TAP_BUTTON = "a";
    String DETAIL_FTU_SWIPE = "b";

    //MAIN
    String EVENT_NOTESLIST_VIEW_SUB_FOLDER = "2041";

    /**
     * Main-screen events mix two ranges. Opening, settings and edit mode use 10xx codes, while the
     * edit actions such as delete, share, move and lock use 2031 to 2050.
     */
    String EVENT_NOTESLIST_DRAWER_OPEN = "1051";
    String EVENT_NOTESLIST_SETTINGS = "1009";
    String EVENT_NOTESLIST_SELECT_ALL = "2031";
    String EVENT_NOTESLIST_EDIT = "1006";
    String EVENT_NOTESLIST_MOVE = "2034";
    String EVENT_NOTESLIST_SHARE = "2033";
    String EVENT_NOTESLIST_DELETE = "2032";
    String EVENT_NOTESLIST_LOCK = "2035";
    String EVENT_NOTESLIST_SAVE_AS_FILE = "2036";
    String EVENT_NOTESLIST_ADD_TO_HOME_SCREEN = "2038";
    String EVENT_NOTESLIST_FOLDER_COLOR = "2039";
    String EVENT_NOTESLIST_FOLDER_NAVIGATION = "2040";
    String EVENT_NOTESLIST_ADD_FOLDER = "2042";
    String EVENT_NOTESLIST_SET_FAVORITES = "2043";
    String EVENT_NOTESLIST_MOVE_TO_SECURE_FOLDER = "2050";
    String EVENT_NOTESLIST_RENAME = "2037";

    //SEARCH
    String EVENT_SEARCH_VOICE_BUTTON = "2201";
    /**
     * Search events use 22xx codes. The selection-mode actions 2221 to 2227 mirror the notes-list
     * edit actions, for example delete as 2222 here and 2032 on the list.
     */
    String EVENT_SEARCH_VIEW_NOTE = "2202";
    String EVENT_SEARCH_SELECTION_MODE = "2203";
    String EVENT_SEARCH_SELECT_ALL = "2221";
    String EVENT_SEARCH_DELETE = "2222";
    String EVENT_SEARCH_SHARE = "2223";
    String EVENT_SEARCH_MOVE = "2224";
    String EVENT_SEARCH_LOCK = "2225";
    String EVENT_SEARCH_SAVE_AS_FILE = "2226";
    String EVENT_SEARCH_MOVE_TO_SECURE_FOLDER = "2227";
    String EVENT_SEARCH_SELECT_RECENT_SEARCHES = "2231";
    String EVENT_SEARCH_DELETE_RECENT_SEARCHES = "2232";
    String EVENT_SEARCH_CLEAR_RECENT_SEARCHES = "2233";

    // details
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INFINITE_SCROLLING = "a";
    /**
     * Page-style details are the letters a to g. They are used with the status code declared after
     * them, not with a list event.
     */
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INDIVIDUAL_NORMAL_VERTICAL = "b";
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INDIVIDUAL_NORMAL_HORIZONTAL = "c";
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INDIVIDUAL_NORMAL_2PAGE = "d";
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INDIVIDUAL_LONG_VERTICAL = "e";
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INDIVIDUAL_LONG_HORIZONTAL = "f";
    String DETAIL_FIRST_TIME_IN_USE_PAGE_STYLE_INDIVIDUAL_LONG_2PAGE = "g";
    String STATUS_FIRST_TIME_IN_USE_PAGE_STYLE = "1321";

    // screen on/off memo
    String EVENT_SCREEN_ON_MEMO_ACTION_AIRCOMMAND = "1181";
    /**
     * Screen-on memo launches use 118x and 119x codes. The screen-off memo recent-text actions use
     * 5391 to 5393.
     */
    String EVENT_SCREEN_ON_MEMO_ACTION_DOUBLE_TAP = "1182";
    String EVENT_SCREEN_ON_MEMO_ACTION_QUICK_PANEL = "1191";
    String EVENT_SCREEN_ON_MEMO_ACTION_TASK_EDGE_PANEL = "1192";
    String EVENT_SCREEN_OFF_MEMO_VIEW_RECENT_MEMOS_AS_TEXT_EXPAND_COLLAPSE = "5391";
    String EVENT_SCREEN_OFF_MEMO_VIEW_RECENT_MEMOS_AS_TEXT_COUNT = "5392";
    String EVENT_SCREEN_OFF_MEMO_VIEW_RECENT_MEMOS_AS_TEXT_OPEN = "5393";

    // data import
    String EVENT_FTU_IMPORT_LOCAL_GREETING_TIPCARD_CLOSE_BUTTON = "5551";
    /**
     * Import tipcard events use 555x for the greeting and account cards and 556x for the local
     * detail card.
     */
    String EVENT_FTU_IMPORT_LOCAL_GREETING_TIPCARD_SELECT_DATA = "5552";
    String EVENT_FTU_IMPORT_ACCOUNT_TIPCARD_SETTINGS = "5553";
    String EVENT_FTU_IMPORT_ACCOUNT_TIPCARD_CLOSE = "5554";
    String EVENT_FTU_IMPORT_LOCAL_DETAIL_TIPCARD_CLOSE_BUTTON = "5561";
    String EVENT_FTU_IMPORT_LOCAL_DETAIL_TIPCARD_SNOTE_CHECK_BUTTON = "5562";
    String EVENT_FTU_IMPORT_LOCAL_DETAIL_TIPCARD_MEMO_CHECK_BUTTON = "5563";
    String EVENT_FTU_IMPORT_LOCAL_DETAIL_TIPCARD_IMPORT_BUTTON = "5564";

    // feed
    String EVENT_FEED_MS_SS_LINKED = "6700";
    /**
     * Feed events occupy 6700 to 6705. The pick search event declared below takes 6702 from the
     * same range.
     */
    String EVENT_FEED_TIPS_GET_STARTED = "6704";
    String EVNET_FEED_TIPS_GET_STARTED_SETTING_DONE = "6705";
    String EVENT_FEED_HALFSHEET_GET_STARTED = "6701";
    String EVENT_FEED_HALFSHEET_GET_STARTED_SETTING_DONE = "6703";

    // pick
    String EVENT_PICK_ALL_NOTES = "6202";
    String EVENT_PICK_FOLDER_CONTAINER = "6201";

    /**
     * Pick edit-mode events use 6631 to 6634, separate from the 6201 to 6203 codes used while
     * browsing picks.
     */
    String EVENT_PICK_EDIT_SELECT_ALL = "6631";
    String EVENT_PICK_EDIT_FOLDER_CONTAINER = "6632";
    String EVENT_PICK_EDIT_CANCEL = "6633";
    String EVENT_PICK_EDIT_DONE = "6634";

    String EVENT_PICK_SEARCH = "6702";

    // folder create/edit/delete
    String EVENT_FOLDER_ADD_FOLDERS = "1107";
    /**
     * Done and cancel for adding a folder take 1143 and 1142, close to but outside the 1107 code
     * for opening the add flow.
     */
    String EVENT_FOLDER_ADD_FOLDER_DONE = "1143";
    String EVENT_FOLDER_ADD_FOLDER_CANCEL = "1142";
    String EVENT_FOLDER_EDIT_MODE = "1108";
    String EVENT_FOLDER_SELECT_ALL = "1121";

    String EVENT_FOLDER_EDIT_DELETE = "1123";
    String EVENT_FOLDER_EDIT_FOLDERS = "1122";
    String EVENT_FOLDER_EDIT_ADD_SUBFOLDER = "1124";
    String EVENT_FOLDER_EDIT_CHANGE_COLOR = "1125";
    String EVENT_FOLDER_EDIT_RENAME = "1125";

    String EVENT_FOLDER_ADD_SUBFOLDER = "1301";
    String EVENT_FOLDER_RENAME = "1302";
    String EVENT_FOLDER_CHANGE_COLOR = "1303";
    String EVENT_FOLDER_DELETE = "1303";
    String EVENT_FOLDER_SHARE_TO_MICROSOFT = "1304";

    String EVENT_FOLDER_EDIT_MOVE = "1310";
    String EVENT_FOLDER_EXPAND_COLLAPSE = "1013";

    /**
     * Selection-mode and select-all events for groups and spaces sit in the same 66xx range as the
     * other group and space events further down.
     */
    String EVENT_GCS_GROUP_SELECTION_MODE = "6606";
    String EVENT_GCS_SPACE_SELECTION_MODE = "6623";
    String EVENT_GCS_SPACE_SELECT_ALL = "6635";

    /**
     * Invite and space-picker events from the shared list use 7700 to 7705. The same actions from
     * the composer use 75xx codes below, for example invite by contacts as 7701 here and 7501
     * there.
     */
    String EVENT_COEDIT_LIST_INVITE_COLLABORATORS = "7700";
    String EVENT_COEDIT_LIST_INVITE_BY_CONTACTS = "7701";
    String EVENT_COEDIT_LIST_INVITE_BY_SHARE_LINK = "7702";
    String EVENT_COEDIT_LIST_ADD_TO_SHARED_NOTEBOOK = "7703";
    String EVENT_COEDIT_LIST_SPACE_PICKER_CREATE_NEW_SPACE = "7704";
    String EVENT_COEDIT_LIST_SPACE_PICKER_PICK_SPACE = "7705";

    // co edit
    String DETAIL_COEDIT_AUTHORITY_LEADER = "a";
    /**
     * Authority details are the letters a to c, ordered leader, editor, viewer.
     */
    String DETAIL_COEDIT_AUTHORITY_EDITOR = "b";
    String DETAIL_COEDIT_AUTHORITY_VIEWER = "c";

    String EVENT_COEDIT_COMPOSER_INVITE_BY_CONTACTS = "7501";
    String EVENT_COEDIT_COMPOSER_INVITE_BY_SHARE_LINK = "7502";
    String EVENT_COEDIT_COMPOSER_SPACE_PICKER_CREATE_NEW_SPACE = "7504";
    String EVENT_COEDIT_COMPOSER_SPACE_PICKER_PICK_SPACE = "7505";
    String EVENT_COEDIT_CREATE_SHARED_NOTEBOOK = "7508";
    String EVENT_COEDIT_CREATE_STANDALONE_NOTE = "7509";
    String EVENT_COEDIT_OPEN_STANDALONE_NOTE = "7511";
    String EVENT_COEDIT_ENTER_SPACE = "7510";
    String EVENT_COEDIT_MARK_ALL_AS_READ = "7518";
    String EVENT_COEDIT_SEARCH = "7512";
    String EVENT_COEDIT_EDIT = "7513";
    String EVENT_COEDIT_INVITE_DECLINE_NOTIFICATION = "7590";
    String EVENT_COEDIT_INVITE_JOIN_NOTIFICATION = "7591";
    String EVENT_COEDIT_INVITE_DECLINE = "7592";
    String EVENT_COEDIT_INVITE_JOIN = "7593";
    String EVENT_COEDIT_INVITE_FIRST_DECLINE = "7594";
    String EVENT_COEDIT_INVITE_FIRST_JOIN = "7595";

    /**
     * Shared-space actions take 7520 to 7529 and the edit-mode actions take 7530 to 7538.
     * Main-list edit actions use 7530 to 7534 and space edit actions use 7535 to 7538.
     */
    String EVENT_COEDIT_SPACE_OPEN_NOTE = "7521";
    String EVENT_COEDIT_SPACE_CREATE_NOTE = "7520";
    String EVENT_COEDIT_SPACE_VIEW_TYPE = "7524";
    String EVENT_COEDIT_VIEW_TYPE = "7514";
    String EVENT_COEDIT_SPACE_IMPORT_NOTES = "7525";
    String EVENT_COEDIT_SPACE_SWITCH_TO_NOTE = "7526";
    String EVENT_COEDIT_SPACE_RENAME = "7527";
    String EVENT_COEDIT_SPACE_LEAVE = "7528";
    String EVENT_COEDIT_SPACE_SHOW_MEMBER = "7522";
    String EVENT_COEDIT_SPACE_DELETE = "7529";
    String EVENT_COEDIT_MAIN_EDIT_SAVE_TO_DEVICE = "7530";
    String EVENT_COEDIT_MAIN_EDIT_SAVE_AS_FILE = "7531";
    String EVENT_COEDIT_MAIN_EDIT_SHARE = "7532";
    String EVENT_COEDIT_MAIN_EDIT_SWITCH_TO_NOTEBOOK = "7533";
    String EVENT_COEDIT_MAIN_EDIT_DELETE = "7534";
    String EVENT_COEDIT_SPACE_EDIT = "7523";
    String EVENT_COEDIT_SPACE_EDIT_SAVE_TO_DEVICE = "7535";
    String EVENT_COEDIT_SPACE_EDIT_SAVE_AS_FILE = "7536";
    String EVENT_COEDIT_SPACE_EDIT_SHARE = "7537";
    String EVENT_COEDIT_SPACE_EDIT_DELETE = "7538";
    String EVENT_COEDIT_OLD_SHARED_NOTEBOOK = "7515";

    /**
     * The two shared counts take 7610 and 7611. The settings and network events take 7653 and
     * 7652, declared in reverse order.
     */
    String EVENT_COEDIT_NUMBER_OF_SHARED_NOTEBOOKS = "7610";
    String EVENT_COEDIT_NUMBER_OF_SHARED_NOTES = "7611";
    String EVENT_COEDIT_GO_TO_SETTINGS = "7653";
    String EVENT_COEDIT_WI_FI_NETWORK_PROBLEM = "7652";

    // gcs
    String EVENT_GCS_SPACE_SAVE_TO_DEVICE = "6609";
    /**
     * Group and space events all use 66xx codes but are not listed in numeric order.
     */
    String EVENT_GCS_SPACE_DELETE = "6636";
    String EVENT_GCS_GROUP_CREATE_SHARED_NOTEBOOKS = "6603";
    String EVENT_GCS_GROUP_LEAVE_SHARED_NOTEBOOK = "6615";
    String EVENT_GCS_GROUP_DELETE_SHARED_NOTEBOOK = "6613";
    String EVENT_GCS_GROUP_RENAME = "6614";
    String EVENT_GCS_SPACE_VIEW_SHARED_NOTES = "6622";
    String EVENT_GCS_GROUP_INVITATIONS = "6604";
    String EVENT_GCS_INVITATIONS_VIEW_INVITATIONS = "6607";
    String EVENT_GCS_GROUP_VIEW_SHARED_NOTEBOOKS = "6605";
    String EVENT_GCS_SPACE_IMPORT_NOTES = "6624";
    String EVENT_GCS_SPACE_EDIT = "6608";
    String EVENT_GCS_SPACE_SORT = "6625";
    String EVENT_GCS_SPACE_SHARED_MEMBER = "6601";

    /**
     * Picker category details 1 to 3 qualify the category change events in the 4031 to 4034 range
     * declared next.
     */
    String DETAIL_PICKER_SELECT_CATEGORY_ALL = "1";
    String DETAIL_PICKER_SELECT_CATEGORY_CREATED_CATEGORY = "2";
    String DETAIL_PICKER_SELECT_CATEGORY_UNCATEGORIZED = "3";
    String EVENT_CHANGE_SELECT_CATEGORY = "4031";
    String EVENT_CHANGE_SCREEN_OFF_MEMO = "4032";
    String EVENT_CHANGE_ADD_CATEGORY = "4034";
    String EVENT_CHANGE_UNCATEGORIZED = "4033";

    // old notes (detect and convert)
    String EVENT_OLD_NOTES = "1311";

    /**
     * Old-note category and conversion events use 5340 to 5354.
     */
    String EVENT_OLDNOTES_CATEGORY = "5341";
    String EVENT_OLDNOTES_CONVERT_FOR_ALL = "5340";
    String EVENT_OLDNOTES_CONVERT = "5354";
    String EVENT_OLDNOTES_EDIT_CONVERT = "5351";
    String EVENT_OLDNOTES_EDIT_DELETE = "5352";
    String EVENT_OLDNOTES_CANCEL = "5353";
    String EVENT_OLDNOTES_SELECT_ALL = "5350";
    /**
     * PDF import takes 1320, next to the page-style status code 1321, even though it is declared
     * among the old-note events.
     */
    String EVENT_NOTESLIST_IMPORT_PDF_FILE = "1320";

    //NotesLog - Detail
    String DETAIL_SORT_TITLE_ASCENDING = "1";
    /**
     * Title sort details have the same values, 1 and 2, as DETAIL_SORT_ASCENDING and
     * DETAIL_SORT_DESCENDING, so either pair yields equal strings.
     */
    String DETAIL_SORT_TITLE_DESCENDING = "2";
    String DETAIL_NOTESLIST_VIEW_NOTES_BY_FINGER = "a";
    String DETAIL_NOTESLIST_VIEW_NOTES_BY_S_PEN = "b";
    String DETAIL_NOTESLIST_VIEW_SCREEN_OFF_MEMO_BY_FINGER = "c";
    String DETAIL_NOTESLIST_VIEW_SCREEN_OFF_MEMO_BY_S_PEN = "d";
    /**
     * Favourite add and remove are a and b, the same letters used for viewing notes by finger and
     * by pen.
     */
    String DETAIL_NOTESLIST_ADD_TO_FAVORITES = "a";
    String DETAIL_NOTESLIST_REMOVE_TO_FAVORITES = "b";

    /**
     * This status code starts with a zero, like the 01xx counts above, so it must stay a string to
     * keep that leading digit.
     */
    String EVENT_STATUS_PIN_FAVORITES_TO_TOP = "0111";

    // recyclebin (empty and deletion)
    String EVENT_RECYCLEBIN_EDIT_BUTTON = "5301";
    /**
     * Recycle-bin screen actions use 5301 to 5306 and the edit-mode actions use 5321 to 5323.
     */
    String EVENT_RECYCLEBIN_EMPTY_BUTTON = "5302";
    String EVENT_RECYCLEBIN_VIEW_NOTE = "5303";
    String EVENT_RECYCLEBIN_EDIT_MODE = "5306";
    String EVENT_RECYCLEBIN_SELECT_ALL = "5321";
    String EVENT_RECYCLEBIN_RESTORE_BUTTON = "5322";
    String EVENT_RECYCLEBIN_DELETE_BUTTON = "5323";

    // notes import tipcard
    String EVENT_IMPORT_TIPCARD_CANCEL_BUTTON = "5531";
    /**
     * Import tipcard error buttons use 554x codes and the main-screen tipcard buttons use 5211 to
     * 5214.
     */
    String EVENT_IMPORT_TIPCARD_ERROR_CLOSE_BUTTON = "5541";
    String EVENT_IMPORT_TIPCARD_ERROR_RETRY_BUTTON = "5543";
    String EVENT_MAIN_TIPCARD_STORAGE_NOT_ENOUGH_CLOSE_BUTTON = "5211";
    String EVENT_MAIN_TIPCARD_CANCEL_BUTTON = "5212";
    String EVENT_MAIN_TIPCARD_RETRY_BUTTON = "5213";
    String EVENT_MAIN_TIPCARD_SETTINGS_BUTTON = "5214";
}
