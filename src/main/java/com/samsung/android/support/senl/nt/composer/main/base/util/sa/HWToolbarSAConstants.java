/*
 * Defines analytics identifiers as string constants. There are four-digit event IDs for the
 * handwriting toolbar, its settings panels and the tablet toolbar, a few status IDs, and short
 * detail codes at the end. Interface fields are implicitly public, static and final, so the
 * modifiers written here change nothing, and an implementing class such as ComposerSA exposes
 * every name directly. All values are strings, so comparisons must use equals and leading zeros
 * are kept. Detail codes reuse the same few letters and digits across many names, so a value alone
 * cannot be mapped back to one constant.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util.sa;

/**
 * Samsung Analytics Event Id definition interface for the handwriting toolbar.
 */
public interface HWToolbarSAConstants {
    // EAISY WRITING PAD
    public static final String EVENT_HW_EASY_WRITING_PAD_SETTING = "4108";
    /**
     * Values within a group are not in numeric order, and nothing here stops two constants from
     * holding the same string. Before adding an ID, search the whole interface for the value.
     */
    public static final String EVENT_WRITING_COLOR_PICKER = "4125";
    public static final String EVENT_WRITING_SELECT_COLOR_SETS_TO_SHOW = "4126";
    /**
     * The left and right swipes use the consecutive values 4261 and 4262, well apart from the
     * other color events in this group.
     */
    public static final String EVENT_WRITING_COLOR_SELECTION_SWIPE_LEFT = "4261";
    public static final String EVENT_WRITING_COLOR_SELECTION_SWIPE_RIGHT = "4262";

    // EYEDROPPER
    public static final String EVENT_WRITING_EYEDROPPER_TOOL = "4194";
    public static final String EVENT_WRITING_EYEDROPPER_HANDLER = "4197";
    public static final String EVENT_WRITING_EYEDROPPER_CLOSE = "4198";

    // PEN
    public static final String EVENT_HW_PEN_SETTING = "4101";
    /**
     * The pen group mixes values from 4101 up to 4364, so a value's numeric range says nothing
     * about its group; only the section comments show the grouping.
     */
    public static final String EVENT_WRITING_PEN_SETTING_CLOSE = "4121";
    public static final String EVENT_WRITING_PEN_TYPE = "4122";
    public static final String EVENT_WRITING_PEN_SIZE = "4123";
    public static final String EVENT_WRITING_PEN_COLOR = "4124";
    public static final String EVENT_WRITING_COLOR_SETTING_CANCEL = "4305";
    public static final String EVENT_WRITING_COLOR_SETTING_DONE = "4306";
    public static final String EVENT_WRITING_COLOR_PICKER_CANCEL = "4307";
    public static final String EVENT_WRITING_COLOR_PICKER_DONE = "4308";
    public static final String EVENT_WRITING_COLOR_PICKER_COLOR = "4297";
    public static final String EVENT_WRITING_COLOR_PICKER_RECENTLY_USED_COLORS = "4299";
    public static final String EVENT_WRITING_COLOR_PICKER_TRANSPARENCY = "4192";
    /**
     * Thickness is 4364 and darkness is 4363, declared in reverse numeric order; the order of
     * declaration carries no meaning.
     */
    public static final String EVENT_WRITING_INK_PEN_THICKNESS = "4364";
    public static final String EVENT_WRITING_PEN_DARKNESS = "4363";

    // EAISY SELECTION
    public static final String EVENT_HW_SELECTION_SETTING = "4103";
    public static final String EVENT_WRITING_SELECTION_SETTING_CLOSE = "4141";
    public static final String EVENT_WRITING_LASSO = "4142";
    public static final String EVENT_WRITING_RECTANGLE = "4143";

    // QUICK SETTING PANEL
    public static final String EVENT_HW_UNDO_SETTING = "4104";
    public static final String EVENT_HW_REDO_SETTING = "4105";

