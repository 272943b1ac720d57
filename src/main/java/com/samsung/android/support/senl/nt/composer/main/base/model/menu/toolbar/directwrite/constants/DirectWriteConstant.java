/*
 * Shared constants for direct writing: text-type codes, recognition-language strings, keyboard
 * package names, and the intent actions and extra keys used to show a board or a floating
 * keyboard.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.constants;

public class DirectWriteConstant {
    /**
     * Text-type codes; BODY_TEXT equals DirectWriteTextTypeData's default of 0.
     */
    public static final int BODY_TEXT = 0;
    public static final int TEXT_BOX = 1;

    public static final String DEFAULT_RECOGNITION_LANGUAGE = "en_US";
    /**
     * The stored recognition language holds this value until one is set.
     */
    public static final String NEED_RECOGNITION_LANGUAGE = "not_selected_recognition_language";

    /**
     * Regex matching every character that is not an ASCII letter, so replacing its matches with ""
     * turns "en_US" into "enUS".
     */
    public static String IGNORE_CASE_IN_LANGUAGE = "[^a-zA-Z]";

    public static final String DEFAULT_SAMSUNGKEYBOARD_PKG_NAME = "com.sec.android.inputmethod";
    public static final String SAMSUNG_HONEYBOARD_PKG_NAME = "com.samsung.android.honeyboard";

    public static final String DIRECT_WRITE_SHOW_BOARD_KEY = "board";
    public static final String DIRECT_WRITE_SHOW_BOARD_STICKER = "sticker";
    public static final String DIRECT_WRITE_SHOW_BOARD = "com.samsung.android.honeyboard.action.SHOW_BOARD";


    /**
     * Extra keys for the caller's position and size, sent with the floating-keyboard action.
     */
    public static final String DIRECT_WRITE_SHOW_FLOATING_KEYBOARD_CALLER_CENTER_X = "x";
    public static final String DIRECT_WRITE_SHOW_FLOATING_KEYBOARD_CALLER_Y = "y";
    public static final String DIRECT_WRITE_SHOW_FLOATING_KEYBOARD_CALLER_HEIGHT = "height";
    public static final String DIRECT_WRITE_SHOW_FLOATING_KEYBOARD_CALLER_WIDTH = "width";
    public static final String DIRECT_WRITE_FORCE_SHOW_KEYBOARD = "com.samsung.android.directwriting.action.FORCE_SHOW_KEYBOARD";
    public static final String DIRECT_WRITE_SHOW_FLOATING_KEYBOARD = "com.samsung.android.directwriting.action.DIRECT_WRITING_SHOW_FLOATING_KEYBOARD";
}
