/*
 * Gathers app-wide constants: file extensions and MIME types, list view modes, intent argument
 * keys and actions, and preference keys. It also holds thumbnail file names, document init modes,
 * skip times, package names, and a few fixed limits and feature switches. Only the nested
 * DocInitModeId annotation adds a rule, restricting annotated ints to the five document init
 * modes.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    public static final int KEY_EVENT_FLAG_SKIP_IME_STAGE = 0x02000000;
    public static final String NOTES_EXTENSION = "sdocx";
    /**
     * Each _WITH_DOT constant equals "." plus its bare extension, e.g. ".sdocx" for "sdocx", ready
     * to compare with or append to a file name.
     */
    public static final String NOTES_EXTENSION_WITH_DOT = ".sdocx";
    public static final String DOC_EXTENSION = "docx";
    public static final String PPT_EXTENSION = "pptx";
    public static final String TEXT_EXTENSION = "txt";
    public static final String TEXT_EXTENSION_WITH_DOT = ".txt";
    public static final String VOICE_EXTENSION = "m4a";
    public static final String ZIP_EXTENSION = "zip";
    public static final String ZIP_EXTENSION_WITH_DOT = ".zip";
    public static final String PDF_EXTENSION = "pdf";
    public static final String PDF_EXTENSION_WITH_DOT = ".pdf";
    public static final String SNBAK_EXTENSION = "snbak";
    public static final String THUMBNAIL_SPI_EXTENSION = "spi";
    public static final String THUMBNAIL_PNG_EXTENSION = "png";
    public static final String THUMBNAIL_GIF_EXTENSION = "gif";
    public static final String THUMBNAIL_BMP_EXTENSION = "bmp";
    public static final String THUMBNAIL_EXTENSION = "jpg";
    public static final String THUMBNAIL_EXTENSION_WITH_DOT = ".jpg";
    public static final String DRAWING_EXTENSION = "spp";
    /**
     * The value "application/zip" differs from MIME_ZIP's "multipart/x-zip", so the two are not
     * interchangeable in equality checks.
     */
    public static final String MINE_ZIP_EXTENSION = "application/zip";
    public static final String MIME_SDOC = "application/sdoc";
    public static final String MIME_SNB = "application/snb";
    public static final String MIME_SPD = "application/spd";
    public static final String MIME_TEXT = "text/plain";
    public static final String MIME_HTML = "text/html";
    public static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String MIME_PDF = "application/pdf";
    /**
     * Both "image/jpg" and the registered "image/jpeg" are kept, since a string comparison treats
     * them as different types.
     */
    public static final String MIME_JPG = "image/jpg";
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_ZIP = "multipart/x-zip";
    public static final String MIME_VOICE = "audio/mp4";
    /**
     * Wildcard that matches any type when used as an intent MIME type.
     */
    public static final String MIME_MULTI = "*/*";
    /**
     * Values ending in "/" hold only the top-level part of a MIME type, so "video/mp4" starts with
     * MIME_VIDEO_START while "audio/mp4" does not.
     */
    public static final String MIME_VIDEO_START = "video/";
    public static final String MIME_AUDIO_START = "audio/";
    /**
     * The _DIR values are cursor directory types in the vnd.android.cursor.dir form, not file MIME
     * types.
     */
    public static final String MIME_AUDIO_DIR = "vnd.android.cursor.dir/audio";
    public static final String MIME_IMAGE_START = "image/";
    public static final String MIME_IMAGE = "image/*";
    public static final String MIME_IMAGE_DIR = "vnd.android.cursor.dir/image";
    public static final String MIME_APPLICATION_START = "application/";
    public static final String MIME_TYPE_UNKNOWN = "application/octet-stream";
    public static final int THUMBNAIL_COMPRESS_QUALITY = 95;
    public static final int THUMBNAIL_COMPRESS_HIGH_QUALITY = 100;

    /**
     * View modes run from 1 to 6 with no 0; VIEW_MODE_NONE uses -1 so it cannot clash with any of
     * them.
     */
    public static final int VIEW_MODE_NONE = -1;
    public static final int VIEW_MODE_LIST = 1;
    public static final int VIEW_MODE_GRID = 2;
    public static final int VIEW_MODE_SIMPLE = 3;
    public static final int VIEW_MODE_GRID_SMALL = 4;
    public static final int VIEW_MODE_GRID_MEDIUM = 5;
    public static final int VIEW_MODE_SIMPLE_NO_THUMBNAIL = 6;

    public static final String SDOC_UUID = "application/sdocuuid";
    public static final String ARG_ON_EDIT_FOR_SYNC = "onEdit_forSync";
    public static final String ARG_SDOC_PATH = "doc_path";
    public static final String ARG_SDOC_UUID = "sdoc_uuid";
    public static final String ARG_COEDIT_DOC_UUID = "document_uuid";
    public static final String ARG_SDOC_FOLDER_UUID = "category_id";
    public static final String ARG_SDOC_NEW_DOC = "new_doc";
    public static final String ARG_UPDATE = "update";
    public static final String EXTRA_DOC = "extra_document";

    // intent actions
    public static final String ACTION_VIEW_FROM_FINDER = "com.samsung.android.app.notes.action.VIEW_FROM_FINDER";
    public static final String ACTION_START_MS_SETTINGS = "com.samsung.android.app.notes.sync.ui.MS_SETTINGS";
    public static final String ACTION_START_SIGNOUT_MS_FEED = "com.samsung.android.app.notes.sync.ui.MS_SIGNOUT";
    public static final String ACTION_START_COEDIT = "com.samsung.android.app.notes.coedit.action.COEDIT_START";
    public static final String ACTION_START_SHARED_NOTES = "com.samsung.android.app.notes.sync.ui.MDE_START_NOTES";
    public static final String ACTION_COEDIT_DOC_CLOSE = "ACTION_COEDIT_DOC_CLOSE";
    public static final String ACTION_FORCE_UPDATE = "com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE";
    public static final String ACTION_CONTINUE_TO_NOTES = "com.samsung.android.app.notes.ACTION_CONTINUE_TO_NOTES";
    public static final String ACTION_HANDOFF = "com.samsung.android.app.notes.handoff.ACTION_HANDOFF";

    // Finder to Notes
    public static final String FINDER_INTENT_DATA_SCHEME = "notes_finder://";
    public static final int MAX_SEARCH_TEXT = 199;
    // preference keys
    public static final String PERMISSION_NOTICE_BUTTON = "permission_notice_button_enable";
    public static final String FIRST_TIME_USE = "first_time_use";

    public static final String PREFERENCE_UPDATED = "preferenceUpdated";
    public static final String PREFERENCE_NOTICE_FOR_UT = "preference_notice_for_ut";
    public static final String APP_VERSION = "app_version";
    public static final String APP_LAUNCH_PREFERENCE = "APP_LAUNCH";

    public static final String PREF_KEY_SA_SEND_LOG_DATE = "SA_STATUS_LOG_DATE";

    public static final float MAIN_FOLDER_RATIO = 1.25F;
    /**
     * Cast from the double 1.41 to float, while the folder ratio is written directly as the float
     * literal 1.25F.
     */
    public static final float MAIN_GRID_THUMBNAIL_RATIO = (float) 1.41;
    public static final String MAIN_THUMBNAIL_FILE_NAME = "thumbnail";
    public static final String MAIN_THUMBNAIL_EXPORT_FILE_NAME = "export_thumbnail";
    public static final String MAIN_DARK_THUMBNAIL_FILE_NAME = "d_thumbnail";
    public static final String MAIN_THUMBNAIL_FILE_NAME_COVER = "cover";
    public static final String MAIN_THUMBNAIL_FILE_NAME_COVER_GRID = "cover_grid";
    public static final String MAIN_THUMBNAIL_FILE_NAME_TEXT = "_text";
    public static final String MAIN_THUMBNAIL_FILE_NAME_IMAGE = "image";
    public static final String MAIN_FULL_THUMBNAIL_FILE_NAME = "full_thumbnail";
    public static final String MAIN_DARK_FULL_THUMBNAIL_FILE_NAME = "d_full_thumbnail";
    public static final String MAIN_THUMBNAIL_PATH = "mainlist";
    public static final String MAIN_EXECUTION_COMPOSER_DOC_UUID = "execution_composer_uuid";
    public static final String MAIN_EXECUTION_EDITOR_DOC_TYPE = "execution_composer_type";

    // file name, path const string
    public static final String NOTES_LIST = "NotesList";
    public static final String NO_MEDIA_FILE_NAME = ".nomedia";
    public static final String CLIPBOARD_FILE_PREFIX = "clipdata";

    public static final String CONTENT_SEC_MEDIA = "content://secmedia";

    /**
     * Package name read by SamsungAccountConsentHelper.isConsentInterfaceAvailable when it loads
     * that package's meta-data.
     */
    public static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";

    public static final String KEY_VIEW_MODE = "view_mode";

    /** document init modes **/
    public static final int DOC_INIT_MODE_NORMAL = 0;
    public static final int DOC_INIT_MODE_UPDATE_DB = 1;
    public static final int DOC_INIT_MODE_APP_WIDGET = 2;
    public static final int DOC_INIT_MODE_STROKE_RECOGNITION = 4;
    public static final int DOC_INIT_MODE_UNLOCK_FOR_SHARE = 5;

    @IntDef(value = {
            DOC_INIT_MODE_NORMAL,
            DOC_INIT_MODE_UPDATE_DB,
            DOC_INIT_MODE_APP_WIDGET,
            DOC_INIT_MODE_STROKE_RECOGNITION,
            DOC_INIT_MODE_UNLOCK_FOR_SHARE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DocInitModeId {
    }

    /** define for task */
    public static final int USER_SETTINGS_DEFAULT_SKIP_TIME = 100;
    public static final int USER_SETTINGS_DOUBLE_CLICK_SKIP_TIME = 1000;
    public static final int USER_VIEW_MORE_SKIP_TIME = 300;
    public static final int USER_WRITING_EXPAND_SKIP_TIME = 500;
    public static final int USER_ACTION_SEND_SKIP_TIME = 800;
    public static final int USER_WRITING_SKIP_TIME = 1000;
    public static final int USER_SAVE_SKIP_TIME = 1000;
    public static final int USER_PICKER_SKIP_TIME = 1000;
    public static final int USER_DRAWING_SKIP_TIME = 2000;
    public static final int USER_SHARE_SKIP_TIME = 2000;

    /**
     * Two negative sentinel values for a category mark colour: random and none.
     */
    public static final int CATEGORY_MARK_COLOR_RANDOM = -1;
    public static final int CATEGORY_MARK_COLOR_NONE = -2;

    public static final String OCF_TYPE_MEMO = "x.com.samsung.contents.renderer.memo";

    public static final String OCF_RESOURCE_TYPE = "ocf_resource_type";

    public static final String MEMO_PACKAGE_NAME = "com.samsung.android.app.memo";

    public static final String SCLOUD_PACKAGE_NAME = "com.samsung.android.scloud";

    public static final String MOBILE_SERVICE_PACKAGE_NAME = "com.samsung.android.mobileservice";

    public static final String CALCULATOR_PACKAGE_NAME = "com.sec.android.app.popupcalculator";

    public static final int CALCULATOR_PACKAGE_MIN_VERSIONCODE = 606024000;

    public static final String KEY_NOTE_TITLE = "key_note_title";
    public static final String KEY_SELECTED_TAGS = "key_selected_tags";

    public static final String KEY_MEMBER_PICK_MODE = "key_member_pick_mode";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_SPACE_ID = "key_space_id";

    // for merged new aiEditing
    public static final int AI_DRAWING_GENERATING_IMAGE_COUNT = 4;
    public static final int AI_DRAWING_GENERATING_IMAGE_COUNT_CHINA = 1;

    /**
     * Fixed to false, so any check of it treats snbak restore as off.
     */
    public static final boolean FEATURE_RESTORE_SNBAK = false;

    /**
     * U+FFFC is the Unicode object replacement character, which stands in text for an embedded
     * non-text object.
     */
    public static final char OBJECT_REPLACEMENT_CHARACTER = '\uFFFC';

    public static final int SHAREVIA_MAXIMUM_STRING_LENGTH = 150000;

    /**
     * At 100000, this sync object limit is above the co-edit import cap of 30000 in
     * CoeditBaseConstants.
     */
    public static final int SYNC_EXCEED_OBJECT_LIMIT = 100000;

    public static final int APP_FEATURE_ID = 104;

    public static final boolean EDGE_PANEL_DRAG_AND_DROP_ENABLED = true;
}