    // HW_TOOLBAR COMPOSER EVENT
    public static final String EVENT_HW_ERASER_SETTING = "4102";
    public static final String EVENT_WRITING_ERASER_SETTING_CLOSE = "4131";
    public static final String EVENT_WRITING_ERASE_AREA = "4132";
    public static final String EVENT_WRITING_ERASER_SIZE = "4133";
    public static final String EVENT_WRITING_ERASE_ALL = "4134";
    public static final String EVENT_HW_FAVORITE_PEN_SETTING = "4271";
    public static final String EVENT_WRITING_FAVORITE_PEN_ADD = "4273";
    public static final String EVENT_WRITING_FAVORITE_PEN_DELETE = "4274";
    public static final String EVENT_WRITING_FAVORITE_PEN_CLOSE = "4275";
    public static final String EVENT_WRITING_FAVORITE_PEN_TYPE = "4276";
    public static final String EVENT_WRITING_ADD_FAVORITE_PEN_CANCEL = "4277";
    public static final String EVENT_WRITING_ADD_FAVORITE_PEN_ADD = "4278";
    public static final String EVENT_WRITING_ADD_FAVORITE_PEN_REMOVE = "4279";
    public static final String EVENT_WRITING_ADD_FAVORITE_PEN_DONE = "4280";
    public static final String EVENT_WRITING_EDIT_FAVORITE_PEN_CANCEL = "4510";
    public static final String EVENT_WRITING_BG_COLOR_CLOSE = "4281";
    public static final String EVENT_WRITING_BG_COLOR_BACKGROUND_COLOR = "4282";
    public static final String EVENT_WRITING_HIGHLIGHTER_PEN_TYPE = "4511";
    public static final String EVENT_WRITING_HIGHLIGHTER_PEN_SIZE = "4512";
    public static final String EVENT_WRITING_HIGHLIGHTER_PEN_COLOR = "4513";
    public static final String EVENT_WRITING_HIGHLIGHTER_PEN_COLOR_PICKER = "4514";
    public static final String EVENT_WRITING_HIGHLIGHTER_COLOR_SELECTION_SWIPE_LEFT = "4515";
    public static final String EVENT_WRITING_HIGHLIGHTER_COLOR_SELECTION_SWIPE_RIGHT = "4516";
    /**
     * Add is 4518 and cancel is 4517, one apart and declared in reverse order.
     */
    public static final String EVENT_WRITING_HIGHLIGHTER_ADD = "4518";
    public static final String EVENT_WRITING_HIGHLIGHTER_CANCEL = "4517";
    public static final String EVENT_WRITING_HIGHLIGHTER_ADD_TO_FAVORITE_PEN = "4285";
    public static final String EVENT_WRITING_HIGHLIGHTER_CLOSE = "4286";
    public static final String EVENT_WRITING_HIGHLIGHTER_OPACITY = "4365";
    public static final String EVENT_WRITING_CHANGE_STYLE_FILL = "4330";
    public static final String EVENT_WRITING_CHANGE_STYLE_NO_FILL = "4331";
    public static final String EVENT_WRITING_CHANGE_STYLE_CLOSE = "4287";
    public static final String EVENT_WRITING_ERASE_HIGHLIGHTER_ONLY = "4148";
    /**
     * The highlighter setting breaks from the 41xx and 45xx values around it with 3501, as do
     * straighten (3610) and the last two values of this group (3431 and 3432).
     */
    public static final String EVENT_HW_HIGHLIGHTER_SETTING = "3501";
    public static final String EVENT_HW_NEAT_SHAPES_SETTING = "4129";
    public static final String EVENT_HW_STRAIGHTEN_SETTING = "3610";
    public static final String EVENT_HW_CHANGE_STYLE_SETTING = "4316";
    public static final String EVENT_HW_BACKGROUND_COLOR_SETTING = "4272";
    public static final String EVENT_HW_CONVERT_TO_TEXT_SETTING = "4317";
    public static final String EVENT_HW_CONVERT_TEXT_SETTING = "4318";
    public static final String EVENT_HW_EXTRACT_TEXT_SETTING = "4136";
    public static final String EVENT_HW_ADD_FAVORITE = "4509";
    public static final String EVENT_HW_STT_ENTERED = "4710";
    public static final String EVENT_HW_STT_SETTING = "4711";
    public static final String EVENT_HW_STT_SPACE = "4712";
    public static final String EVENT_HW_STT_BACK_SPACE = "4713";
    public static final String EVENT_HW_STT_KEYBOARD = "4714";
    public static final String EVENT_HW_STT_ENTER = "4715";
    public static final String EVENT_WRITING_S_PEN_TO_TEXT = "3431";
    public static final String EVENT_WRITING_ZOOM_LOCK = "3432";

    public static final String EVENT_STRAIGHTEN_VIEW_OF_STRAIGHTEN_RESULT = "4520";

    // HW_TOOLBAR TABLET EVENT
    public static final String EVENT_TABLET_TOOLBAR_TEXT = "8101";

    /**
     * The tablet toolbar IDs fall between 8101 and 8222. The mini-pen, shrink and status entries
     * sit in the 82xx part and the rest in 81xx.
     */
    public static final String EVENT_TABLET_TOOLBAR_PEN_SETTING = "8102";
    public static final String EVENT_TABLET_TOOLBAR_CUSTOMIZE_GUIDE_TIP = "8210";

