/*
 * Shared constants for the AI drawing feature: sizes and timings for popups and animations, the
 * State enum, preference keys, image file name parts, a creator marker, keys for saved data, and
 * clipboard copy names. It holds values only and has no behaviour.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common;

public class Constant {
    // popup capsule
    public static final float AI_DRAWING_POPUP_CAPSULE_ITEM_MAX_FONT_SIZE = 14.0f;
    // out capsule
    public static final int AI_DRAWING_CAPSULE_HORIZONTAL_PIVOT_WIDTH = 288;
    // animations
    public static final long DURATION_FOR_SCALE_ANIMATION = 400L;
    public static final long DURATION_FOR_TRANSLATION_ANIMATION = 450L;
    public static final long DURATION_FOR_ALPHA_ANIMATION = 200L;
    // others
    public static final long DELAY_FOR_LAYOUT_VISIBILITY_UPDATE = 100L;
    /**
     * Paired with DELAY_FOR_CHECK_SELECTED_OBJECT. Six tries spaced 50 apart span 300 in the same
     * units. It is declared long although it is a count.
     */
    public static final long CHECK_SELECTED_OBJECT_TRY_COUNT = 6L;
    public static final long DELAY_FOR_CHECK_SELECTED_OBJECT = 50L;
    public static final long DELAY_FOR_RE_ATTACH_POPUP = 500L;
    public static final long DELAY_FOR_DISMISS_POPUP = 500L;
    /**
     * The default number of images is four, and the China variant below uses one.
     */
    public static final int GENERATING_IMAGE_COUNT = 4;
    // China
    public static final int GENERATING_IMAGE_COUNT_CHINA = 1;

    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any value stored or
     * compared by ordinal.
     */
    public enum State {
        NONE,
        GUIDE,
        VIEW_INIT,
        READY,
        RUNNING,
        FINISHED
    }

    // Pref related
    public static final String AI_DRAWING_PREF = "ai_drawing_pref";
    /**
     * A key inside the preference set named by AI_DRAWING_PREF.
     */
    public static final String AI_DRAWING_LAST_STYLE = "ai_drawing_last_style_pref_key";

    // File related
    public static final String AI_DRAWING_INPUT_FILE_PREFIX = "input_";
    public static final String AI_DRAWING_ORIGINAL_FILE_PREFIX = "original_";
    public static final String AI_DRAWING_OUTPUT_FILE_PREFIX = "output_";
    /**
     * One extension is shared by the input, original and output image prefixes above.
     */
    public static final String IMAGE_EXTENSION = ".png";

    // Creator
    public static final String EXTRA_KEY_AI_DRAWING_CREATOR = "ai_drawing_creator";
    /**
     * This is the value paired with EXTRA_KEY_AI_DRAWING_CREATOR to mark AI as the creator.
     */
    public static final int AI_DRAWING_CREATOR_AI = 1;

    // Data key
    public static final String KEY_AI_DRAWING_TRIGGERED = "ai_drawing_triggered";
    public static final String KEY_AI_DRAWING_STATE = "ai_drawing_state";
    public static final String KEY_AI_DRAWING_PREV_HW_SELECTION_STATE = "ai_drawing_prev_hw_selection_state";
    public static final String KEY_AI_DRAWING_RESULT_PAGER_CURRENT_PAGE = "ai_drawing_result_pager_current_page";
    public static final String KEY_AI_DRAWING_RESULT_IMAGES_COUNT = "ai_drawing_result_images_count";
    public static final String KEY_AI_DRAWING_ORIGINAL_CONTENT_RECT = "ai_drawing_original_content_rect";
    public static final String KEY_AI_DRAWING_ORIGINAL_ZOOM_SCALE = "ai_drawing_original_zoom_scale";

    public static final String KEY_IS_AI_DRAWING_POPUP_SHOWING = "is_ai_drawing_popup_showing";

    // Clipboard copy
    public static final String CLIPBOARD_COPY_FILE_PREFIX = "CopiedResult_";
    public static final String CLIPBOARD_COPY_FOLDER_NAME = "AiDrawing";
}
