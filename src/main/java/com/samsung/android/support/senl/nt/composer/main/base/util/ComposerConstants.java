/*
 * Collects the composer's shared constants in one place: intent actions, keys for intent extras
 * and arguments along with the int values that go with some of them, activity request and result
 * codes, layout numbers, drag labels, fragment tags and a file-name pattern. The only value built
 * from other values is ACTIVITY_FLAG_CALLEE, which ORs two Intent flags. The strings are matched
 * by value between whoever writes an extra and whoever reads it. Renaming a constant is therefore
 * harmless, but changing its value breaks any side that still uses the old one. DOC_BASE_WIDTH
 * feeds ComposerSpenWNoteUtils.convertDocumentPX, which scales document values by it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Intent;

public class ComposerConstants {

    public static final String ACTION_WIDGET = "com.samsung.android.app.notes.ACTION_WIDGET";

    /**
     * Keys below are only names for values put into bundles or intents. Each must be unique among
     * the keys one intent carries, or a later put overwrites the earlier value.
     */
    public static final String ARG_PAGE_TYPE = "page_type";
    public static final String ARG_FINGERDRAWING = "fingerdrawing";
    public static final String ARG_HIGHLIGHTTEXT = "highlighttext";
    public static final String ARG_TRANSLATION_NOTIFICATION_ON = "translation_notification_on";
    public static final String ARG_TRANSLATION_MAP = "translationMap";
    public static final String ARG_VOICE_NOTIFICATION_ON = "voice_notification_on";
    public static final String ARG_COMPOSER_FROM_TRANSLATION_NOTIFICATION = "fromTranslationNotification";
    public static final String ARG_COMPOSER_FROM_VOICE_NOTIFICATION = "fromVoiceNotification";
    public static final String ARG_INSTANCE_STATE = "composer_instanceState";
    public static final String ARG_REQUEST_TO_VERIFY_SCREENLOCK = "requestToVerifyScreenLock";
    public static final String ARG_REQUEST_TO_LOCKMANAGER = "requestToLockManager";
    public static final String ARG_IS_CONVERTED = "is_converted";
    public static final String ARG_FULLSCREEN_MODE = "fullscreen_mode";
    public static final String ARG_USE_VIEW_MODE = "use_view_mode";
    public static final String ARG_FROM_LIST_TYPE = "from_list_type";
    public static final String ARG_LOCK_TYPE = "lock_type";
    public static final String ARG_COVER_EDITOR_FORCE_FINISH = "cover_force_finish";
    public static final String ARG_POPUP_NOTE = "popup_note";

    /**
     * The FROM_LIST_TYPE values are distinct small ints starting at 0, so NONE coincides with the
     * zero a reader gets when it reads an int with 0 as the default.
     */
    public static final int VALUE_FROM_LIST_TYPE_NONE = 0;
    public static final int VALUE_FROM_LIST_TYPE_TAG = 1;
    public static final int VALUE_FROM_LIST_TYPE_OLDNOTE = 2;

    /**
     * VIEW_MODE values also use 0 for NONE, with VIEW and EDIT at 1 and 2, so any set mode is
     * non-zero.
     */
    public static final int VALUE_VIEW_MODE_NONE = 0;
    public static final int VALUE_VIEW_MODE_VIEW = 1;
    public static final int VALUE_VIEW_MODE_EDIT = 2;

    public static final String ARG_VIEW_MODE = "view_mode";
    public static final String ARG_TOOL_TYPE = "tool_type";

    /*
     * page type
     */
    public static final int PAGE_TYPE_CONTINUOUS = 0;
    public static final int PAGE_TYPE_FIXED_SIZE = 1;

    public static final int DEFAULT_PAGE_COUNT = 2;

    /*
     * insert type
     */
    public static class InsertType {
        /**
         * Insert targets are compared as plain ints, so the two values must stay distinct.
         */
        public static final int TEXT_BOX = 0;
        public static final int BODY_TEXT = 1;
    }

    public static final int INDENT_MAX = 16;

    /**
     * INDENT_MAX_RATIO is a fraction (0.8, that is 80 percent), unlike INDENT_MAX and
     * INDENT_VALUE, which are whole counts of 16.
     */
    public static final float INDENT_MAX_RATIO = 0.8f;
    public static final int INDENT_VALUE = 16;
    /**
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK starts the activity in a fresh task and
     * clears any activities already in that task first. CLEAR_TASK has no effect without NEW_TASK,
     * so the two must stay together.
     */
    public static final int ACTIVITY_FLAG_CALLEE = Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Margins are plain ints with no unit attached; whoever reads them decides whether they are
     * pixels or density-independent units.
     */
    public static final int TEXT_BOX_HORIZONTAL_MARGIN = 8;
    public static final int TEXT_BOX_VERTICAL_MARGIN = 4;
    public static final int PAGE_HORIZONTAL_MARGIN = 16;
    public static final int PAGE_VERTICAL_MARGIN = 10;

    /* defines for page number selected */
    public static class PageSelectedType {
        /**
         * Selects which page an operation refers to: the current page, or the page to its left or
         * right.
         */
        public static final int CURRENT_PAGE = 0;
        public static final int LEFT_PAGE = 1;
        public static final int RIGHT_PAGE = 2;
    }

    /**
     * Width of the reference document that document-space values are written against.
     * convertDocumentPX multiplies by the real document width and divides by this, so a value of
     * 16 in a 1080-wide document becomes 16 * 1080 / 360 = 48.
     */
    public static final float DOC_BASE_WIDTH = 360;
    public static final float DIM_VALUE = 0.3f;
    public static final String SPEN_COMPOSER_VIEW_TAG = "SpenComposerViewTag";
    /**
     * Regex matching a run of one or more of * / \ ? : < > . | " and vertical tab. The backslash
     * is escaped twice, once for Java and once for the regex, so the class holds a single literal
     * backslash. Because of the trailing +, a run such as "??" counts as one match, and the period
     * is in the set too.
     */
    public static final String PATTERN_FILE_NAME_INVALID_CHARS = "[*/\\\\?:<>.|\"\\v]+";
    public static final String EXTRA_KEY_PICK_NOTE = "pick_note";
    public static final String EXTRA_KEY_REQUEST_CODE = "request_code";

    public static final String ARG_LOCK_ACCOUNT_GUID = "lock_account_guid";

    /**
     * Drag labels are compared as exact strings, so a changed value no longer matches drags
     * labelled with the old one.
     */
    public static final String PAGE_DRAG_LABEL = "Page_Thumbnail";
    public static final String INTERNET_DRAG_LABEL = "terrace-image-or-link-drag-label";

    public static final int WIDGET_INVALID_VALUE = -1;
    /**
     * Each NEW_MEMO_* value equals its own constant name, which keeps the values unique as long as
     * the names are.
     */
    public static final String NEW_MEMO_OPEN = "NEW_MEMO_OPEN";
    public static final String NEW_MEMO_WRITING_OPEN = "NEW_MEMO_WRITING_OPEN";
    public static final String NEW_MEMO_WRITING_WITH_FAVORITE_OPEN = "NEW_MEMO_WRITING_WITH_FAVORITE_OPEN";
    public static final String NEW_MEMO_VOICE_OPEN = "NEW_MEMO_VOICE_OPEN";
    public static final String NEW_MEMO_DRAWING_OPEN = "NEW_MEMO_DRAWING_OPEN";
    public static final String NEW_MEMO_FROM_PICKER = "NEW_MEMO_FROM_PICKER";
    public static final String NEW_MEMO_INSERT_OPEN = "NEW_MEMO_INSERT_OPEN";

    //task edge
    public static final String ACTION_TASK_EDGE = "com.samsung.android.app.notes.ACTION_TASK_EDGE";

    public static final String ARG_SDOC_NEW_DOC = "new_doc";

    public static final String ARG_SDOC_UUID = "sdoc_uuid";
    public static final String ARG_SDOC_PATH = "doc_path";
    public static final String ARG_SDOC_UUID_CATEGORY = "category_id";

    public static final String ACTION_SEND_ADDITION = "action_send_addition";
    public static final String ACTION_SEND_ADDITION_URI = "action_send_addition_uri";

    public static final String ARG_SDOC_OLD_UUID = "sdoc_old_uuid";
    public static final String ARG_SDOC_SCROLL_PAN_Y = "doc_scroll_pan_y";
    /**
     * Custom result code 0x1100, which is 4352 in decimal. It differs from the platform's
     * RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so it cannot be mistaken for
     * any of them.
     */
    public static final int RESULT_LOCK_CANCEL = 0x1100;

    public static final String ACTION_NEW_MEMO = "com.samsung.android.app.notes.ACTION_NEW_MEMO";

    public static final String ARG_SDOC_UUID_DEPRECATED = "id"; // use {@link ARG_SDOC_UUID} now

    public static final String ARG_IS_DELETED = "is_deleted";

    public static final String TAG_COMPOSER_FRAGMENT = "Composer";
    public static final String TAG_HASHTAG_RENAME_DIALOG_FRAGMENT =
            "HashTagRenameDialog";

    public static final String TYPE_APP_CARD = "app_card";
    public static final String TYPE_WEB_CARD = "web_card";
    public static final String TYPE_WEB_CLIP = "web_clip";

    public static final String MEMO_WIDGET_ACTION = "MEMO_WIDGET_ACTION";
    public static final String ACTION_OPEN_MEMO = "com.samsung.android.app.notes.ACTION_OPEN_MEMO";
    /**
     * Fully qualified class name kept as a string, so the compiler does not check it. Moving or
     * renaming that activity class means this value must change too.
     */
    public static final String COMPARE_VIEWER_ACTIVITY = "com.samsung.android.support.senl.nt.composer.main.compare.CompareViewerActivity";
    public static final String RESULT_COMPARE = "compare_result";
    /**
     * The two compare outcomes are 0 and 1, so a reader that falls back to 0 for a missing value
     * ends up with KEEP_CURRENT.
     */
    public static final int RESULT_COMPARE_KEEP_CURRENT = 0;
    public static final int RESULT_COMPARE_REPLACE = 1;
    public static final String ACTION_REMINDER_NOTIFICATION_TAP = "com.samsung.android.app.notes.data.reminder.ACTION_REMINDER_NOTIFICATION_TAP";
    public static final String ACTION_OPEN_MEMO_IN_SCREEN_OFF_MEMO_NOTI = "com.samsung.android.app.notes.ACTION_OPEN_MEMO_IN_SCREEN_OFF_MEMO_NOTI";
    public static final String AI_TEXT_EXTRA = "ai_text_extra";
    public static final String ACTION_NEW_MEMO_IN_CALL = "com.samsung.android.app.notes.ACTION_NEW_MEMO_IN_CALL";
    public static final String ACTION_OPEN_MEMO_EDIT_MODE = "com.samsung.android.app.notes.ACTION_OPEN_MEMO_EDIT_MODE";
    public static final String ARG_CALLER_SCREENOFFMEMO = "caller_screenoffmemo";


    // pdf reader
    public static final String ARG_PDF_OPEN_PATH = "pdf_open_path";
    public static final String ARG_PDF_OPEN_URI = "pdf_open_uri";
    public static final String ARG_TEXT_OPEN_URI = "text_open_uri";
    public static final String ARG_PDF_READER_FILE_INFO = "pdf_file_info";

    public static final String ARG_MDE_INFO = "mde_info";
    public static final String ARG_MDE_OWNER_ID = "mde_owner_id";
    public static final String ARG_MDE_GROUP_ID = "mde_group_id";
    public static final String ARG_MDE_SPACE_ID = "mde_space_id";
    //account type (creator or member)
    public static final String ARG_MDE_ACCOUNT_TYPE = "account_type";
    /**
     * NONE is 0, so an unset account type reads as neither creator nor member.
     */
    public static final int ARG_MDE_ACCOUNT_TYPE_VALUE_NONE = 0;
    public static final int ARG_MDE_ACCOUNT_TYPE_VALUE_CREATOR = 1;
    public static final int ARG_MDE_ACCOUNT_TYPE_VALUE_MEMBER = 2;
    public static final String ARG_MDE_COEDIT_INVITE_URL = "mde_coedit_invite_url";
    public static final String ARG_MDE_COEDIT_STAND_ALONE = "mde_coedit_stand_alone";
    public static final String ARG_MDE_WRITER = "writer_name";


    public static final String KEY_PREV_COMPOSER_TABLET_LAYOUT = "Prev_Composer_Tablet_Layout";

    /**
     * Asset file name that must match the file exactly, including the .json extension.
     */
    public static final String COVER_PROGRESS_LOTTIE_FILE =
            "cover_progress_icon.json";

    public static final String CONTENT_TYPE = "content_type";
    public static final String APP_CARD_EXTRA = "app_card_extra";
    public static final String HASHTAG_NAME = "tag_name";

    public static final String INTENT_KEY_MAX_SELECTABLE_TAGS = "max_selectable_tags";
    public static final String INTENT_KEY_SELECTED_TAG = "selected_tags";
    public static final String INTENT_KEY_RESULT_SELECT_TAGS = "result_selected_tags";
    public static final String INTENT_KEY_RESULT_UNSELECT_TAGS = "result_unselected_tags";
}