    public static final String EVENT_TABLET_TOOLBAR_ERASER = "8104";
    public static final String EVENT_TABLET_TOOLBAR_HIGHLIGHTER = "8103";
    public static final String EVENT_TABLET_TOOLBAR_SELECTION_MODE = "8105";
    public static final String EVENT_TABLET_TOOLBAR_STRAIGHTEN = "8106";
    public static final String EVENT_TABLET_TOOLBAR_UNDO = "8107";
    public static final String EVENT_TABLET_TOOLBAR_REDO = "8108";
    public static final String EVENT_TABLET_TOOLBAR_CHANGE_STYLE = "8109";
    public static final String EVENT_TABLET_TOOLBAR_CONVERT_TO_TEXT = "8110";
    public static final String EVENT_TABLET_TOOLBAR_EASY_WRITING_PAD = "8111";
    public static final String EVENT_TABLET_TOOLBAR_NEAT_SHAPE = "8112";
    /**
     * The four mini toolbar IDs cover 8203 to 8206 but are declared in the order 8205, 8206, 8204,
     * 8203.
     */
    public static final String EVENT_TABLET_TOOLBAR_MINI_PEN_COLOR = "8205";
    public static final String EVENT_TABLET_TOOLBAR_MINI_PEN_SIZE = "8206";
    public static final String EVENT_TABLET_TOOLBAR_MINI_PEN_TYPE = "8204";
    public static final String EVENT_TABLET_TOOLBAR_MINI_FAVORITE = "8203";

    public static final String EVENT_TABLET_TOOLBAR_BOLD = "8123";
    public static final String EVENT_TABLET_TOOLBAR_ITALIC = "8124";
    public static final String EVENT_TABLET_TOOLBAR_UNDERLINE = "8125";
    public static final String EVENT_TABLET_TOOLBAR_FONT_COLOR = "8126";
    public static final String EVENT_TABLET_TOOLBAR_QUICK_COLOR = "8127";
    public static final String EVENT_TABLET_TOOLBAR_QUICK_SIZE = "8128";

    public static final String EVENT_TABLET_TOOLBAR_FONT_SIZE = "8119";
    public static final String EVENT_TABLET_TOOLBAR_FONT_ALIGN = "8120";
    public static final String EVENT_TABLET_TOOLBAR_BULLET_LIST = "8118";
    public static final String EVENT_TABLET_TOOLBAR_NUMBERED_LIST = "8117";
    public static final String EVENT_TABLET_TOOLBAR_CHECKLIST = "8116";
    public static final String EVENT_TABLET_TOOLBAR_INDENT = "8121";
    public static final String EVENT_TABLET_TOOLBAR_OUTDENT = "8122";

    public static final String EVENT_TABLET_TOOLBAR_SETTING_PEN_TYPE = "8132";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_PEN_SIZE = "8133";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_PEN_COLOR = "8134";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_SHRINK_PEN_SETTINGS = "8201";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_SHRINK_FAVORITE = "8202";

    public static final String EVENT_TABLET_TOOLBAR_SETTING_COLOR_PICKER = "8135";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_COLOR_SELECTION_SWIPE_LEFT = "8136";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_COLOR_SELECTION_SWIPE_RIGHT = "8137";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_FAVORITE_LIST = "8138";
    public static final String EVENT_TABLET_TOOLBAR_SETTING_ADD_FAVORITE = "8139";

    /**
     * Setting close is 8131, one below the setting IDs starting at 8132 that are declared before
     * it.
     */
    public static final String EVENT_TABLET_TOOLBAR_SETTING_CLOSE = "8131";

    public static final String EVENT_TABLET_TOOLBAR_MINI_MOVE_MINI_PEN = "8208";
    /**
     * Close is 8207 and move is 8208; the move entry is declared first.
     */
    public static final String EVENT_TABLET_TOOLBAR_MINI_CLOSE_MINI = "8207";

    public static final String EVENT_CONVERT_TO_TEXT_COPY_TO_CLIPBOARD = "4319";
    public static final String EVENT_CONVERT_TO_TEXT_CONVERT = "4310";

    public static final String EVENT_STATUS_MINI_PEN_DEPTH = "8222";
    /**
     * The leading zero in "0150" survives only because the value is a string. Parsing it to an int
     * gives 150 and loses that form, and the same holds for "0155".
     */
    public static final String EVENT_STATUS_HW_TOOLBAR_POSITION = "0150";
    public static final String EVENT_STATUS_NUMBER_OF_FAVORITE_PENS = "0155";
    public static final String EVENT_STATUS_TABLET_PEN_SETTINGS = "8200";
    /**
     * The speech-to-text status IDs 4720 and 4721 share the 47xx band with the speech-to-text
     * events above, 4710 to 4715.
     */
    public static final String EVENT_STATUS_HW_STT_LANGUAGE_SETTINGS = "4720";
    public static final String EVENT_STATUS_HW_STT_INSERT_TEXT_SETTINGS = "4721";

