/*
 * Gathers the file names and keys of two preference stores, plus a few defaults and limits that go
 * with them. COMPOSER_SHAREDPREFERENCES_FILENAME names one store and POPUPNOTE_PREFS_NAME the
 * other. The keys are plain strings, so which store a key belongs to is settled by the code that
 * uses it, not here. The literals mix several casing styles, and each must stay exactly as
 * written, because preference lookups match keys letter for letter and a changed literal no longer
 * finds entries saved under the old one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util.constants;

/**
 * A collection of constants of composer SharedPreferences with
 *   names of : "Composer", "PopupNotePreference_V002"
 */
public class SharedPreferencesConstants {
    /**
     * As a preference file name, changing this literal makes reads open a different store that has
     * none of the previously saved entries.
     */
    public static final String COMPOSER_SHAREDPREFERENCES_FILENAME = "Composer";

    public static final String COMPOSER_VOICE_RECORDING_PLAY_OPTION = "Voice_recording_play_option";
    public static final String COMPOSER_VOICE_RECORDING_PLAY_SPEED = "Voice_recording_play_speed";
    public static final String COMPOSER_AUDIO_PLAY_SPEED = "Audio_play_speed";

    public static final String COMPOSER_KEY_TEXT_BOX_DEFAULT_FONT_SIZE = "Text_box_default_font_size";
    public static final String COMPOSER_KEY_TEXT_BOX_DEFAULT_ALIGN = "Text_box_default_align";
    public static final String COMPOSER_KEY_TEXT_DEFAULT_FONT_SIZE = "Text_default_font_size";
    public static final String COMPOSER_KEY_TEXT_DEFAULT_ALIGN = "Text_default_align";

    public static final String COMPOSER_KEY_VOICE_RECORD_LIST_SHOWN = "voice_record_list_shown";

    public static final String COMPOSER_KEY_MODE_TEXT_ONLY = "mode_text_only";
    /**
     * This is the only boolean default here, false, declared next to the text-only mode key. Code
     * that passes it as the fallback of a lookup gets false when nothing was saved.
     */
    public static final boolean COMPOSER_DEFAULT_MODE_TEXT_ONLY = false;
    public static final String COMPOSER_KEY_MODE_TEXT_ONLY_GUIDE_TIP = "mode_text_only_guide_tip";

    /**
     * The default height is 0, so a reader that gets 0 back cannot tell a missing entry from a
     * height actually saved as 0.
     */
    public static final int COMPOSER_SP_DEFAULT_SCREENON_HEIGHT = 0;
    public static final String COMPOSER_SP_KEY_SCROLLING_DIRECTION = "Scrolling_Direction";
    public static final String COMPOSER_SP_KEY_SCREENON_WIDTH = "ScreenOn_Width";
    public static final String COMPOSER_SP_KEY_SCREENON_HEIGHT = "ScreenOn_Height";
    public static final String COMPOSER_SP_KEY_SCREENON_X_POS = "ScreenOn_XPosition";
    public static final String COMPOSER_SP_KEY_SCREENON_Y_POS = "ScreenOn_YPosition";

    // AI translate
    public static final String COMPOSER_KEY_AI_TRANSLATE_LAST_LANGUAGE = "ai_translate_last_language";
    public static final String COMPOSER_KEY_AI_TRANSLATE_LAST_FROM_LANGUAGE = "ai_translate_last_from_language";

    // AI hw tool button animation
    public static final String COMPOSER_KEY_AI_HW_TOOLBAR_BUTTON_ANIMATION = "ai_hw_toolbar_button_animation_count";

    /**
     * This key is separate from the handwriting toolbar counter key above, so each of the two
     * keeps its own stored count.
     */
    public static final String COMPOSER_KEY_AI_RT_TOOLBAR_BUTTON_ANIMATION = "ai_rt_toolbar_button_animation_count";

    public static final String COMPOSER_CLEAN_UP_HW_LANGUAGE_PREF = "composer_clean_up_hw_language_pref";

    // COEDIT
    public static final String COMPOSER_KEY_COEDIT_WRITER_TIP_SHOWN = "coedit_writer_tip_shown";
    public static final String COMPOSER_KEY_COEDIT_MEET_TIP_SHOWN = "coedit_meet_tip_shown";
    public static final String COMPOSER_KEY_INTRO_TOOLBAR_SHOWN = "intro_vi_toolbar_shown";
    public static final String COMPOSER_KEY_CUSTOMIZE_TOOLBAR_SHOWN = "customize_toolbar_tip_shown";
    public static final String COMPOSER_KEY_GUIDE_SMART_TIP_SHOWN = "guide_smart_tip_shown";
    public static final String COMPOSER_KEY_VOICE_RECORD_SMART_TIP_SHOWN = "guide_voice_record_smart_tip_shown";
    public static final String COMPOSER_KEY_STT_USED_SMART_TIP_SHOWN = "guide_stt_used_smart_tip_shown";

    public static final String COMPOSER_SP_KEY_ANDROID_ID = "android_id";

    // Auto Format
    public static final String AUTO_FORMAT_MEETING_STYLE_ORDER = "auto_format_meeting_style_order";
    public static final String AUTO_FORMAT_MULTI_LEVEL_STYLE_ORDER = "auto_format_multi_level_style_order";

    //POPUPNOTE
    public static final String POPUPNOTE_PREFS_NAME = "PopupNotePreference_V002";
    public static final String KEY_CREATE_NOTE_FREEFORM_X_POSITION = "PopopNote_SavedXPosition";
    public static final String KEY_CREATE_NOTE_FREEFORM_Y_POSITION = "PopopNote_SavedYPosition";
    public static final String KEY_CREATE_NOTE_FREEFORM_WIDTH = "PopopNote_SavedWidth";
    public static final String KEY_CREATE_NOTE_FREEFORM_HEIGHT = "PopopNote_SavedHeight";
    public static final String KEY_RESTORED_POPUPNOTE_PREF = "restored_prev_popupnote_pref";

    // Count id
    public static final String FLOATING_GUIDE_COUNT_ID = "floating_guide_count_id";
    /**
     * The caps are 5 for the floating guide count and 3 for the custom guide count. They are int
     * values rather than keys, unlike the strings around them.
     */
    public static final int FLOATING_GUIDE_COUNT_MAX = 5;
    public static final String CUSTOM_GUIDE_COUNT_ID = "custom_guide_count_id";
    public static final int CUSTOM_GUIDE_COUNT_MAX = 3;
}
