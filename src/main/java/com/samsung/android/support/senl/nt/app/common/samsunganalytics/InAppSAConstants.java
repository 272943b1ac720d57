package com.samsung.android.support.senl.nt.app.common.samsunganalytics;

/**
 * Fields in an interface are implicitly public static final. Implementers such as
 * MainSamsungAnalytics can use the names without qualification, but a name declared in two of its
 * interfaces becomes ambiguous when used that way.
 */
public interface InAppSAConstants {
    /******************************** BEGIN detailed types for EVENT_TOOL_ ********************************/

    // 6638 : close move pen from client
    public static final String EVENT_CLOSE_MOVE_PEN_FROM_CLIENT = "6638";

    // 6640 : tool pen setting
    public static final String EVENT_TOOL_PEN_SETTING = "6640";

    // 6641 : tool highlighter
    public static final String EVENT_TOOL_HIGHLIGHTER = "6641";

    // 6642 : tool eraser
    public static final String EVENT_TOOL_ERASER = "6642";

    // 6643 : tool selection mode
    public static final String EVENT_TOOL_SELECTION_MODE = "6643";

    // 6644 : tool quick color
    public static final String EVENT_TOOL_QUICK_COLOR = "6644";

    // 6645 : tool quick size
    public static final String EVENT_TOOL_QUICK_SIZE = "6645";

    // 6646 : tool undo
    public static final String EVENT_TOOL_UNDO = "6646";

    // 6647 : tool redo
    public static final String EVENT_TOOL_REDO = "6647";

    // 6648 : tool auto fix shape
    public static final String EVENT_TOOL_AUTO_FIX_SHAPE = "6648";

    // 6649 : tool change style
    public static final String EVENT_TOOL_CHANGE_STYLE = "6649";

    // 6650 : tool convert to text
    public static final String EVENT_TOOL_CONVERT_TO_TEXT = "6650";

    // 6651 : tool straighten
    public static final String EVENT_TOOL_STRAIGHTEN = "6651";

    // 6652 : tool easy writing pad
    public static final String EVENT_TOOL_EASY_WRITING_PAD = "6652";

    /**
     * For events that have an on/off detail, "1" means on and "2" means off. The same detail
     * strings are reused by several events, so they only have meaning together with their event
     * id.
     */
    public static final String DETAIL_EASY_WRITING_PAD_ON = "1";
    public static final String DETAIL_EASY_WRITING_PAD_OFF = "2";

    // 6653 : tool s pen to text handwriting
    public static final String EVENT_TOOL_S_PEN_TO_TEXT_HANDWRITING = "6653";

    /**
     * Uses the same "1" on and "2" off encoding as the easy writing pad.
     */
    public static final String DETAIL_S_PEN_TO_TEXT_HANDWRITING_ON = "1";
    public static final String DETAIL_S_PEN_TO_TEXT_HANDWRITING_OFF = "2";

    // 6654 : tool zoom lock
    public static final String EVENT_TOOL_ZOOM_LOCK = "6654";

    /**
     * Uses the same "1" on and "2" off encoding as the other toggles.
     */
    public static final String DETAIL_ZOOM_LOCK_ON = "1";
    public static final String DETAIL_ZOOM_LOCK_OFF = "2";

    /******************************** END detailed types for EVENT_TOOL_ ********************************/

    /******************************** BEGIN detailed types for EVENT_SETTINGS_ ********************************/
    // 6655 : settings favorite mode
    public static final String EVENT_SETTINGS_FAVORITE_MODE = "6655";

    // 6656 : settings add favorite
    public static final String EVENT_SETTINGS_ADD_FAVORITE = "6656";

    // 6658 : settings pen type
    public static final String EVENT_SETTINGS_PEN_TYPE = "6658";

    // 6660 : settings pen size
    public static final String EVENT_SETTINGS_PEN_SIZE = "6660";

    // 6662 : setting pencil darkness
    public static final String EVENT_SETTINGS_PENCIL_DARKNESS = "6662";

    // 6665 : settings pen color
    public static final String EVENT_SETTINGS_PEN_COLOR = "6665";

    // 6666 : settings color picker
    public static final String EVENT_SETTINGS_COLOR_PICKER = "6666";

    // 6667 : settings color selection swipe left
    public static final String EVENT_SETTINGS_COLOR_SELECTION_SWIPE_LEFT = "6667";

    // 6668 : settings color selection swipe right
    public static final String EVENT_SETTINGS_COLOR_SELECTION_SWIPE_RIGHT = "6668";

    // 6669 : settings highlighter opacity
    public static final String EVENT_SETTINGS_HIGHLIGHTER_OPACITY = "6669";

    // 6671 : settings select color sets to show up
    public static final String EVENT_SETTINGS_SELECT_COLOR_SETS_TO_SHOW = "6671";

    // 6672 : settings ink pen thickness
    public static final String EVENT_SETTINGS_INK_PEN_THICKNESS = "6672";

    /**
     * These details are letters, not numbers.
     */
    public static final String DETAIL_SETTINGS_INK_PEN_THICKNESS_FIXED = "a"; // fixed
    public static final String DETAIL_SETTINGS_INK_PEN_THICKNESS_NOT_FIXED = "b"; // not fixed

    // 6673,6674,6675,6676 : color picker events
    public static final String EVENT_COLOR_PICKER_SWATCHED = "6673";
    /**
     * These are part of the color picker group whose shared comment is above
     * EVENT_COLOR_PICKER_SWATCHED.
     */
    public static final String EVENT_COLOR_PICKER_SPECTRUM = "6674";
    public static final String EVENT_COLOR_PICKER_SELECT = "6675";
    public static final String EVENT_COLOR_PICKER_RECENTLY_USED_COLORS = "6676";


    /**
     * This screen id has three digits, while the event ids above have four.
     */
    public static final String SCREEN_IN_APP_CLIENT = "671";

}
