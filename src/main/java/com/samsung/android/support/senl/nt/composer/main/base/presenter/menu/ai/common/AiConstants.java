/*
 * Shared integer codes for the AI features: result screen identifiers, direct action codes and
 * direct result action codes, plus display and logging values.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

public class AiConstants {
    public static final boolean DEBUG = true;

    public static final float DISPLAY_FREQUENCY_DEFAULT = 0.0f;
    public static final float DISPLAY_FREQUENCY_60HZ = 60.0f;

    public static final String LAYOUT_DEBUG_TAG = "AiLayout";
    public static final int STYLE_COUNT = 5;

    public static final String PREFIX_TAG = "AMT";

    /**
     * Result screen codes run from 9000 to 9005, apart from the small action codes below.
     */
    public static final int RESULT_SCREEN_NONE = 9000;
    public static final int RESULT_SCREEN_AUTO_FORMAT = 9001;
    public static final int RESULT_SCREEN_SUMMARIZE = 9002;
    public static final int RESULT_SCREEN_CORRECT_SPELLING = 9003;
    public static final int RESULT_SCREEN_TRANSLATION = 9004;
    public static final int RESULT_SCREEN_STT_FAST_CONVERT = 9005;



    /**
     * 0 is the NONE value that AiBixbyParam uses as its default and that clearAction restores; the
     * other action codes run from 1 to 7.
     */
    public static final int DIRECT_ACTION_NONE = 0;
    public static final int DIRECT_ACTION_TRANSLATION = 1;
    public static final int DIRECT_ACTION_SUMMARIZE = 2;
    public static final int DIRECT_ACTION_AUTO_FORMAT_MULTI_LEVE_LIST = 3;
    public static final int DIRECT_ACTION_AUTO_FORMAT_MEETING = 4;
    public static final int DIRECT_ACTION_SPELLING_CORRECTION = 5;
    public static final int DIRECT_ACTION_CREATE_NOTE_COVER = 6;
    public static final int DIRECT_ACTION_STT_FAST_CONVERT = 7;


    /**
     * Result action codes run from 0 to 5, with 0 as AiBixbyParam's default and the value
     * clearResultAction restores.
     */
    public static final int DIRECT_RESULT_ACTION_NONE = 0;
    public static final int DIRECT_RESULT_ACTION_COPY = 1;
    public static final int DIRECT_RESULT_ACTION_OVERWRITE = 2;
    public static final int DIRECT_RESULT_ACTION_PASTE = 3;
    public static final int DIRECT_RESULT_ACTION_PASTE_IN_NEW_NOTE = 4;
    public static final int DIRECT_RESULT_ACTION_SHOW_MENU = 5;

}