    // Software Toolbar
    public static final String EVENT_EDIT_PEN_PEN_SETTINGS_FIRST_WRITING = "9933";
    public static final String EVENT_EDIT_PEN_PEN_SETTINGS_OPEN_AND_CLOSE = "9934";
    public static final String EVENT_EDIT_PEN_ERASER_SETTINGS_OPEN_AND_CLOSE = "9935";
    public static final String EVENT_EDIT_PEN_SELECTION_SETTINGS_OPEN_AND_CLOSE = "9936";
    public static final String EVENT_EDIT_PEN_SELECTION_MODE = "9937";

    //Details
    public static final String DETAIL_MINI_PEN = "b";
    public static final String DETAIL_MINI_FAVORITE = "c";
    /**
     * DETAIL_RECTANGLE is declared before DETAIL_LASSO but has the higher code, "2" against "1".
     */
    public static final String DETAIL_RECTANGLE = "2";
    public static final String DETAIL_LASSO = "1";
    public static final String DETAIL_QUICK_SETTINGS = "1";
    public static final String DETAIL_PEN_SETTINGS = "a";
    /**
     * The mini depth codes run a to e in declaration order, the only gap-free letter sequence
     * here. They share "b" and "c" with DETAIL_MINI_PEN and DETAIL_MINI_FAVORITE above.
     */
    public static final String DETAIL_MINI_DEPTH_HOME = "a";
    public static final String DETAIL_MINI_DEPTH_FAVORITE = "b";
    public static final String DETAIL_MINI_DEPTH_PEN_TYPE = "c";
    public static final String DETAIL_MINI_DEPTH_PEN_COLOR = "d";
    public static final String DETAIL_MINI_DEPTH_PEN_SIZE = "e";
    public static final String DETAIL_SELECT_MENU = "1";
    public static final String DETAIL_OPEN_SETTING = "2";
    /**
     * The two color details are the only three-letter codes in the interface.
     */
    public static final String DETAIL_COLOR_DEFINED = "def";
    public static final String DETAIL_COLOR_CUSTOMIZED = "cus";
    /**
     * The docking codes are a, c, d and e. DETAIL_FLOATING holds "b" and DETAIL_FLOATING_VERTICAL
     * holds "f", so together the six cover a to f with no repeats.
     */
    public static final String DETAIL_TOP_DOCKING = "a";
    public static final String DETAIL_BOTTOM_DOCKING = "c";
    public static final String DETAIL_LEFT_DOCKING = "d";
    public static final String DETAIL_RIGHT_DOCKING = "e";
    /**
     * Each on and off pair that follows gives the first state "a" and the second "b", so the
     * letter alone does not show which setting it came from.
     */
    public static final String DETAIL_USE_CUSTOMIZE_EDIT = "a";
    public static final String DETAIL_DO_NOT_USE_CUSTOMIZED_EDIT = "b";
    public static final String DETAIL_INK_PEN_THICKNESS_FIXED = "a";
    public static final String DETAIL_INK_PEN_THICKNESS_NOT_FIXED = "b";
    public static final String DETAIL_NO_FILL_CHECK = "a";
    public static final String DETAIL_NO_FILL_UNCHECK = "b";
    public static final String DETAIL_HIGHLIGHTER_ONLY_ON = "a";
    public static final String DETAIL_HIGHLIGHTER_ONLY_OFF = "b";
    public static final String DETAIL_FLOATING = "b";
    public static final String DETAIL_FLOATING_VERTICAL = "f";
    /**
     * The pen type details are two-letter codes with a leading capital, unlike every other detail.
     * Matching is case-sensitive, so "ca" does not equal DETAIL_CALI_PEN.
     */
    public static final String DETAIL_CALI_PEN = "Ca";
    public static final String DETAIL_FOUNTAIN_PEN = "Fo";
    public static final String DETAIL_MARKER_PEN = "Hi";
    public static final String DETAIL_PEN = "Pe";
    public static final String DETAIL_PENCIL = "Pc";
    public static final String DETAIL_CLOSE_BUTTON = "1";
    /**
     * "4" is held only by erase all. "2" is shared by DETAIL_TOUCHED_AREA, DETAIL_TOUCH_CANVAS,
     * DETAIL_RECTANGLE and DETAIL_OPEN_SETTING.
     */
    public static final String DETAIL_ERASE_ALL = "4";
    public static final String DETAIL_TOUCHED_AREA = "2";
    public static final String DETAIL_TOUCH_CANVAS = "2";
    /**
     * Body text and text box take "a" and "b", the same pair the on and off codes use above.
     */
    public static final String DETAIL_BODY_TEXT = "a";
    public static final String DETAIL_TEXT_BOX = "b";
    public static final String DETAIL_LINE_BY_LINE = "1";
    /**
     * DETAIL_OTHERS uses "3", a value no other detail holds.
     */
    public static final String DETAIL_OTHERS = "3";
}
