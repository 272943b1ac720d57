/*
 * Collects the fixed strings and numbers that the notes settings code shares: preference keys,
 * extra keys, option codes, screen identifiers and default values. Only the string values exist at
 * run time, so the string, not the constant's name, is what gets matched; several values read
 * differently from their names. Several small int families reuse the same numbers (0, 1, 2), so a
 * value only has meaning next to the setting it belongs to. The nested Default interface supplies
 * starting values, one of which is computed from the device when that interface is first
 * initialized.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

import androidx.annotation.IntDef;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingsConstants {
    /**
     * Key string for the five CALLEE_ values below. Those values are distinct strings, so a
     * receiver can tell them apart with equals, but nothing here ties them to this key by type.
     */
    public static final String KEY_CALLEE = "key_callee";

    public static final String CALLEE_NONE = "callee_none";
    public static final String CALLEE_COMPOSER = "callee_composer";
    public static final String CALLEE_MAINLIST = "callee_mainlist";
    public static final String CALLEE_TIPS = "callee_tips";
    public static final String CALLEE_SETTINGS = "callee_settings";

    public static final String KEY_FROM_TIPS = "from_tips";
    public static final String KEY_TARGET_PREFERENCE = "key_target_preference";

    /**
     * Scroll direction is a boolean, true for vertical and false for horizontal.
     * Default.SETTINGS_PAGE_SCROLL_DIRECTION reuses PAGE_SCROLL_VERTICAL, so the default is true;
     * swapping these two would reverse the meaning of any value compared against them.
     */
    public static final boolean PAGE_SCROLL_VERTICAL = true;
    public static final boolean PAGE_SCROLL_HORIZONTAL = false;

    /**
     * Page sizes and the PAGE_TYPE codes below both use 0 and 1, so an int alone cannot show which
     * family it came from. Default.SETTINGS_PAGE_SIZE starts at PAGE_SIZE_PORTRAIT, 0.
     */
    public static final int PAGE_SIZE_PORTRAIT = 0;
    public static final int PAGE_SIZE_LONG = 1;

    public static final int PAGE_TYPE_INFINITE_SCROLLING = 0;
    public static final int PAGE_TYPE_FIXED_SIZE = 1;

    /**
     * Three pen and background codes, 0 to 2. The style key and its three option keys further down
     * are not tied to these numbers by any code here.
     */
    public static final int TYPE_ORIGINAL_PEN_ON_BLACK_BACKGROUND = 0;
    public static final int TYPE_ORIGINAL_PEN_ON_WHITE_BACKGROUND = 1;
    public static final int TYPE_BLACK_PEN_ON_WHITE_BACKGROUND = 2;
    /**
     * These two dark-mode codes, 1 and 2, reuse numbers from the pen codes above. Together with
     * TYPE_SET_EACH_NOTE_INDIVIDUALLY at 0 they form the set 0 to 2.
     */
    public static final int TYPE_USE_DARK_MODE_FOR_ALL_NOTES = 1;
    public static final int TYPE_USE_LIGHT_MODE_FOR_ALL_NOTES = 2;
    /**
     * The two string values for the per-note case.
     * Default.SETTINGS_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY_INFO starts at the dark one,
     * "dark_mode".
     */
    public static final String TYPE_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY_LIGHT_MODE = "light_mode";
    public static final String TYPE_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY_DARK_MODE = "dark_mode";

    public static final String SETTINGS_PREFS_NAME = "Settings";

    /**
     * This is the only filter value declared in this class. KEY_LANGUAGE_LIST_FILTER is declared
     * further down.
     */
    public static final String LANGUAGE_LIST_FILTER_TYPE_TRANSLATION = "filter_translation";

    /**
     * 0 completes the dark-mode code set begun by TYPE_USE_DARK_MODE_FOR_ALL_NOTES and
     * TYPE_USE_LIGHT_MODE_FOR_ALL_NOTES. It sits apart from them, and taking 1 or 2 would make it
     * collide with one of them.
     */
    public static final int TYPE_SET_EACH_NOTE_INDIVIDUALLY = 0;

    /**
     * Both extra keys start with a colon, so they cannot clash with the plain lowercase keys
     * elsewhere in this class.
     */
    public static final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";
    public static final String EXTRA_SHOW_FRAGMENT_ARG = ":settings:show_fragment_args";

    @IntDef({FragmentType.NULL, FragmentType.MAIN, FragmentType.SYNC_WITH_SAMSUNG_ACCOUNT, FragmentType.SYNC_TO_MS_ACCOUNT,
            FragmentType.SCREEN_OFF_MEMO_STYLE, FragmentType.DARK_MODE_CREATE_NOTE, FragmentType.DEFAULT_NOTE_STYLE,
            FragmentType.PASSWORD_AND_BIOMETRICS, FragmentType.CONVERT_YOUR_NOTES, FragmentType.IMPORT_DATA_FROM, FragmentType.NOTES_ASSIST,
            FragmentType.HANDWRITING_RECOGNITION_LANGUAGE, FragmentType.ADD_ONS, FragmentType.CUSTOMIZE_TOOLBAR, FragmentType.SEARCH_SETTINGS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType {
        // -1 marks no screen and stays outside the unbroken run 0 to 13 used by the others.
        int NULL = -1;
        int MAIN = 0;
        int SYNC_WITH_SAMSUNG_ACCOUNT = 1;
        int SYNC_TO_MS_ACCOUNT = 2;
        int SCREEN_OFF_MEMO_STYLE = 3;
        int DARK_MODE_CREATE_NOTE = 4;
        int DEFAULT_NOTE_STYLE = 5;
        int PASSWORD_AND_BIOMETRICS = 6;
        int CONVERT_YOUR_NOTES = 7;
        int IMPORT_DATA_FROM = 8;
        int NOTES_ASSIST = 9;
        int HANDWRITING_RECOGNITION_LANGUAGE = 10;
        int ADD_ONS = 11;
        int CUSTOMIZE_TOOLBAR = 12;
        int SEARCH_SETTINGS = 13;
    }

    /**
     * Keys from here on are matched by their string value. Renaming a constant changes nothing at
     * run time, while editing a string changes which key is looked up.
     */
    public static final String SETTINGS_ACTION_ICONS = "settings_action_icons";
    public static final String SETTINGS_ALLOW_APP_PERMISSION = "settings_app_permission";
    public static final String SETTINGS_GENERAL_CATEGORY = "settings_general_category";
    public static final String SETTINGS_AUTO_SAVE_NOTES = "settings_auto_save_notes";
    public static final String SETTINGS_BLOCK_BACK_KEY_WHILE_EDITING = "settings_block_back_key_while_editing";
    public static final String SETTINGS_ANCHOR_TO_TEXT_ENABLED = "settings_anchor_to_text_enabled";
    public static final String SETTINGS_CONVERT_YOUR_NOTES = "settings_convert_your_notes";
    public static final String SETTINGS_COEDIT_NOTES_SYNC_CATEGORY = "settings_coedit_note_sync_category";
    public static final String SETTINGS_COEDIT_NOTES_SYNC_TYPE = "settings_coedit_note_sync_type";
    /**
     * Same string as SETTINGS_WIFI_SYNC_ONLY, so both constants name one key and cannot hold
     * separate values.
     */
    public static final String SETTINGS_COEDIT_NOTES_SYNC_TYPE_WIFI_ONLY = "settings_wifi_sync_only";
    /**
     * The value "settings_both_wifi_and_mobile" shares no wording with the constant name, so
     * search by the string when tracing where it is used.
     */
    public static final String SETTINGS_COEDIT_NOTES_SYNC_TYPE_WIFI_AND_MOBILE_NETWORK = "settings_both_wifi_and_mobile";
    public static final String SETTINGS_COEDIT_OPTION_MENU_BADGE_DISABLE = "settings_coedit_option_menu_badge_disable";
    public static final String SETTINGS_DEFAULT_NOTE_STYLE = "settings_default_note_style";
    public static final String SETTINGS_DARK_MODE_NOTE = "settings_dark_mode_note";
    public static final String SETTINGS_DARK_MODE_NOTE_USE_LIGHT_MODE_FOR_ALL_NOTES = "settings_dark_mode_note_use_light_mode_for_all_notes";
    public static final String SETTINGS_DARK_MODE_NOTE_USE_DARK_MODE_FOR_ALL_NOTES = "settings_dark_mode_note_use_dark_mode_for_all_notes";
    public static final String SETTINGS_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY = "settings_dark_mode_note_set_each_note_individually";
    public static final String SETTINGS_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY_INFO = "settings_dark_mode_note_set_each_note_individually_info";
    /**
     * The values of this key and the next end in "when" wording, not the "while" of the names.
     * Look them up by the string.
     */
    public static final String SETTINGS_HIDE_NAVIGATION_BAR_WHILE_WRITING = "settings_hide_navigation_bar_when_writing";
    public static final String SETTINGS_HIDE_SCROLL_BAR_WHILE_EDITING = "settings_hide_scroll_bar_when_editing";
    public static final String SETTINGS_LAST_SYNC_ERROR = "settings_last_sync_error";
    public static final String SETTINGS_LAST_OLD_SYNC_ERROR_TIME = "settings_last_old_sync_error_time";
    public static final String SETTINGS_INTERNAL_LAST_SYNC_ERROR = "settings_internal_last_sync_error";
    /**
     * The name is singular but the string is plural ("_fingerprints"), and any code matching on
     * the string needs the plural form.
     */
    public static final String SETTINGS_LOCK_BIOMETRICS_FINGERPRINT = "settings_lock_biometrics_fingerprints";
    public static final String SETTINGS_LOCK_BIOMETRICS_IRIS = "settings_lock_biometrics_iris";
    public static final String SETTINGS_LOCK_CREATE_CHANGE_PASSWORD = "settings_lock_create_change_password";
    public static final String SETTINGS_MICROSOFT_LOGIN = "settings_microsoft_login";
    public static final String SETTINGS_MICROSOFT_SYNC = "settings_sync_to_microsoft";
    public static final String SETTINGS_MICROSOFT_SYNC_FIRST_TIME = "settings_microsoft_sync_first_time";

    public static final String SETTINGS_SYNC_CATEGORY = "settings_sync_category";
    public static final String SETTINGS_PAGE_SIZE = "settings_page_size";
    public static final String SETTINGS_PAGE_SCROLL_DIRECTION = "settings_page_scroll_direction";
    public static final String SETTINGS_PAGE_LAYOUT_COLUMN = "settings_page_layout_column";
    public static final String SETTINGS_PAGE_COLOR = "settings_page_color";
    public static final String SETTINGS_PAGE_COLOR_ADJUST_IN_DARK_MODE = "settings_page_color_adjust_in_dark_mode";
    public static final String SETTINGS_PAGE_TEMPLATE = "settings_page_template";
    public static final String SETTINGS_TEMPLATE_TYPE = "settings_template_type";
    public static final String SETTINGS_PASSWORD_AND_BIOMETRICS = "settings_password_and_biometrics";
    public static final String SETTINGS_PREFERRED_NOTE_STYLE = "settings_preferred_note_style";
    public static final String SETTINGS_SHOW_LINKS_IN_NOTES = "settings_show_links_in_notes";
    public static final String SETTINGS_SHOW_WEB_PREVIEWS = "settings_show_web_previews";
    public static final String SETTINGS_SPEN_ONLY_MODE = "settings_spen_only_mode";
    public static final String SETTINGS_SPEN_SUPPORTED = "settings_spen_supported";
    /**
     * The value names an option to move pen tools, not a toolbar. The string is what gets matched,
     * so renaming the constant leaves it unaffected.
     */
    public static final String SETTINGS_USE_PHONE_AS_TOOLBAR = "settings_show_option_to_move_pen_tools";
    public static final String SETTINGS_USERCHANGE_SYNCENABLE = "settings_userchange_syncenable";
    public static final String SETTINGS_FIRST_TIME_USE = "settings_first_time_use";
    public static final String SETTINGS_SCREEN_OFF_MEMO_CATEGORY = "settings_screen_off_memo_category";
    /**
     * The value is "settings_pen_color_for_saved_notes". The three style keys below extend this
     * string, and they line up with the TYPE_ pen codes 0 to 2 only by wording.
     */
    public static final String SETTINGS_SCREEN_OFF_MEMO_STYLE = "settings_pen_color_for_saved_notes";
    public static final String SETTINGS_SCREEN_OFF_MEMO_STYLE_BLACK_PEN_ON_WHITE_BACKGROUND = "settings_pen_color_for_saved_notes_black_color_on_white_bg";
    public static final String SETTINGS_SCREEN_OFF_MEMO_STYLE_ORIGINAL_PEN_ON_BLACK_BACKGROUND = "settings_pen_color_for_saved_notes_same_as_screen_off_memo";
    public static final String SETTINGS_SCREEN_OFF_MEMO_STYLE_ORIGINAL_PEN_ON_WHITE_BACKGROUND = "settings_pen_color_for_saved_notes_pen_color_on_white_bg";
    public static final String SETTINGS_IMPORT_NOTES = "settings_import_notes";
    public static final String SETTINGS_SYNC_NOTES = "settings_sync_notes";
    public static final String SETTINGS_TURN_ON_SYNC_OPTION = "settings_turn_on_sync_option";
    public static final String SETTINGS_NOTES_ASSIST = "settings_notes_assist";
    /**
     * The value is "sec_alias_group_" followed by SETTINGS_NOTES_ASSIST's string, so the two are
     * different keys.
     */
    public static final String SETTINGS_NOTES_ASSIST_ALIAS = "sec_alias_group_settings_notes_assist";
    public static final String SETTINGS_SAMSUNG_CLOUD_SYNC = "settings_samsung_cloud_sync";
    public static final String SETTINGS_ABOUT_CATEGORY = "settings_about_category";
    public static final String SETTINGS_ABOUT_NOTES = "settings_about_notes";
    public static final String SETTINGS_ADVANCED_CATEGORY = "settings_advanced_category";
    public static final String SETTINGS_BLOCKING_SYNC = "settings_blocking_sync";
    /**
     * Duplicate of SETTINGS_COEDIT_NOTES_SYNC_TYPE_WIFI_ONLY's string. Changing one string splits
     * them into two separate keys.
     */
    public static final String SETTINGS_WIFI_SYNC_ONLY = "settings_wifi_sync_only";
    public static final String SETTINGS_CONTACT_US = "settings_contact_us";
    public static final String SETTINGS_PERMISSIONS = "settings_permissions";
    public static final String SETTINGS_PRIVACY_CATEGORY = "settings_privacy_category";
    public static final String SETTINGS_PRIVACY_NOTICE = "settings_privacy_notice";
    public static final String SETTINGS_UPDATE_TIPCARD = "settings_update_tipcard";
    public static final String SETTINGS_AUTO_DETECT_LANGUAGE = "settings_auto_detect_language";
    public static final String SETTINGS_AUTO_DETECT_LANGUAGE_CATEGORY = "settings_auto_detect_language_category";
    public static final String SETTINGS_STT_LANGUAGE = "settings_stt_language";
    public static final String SETTINGS_HANDWRITING_RECOGNITION_LANGUAGE = "settings_handwriting_recognition_language";
    public static final String SETTINGS_HANDWRITING_CONVERT_TO_TEXT_LANGUAGE = "settings_handwriting_convert_to_text_language";
    public static final String SETTINGS_HANDWRITING_RECOGNITION_INSERT_TYPE = "settings_handwriting_recognition_insert_type";
    public static final String SETTINGS_HANDWRITING_DOWNLOAD_IN_QUEUE = "settings_handwriting_download_in_queue";
    public static final String SETTINGS_TRANSCRIPT_ASSIST_AUTO_DETECT_LANGUAGE = "settings_transcript_assist_auto_detect_language";
    public static final String SETTINGS_STT_SHOW_SPEAKER_LABEL = "settings_stt_show_speaker_label";
    public static final String SETTINGS_TRANSCRIBE_AUTO_DETECTED_LANGUAGE = "settings_transcribe_auto_detected_language";
    public static final String SETTINGS_TOOLBAR_ITEM_ORDER = "settings_toolbar_item_order";
    public static final String SETTINGS_CANDIDATE_TOOLBAR_ITEM_ORDER = "settings_candidate_toolbar_item_order";
    public static final String SETTINGS_CUSTOMIZE_TOOLBAR = "settings_customize_toolbar";
    public static final String SETTINGS_CUSTOMIZE_TOOLBAR_QUICK_COLOR_USE_COUNT = "settings_customize_toolbar_quick_color_use_count";
    public static final String SETTINGS_CUSTOMIZE_TOOLBAR_QUICK_SIZE_USE_COUNT = "settings_customize_toolbar_quick_size_use_count";
    /**
     * The value sits under the "settings_customize_toolbar_" prefix, while the constant name does
     * not.
     */
    public static final String SETTINGS_CLEAN_UP_HANDWRITING_UNLOCKED = "settings_customize_toolbar_clean_up_handwriting_unlocked";
    public static final String SETTINGS_TOOLBAR_ADD_ONS = "settings_toolbar_add_ons";
    public static final String SETTINGS_CLIPPING_OPTIONS = "settings_clipping_options";
    /**
     * Each SETTINGS_ADD_ONS_ key from here to SETTINGS_ADD_ONS_CLEAN_UP_AND_CONVERT_TEXT has a
     * boolean of the same name in Default, and all nine are true.
     */
    public static final String SETTINGS_ADD_ONS_PEN_STYLE = "settings_add_ons_pen_style";
    public static final String SETTINGS_ADD_ONS_ASSISTANCE = "settings_add_ons_assistance";
    public static final String SETTINGS_ADD_ONS_STRAIGHTEN = "settings_add_ons_straighten";
    public static final String SETTINGS_ADD_ONS_AUTO_FIX_SHAPES = "settings_add_ons_auto_fix_shapes";
    public static final String SETTINGS_ADD_ONS_SPEN_TO_TEXT = "settings_add_ons_spen_to_text";
    public static final String SETTINGS_ADD_ONS_EASY_WRITING_PAD = "settings_add_ons_easy_writing_pad";
    public static final String SETTINGS_ADD_ONS_LOCK_CANVAS = "settings_add_ons_lock_canvas";
    public static final String SETTINGS_ADD_ONS_CONVERT_TO_TEXT = "settings_add_ons_convert_to_text";
    public static final String SETTINGS_ADD_ONS_CLEAN_UP_AND_CONVERT_TEXT = "settings_add_ons_clean_up_and_convert_text";
    /**
     * The string ends in "_new", unlike the constant name. Default holds an int 0 for it rather
     * than a boolean.
     */
    public static final String SETTINGS_NOTES_ASSIST_NOTICE_SERVER_AI_FEATURE = "settings_notes_assist_notice_server_ai_feature_new";
    public static final String SETTINGS_NOTES_ASSIST_ON_DEVICE_MODE = "settings_notes_assist_on_device_mode";
    public static final String SETTINGS_NOTES_ASSIST_LANGUAGE_PACK_FOR_DOWNLOAD = "settings_notes_assist_language_pack_for_download";
    /**
     * The value is "settings_composer_bg_invert_for_pdf", with no time part, so look it up by that
     * string.
     */
    public static final String SETTINGS_COMPOSER_BG_INVERT_BASE_TIME_FOR_PDF = "settings_composer_bg_invert_for_pdf";
    public static final String SETTINGS_EXPORT = "settings_export";
    /**
     * The value begins with "setting_", singular, unlike most keys here, so a search for
     * "settings_" misses it.
     */
    public static final String SETTINGS_PREVIOUS_VERSION = "setting_previous_version";

    public static final String SETTINGS_UPDATE_TIPCARD_DUMMY_CATEGORY = "settings_update_tipcard_dummy_category";

    public static final String SETTINGS_IMPORT_MEMOS_CATEGORY = "settings_import_memos_category";
    public static final String SETTINGS_IMPORT_SCRAPBOOKS_CATEGORY = "settings_import_scrapbooks_category";
    public static final String SETTINGS_IMPORT_NOTES_CATEGORY = "settings_import_notes_category";



    //============Import Restore from phone=========================//
    public static final String SETTINGS_IMPORT_RESTORE_CATEGORY = "settings_import_restore_category";
    /**
     * The name says server, but the value says phone; the value is what gets matched.
     */
    public static final String SETTINGS_IMPORT_RESTORE_FROM_SERVER = "settings_import_restore_from_phone";

    public static final String SETTINGS_IMPORT_SNOTE_CATEGORY = "settings_import_snote_category";

    // Import data from SNote
    public static final String SETTINGS_IMPORT_SNOTE_FROM_PHONE = "settings_import_snote_from_phone";
    public static final String SETTINGS_IMPORT_SNOTE_FROM_SAMSUNG_ACCOUNT = "settings_import_snote_from_samsung_account";
    public static final String SETTINGS_IMPORT_SNOTE_FROM_GOOGLE_DRIVE = "settings_import_snote_from_google_drive";

    // Import data from Memos
    public static final String SETTINGS_IMPORT_MEMOS_FROM_PHONE = "settings_import_memos_from_phone";
    public static final String SETTINGS_IMPORT_MEMOS_FROM_SAMSUNG_ACCOUNT = "settings_import_memos_from_samsung_account";

    // Import data from Notes
    public static final String SETTINGS_IMPORT_NOTES_FROM_PHONE = "settings_import_notes_from_phone";

    // Import data from Scrapbooks
    public static final String SETTINGS_IMPORT_SCRAPBOOKS_FROM_SAMSUNG_ACCOUNT = "settings_import_scrapbooks_from_samsung_account";

    public static final String CLOSE_TIPCARD_VERSION = "close_tipcard_version";
    public static final String HAS_NEW_VERSION_BADGE = "has_new_version_badge";
    public static final String USER_CHECKED_VERSION = "user_checked_version";
    /**
     * Kept private; only the file name derived from it below is exposed.
     */
    private static final String PREF_NAME_LOCK_SETTINGS_BACKUP = "LockSettings_backup";
    /**
     * Compile-time concatenation: "LockSettings_backup" + ".xml" gives "LockSettings_backup.xml",
     * the file name Android uses for a SharedPreferences store of that name.
     */
    public static final String LOCK_SETTINGS_BACKUP_FILE_NAME = PREF_NAME_LOCK_SETTINGS_BACKUP + ".xml";
    public static final String FRAGMENT_TYPE = "fragment_type";

    /**
     * Filter type for settings with multiple functions that can be filtered based on its preference key.
     */
    public static final String KEY_LANGUAGE_LIST_FILTER = "key_language_list_filter";

    /**
     * Interface fields are implicitly public static final. Most are compile-time constants copied
     * into callers at build time, but SETTINGS_PAGE_TEMPLATE and SETTINGS_NOTES_ASSIST are not, so
     * the first read of either one initializes Default and runs its initializers once.
     */
    public interface Default {
        int SETTINGS_CREATE_BUTTON = 1;
        /**
         * 0 equals TYPE_SET_EACH_NOTE_INDIVIDUALLY, the per-note choice, though it is written as a
         * literal.
         */
        int SETTINGS_DARK_MODE_NOTE = 0;
        String SETTINGS_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY_INFO = TYPE_DARK_MODE_NOTE_SET_EACH_NOTE_INDIVIDUALLY_DARK_MODE;
        /**
         * 0 is the number of TYPE_ORIGINAL_PEN_ON_BLACK_BACKGROUND, written as a literal.
         */
        int SETTINGS_SCREEN_OFF_MEMO_STYLE = 0;
        int SETTINGS_PAGE_SIZE = PAGE_SIZE_PORTRAIT;
        /**
         * String.valueOf(0) yields "0", but it is a method call, not a constant expression. It is
         * therefore not inlined into callers, and reading it initializes Default.
         */
        String SETTINGS_PAGE_TEMPLATE = String.valueOf(0);
        int SETTINGS_PAGE_LAYOUT_COLUMN = 1;
        boolean SETTINGS_ACTION_ICONS = true;
        boolean SETTINGS_SHOW_LINKS_IN_NOTES = true;
        boolean SETTINGS_SHOW_WEB_PREVIEWS = false;
        boolean SETTINGS_SPEN_ONLY_MODE = true;
        boolean SETTINGS_USE_PHONE_AS_TOOLBAR = true;
        boolean SETTINGS_AUTO_SAVE_NOTES = true;
        boolean SETTINGS_BLOCK_BACK_KEY_WHILE_EDITING = false;
        boolean SETTINGS_ANCHOR_TO_TEXT_ENABLED = true;
        boolean SETTINGS_HIDE_SCROLL_BAR_WHILE_EDITING = false;
        boolean SETTINGS_PAGE_SCROLL_DIRECTION = PAGE_SCROLL_VERTICAL;
        boolean SETTINGS_PAGE_COLOR_ADJUST_IN_DARK_MODE = true;
        boolean SETTINGS_CLIPPING_OPTIONS = true;
        boolean SETTINGS_ADD_ONS_PEN_STYLE = true;
        boolean SETTINGS_ADD_ONS_ASSISTANCE = true;
        boolean SETTINGS_ADD_ONS_STRAIGHTEN = true;
        boolean SETTINGS_ADD_ONS_AUTO_FIX_SHAPES = true;
        boolean SETTINGS_ADD_ONS_SPEN_TO_TEXT = true;
        boolean SETTINGS_ADD_ONS_EASY_WRITING_PAD = true;
        boolean SETTINGS_ADD_ONS_LOCK_CANVAS = true;
        boolean SETTINGS_ADD_ONS_CONVERT_TO_TEXT = true;
        boolean SETTINGS_ADD_ONS_CLEAN_UP_AND_CONVERT_TEXT = true;
        boolean SETTINGS_AUTO_DETECT_LANGUAGE = true;
        int SETTINGS_NOTES_ASSIST_NOTICE_SERVER_AI_FEATURE = 0;
        /**
         * Computed once, during initialization of Default, from whatever
         * DeviceUtils.isShopDemoDevice returns for the application context at that moment. The
         * result stays fixed for the life of the process. BaseUtils.getApplicationContext() must
         * already return the app context before anything first reads this field or
         * SETTINGS_PAGE_TEMPLATE.
         */
        boolean SETTINGS_NOTES_ASSIST = DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext());
        boolean SETTINGS_NOTES_ASSIST_ON_DEVICE_MODE = false;
        int SETTINGS_TEMPLATE_TYPE = 1;
        /**
         * 0 matches EXPORT_CONVERT_HANDWRITING_TO_TEXT below, written as a literal.
         */
        int SETTINGS_EXPORT_OPTION = 0;
    }

    /**
     * Export choices 0 to 2. Nothing in this class restricts an int to them.
     */
    public static final int EXPORT_CONVERT_HANDWRITING_TO_TEXT = 0;
    public static final int EXPORT_KEEP_HANDWRITING_ONLY = 1;
    public static final int EXPORT_KEEP_BOTH_TEXT_AND_HANDWRITING = 2;
}
