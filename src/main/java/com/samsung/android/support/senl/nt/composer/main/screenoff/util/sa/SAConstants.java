/*
 * Holds the identifiers for analytics logging of the screen memo: one screen id, the event and
 * status ids, and the detail values sent with them. SAManager implements this interface and passes
 * these values to NotesSamsungAnalytics.insertLog. DetailEventExitReason holds the int codes that
 * callers store with setExitReason; SAManager later turns them into the string details below.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa;

public interface SAConstants {

    //==================================================================================
    // Screen Memo SA Logging
    //==================================================================================
    // -- screen id
    String SCREEN_ID = "601";

    // open
    String EVENT_OPEN = "6000";
    /**
     * Reasons for showing the screen memo and their detail values
     */
    String REASON_SHOW_PEN_DETACH = "PenDetach";
    /**
     * Each show reason is paired with the detail value logged under EVENT_OPEN, and
     * SAManager.onShow does the mapping, so a new reason needs both a constant and a case there.
     */
    String DETAIL_EVENT_OPEN_PEN_DETACH = "1";
    String REASON_SHOW_PEN_BUTTON_HOVER_TAP = "PenButtonHoverTap";
    String DETAIL_EVENT_OPEN_PEN_RECALL = "2";
    String REASON_SHOW_LOAD_SPD_BY_DOUBLE_TAP_ON_AOD = "LoadNoteByDoubleTapOnAOD";
    String DETAIL_EVENT_OPEN_PINNED_MEMO = "3";

    // pen
    String EVENT_PEN = "6001";

    // eraser
    String EVENT_ERASER = "6002";
    String DETAIL_EVENT_ERASER_SELECT = "1";
    String DETAIL_EVENT_ERASER_OPEN_SETTING = "2";

    // pin
    String EVENT_PIN = "6003";
    // save
    String EVENT_SAVE = "4294";
    // pen size
    String EVENT_PEN_SIZE = "6006";
    // erase all click
    String EVENT_ERASE_ALL = "6007";
    // scroll down
    String EVENT_NEXT_MEMO = "6008";
    // scroll up
    String EVENT_PREVIOUS_MEMO = "6009";

    /**
     * Logged by SAManager.onExitStroke, with a letter for the saved settings type as its detail.
     */
    String STATUS_SETTINGS_PEN_COLOR_FOR_SAVED_NOTES = "9972";
    // exit with no stroke
    String EVENT_EXIT_WITH_NO_STROKE = "9953";
    /**
     * These string details do not equal the DetailEventExitReason codes; for example, KEY_HOME is
     * code 5 but is logged here as "3".
     */
    String DETAIL_EVENT_EXIT_WITH_NO_STROKE_PEN_ATTACH = "1";
    String DETAIL_EVENT_EXIT_WITH_NO_STROKE_KEY_BACK = "2";
    String DETAIL_EVENT_EXIT_WITH_NO_STROKE_KEY_HOME = "3";
    String DETAIL_EVENT_EXIT_WITH_NO_STROKE_BUTTON_SAVE = "4";
    String DETAIL_EVENT_EXIT_WITH_NO_STROKE_INTERRUPT = "5";

    // exit with stroke
    String EVENT_EXIT_WITH_STROKE = "9955";
    /**
     * The stroke set has its own numbering, so one exit code can give a different detail here than
     * in the no-stroke set; for example, KEY_HOME gives "5" here.
     */
    String DETAIL_EVENT_EXIT_WITH_STROKE_PEN_ATTACH = "1";
    String DETAIL_EVENT_EXIT_WITH_STROKE_KEY_BACK_CANCEL = "2";
    String DETAIL_EVENT_EXIT_WITH_STROKE_KEY_BACK_DISCARD = "3";
    String DETAIL_EVENT_EXIT_WITH_STROKE_KEY_BACK_SAVE = "4";
    String DETAIL_EVENT_EXIT_WITH_STROKE_KEY_HOME = "5";
    String DETAIL_EVENT_EXIT_WITH_STROKE_BUTTON_SAVE = "6";
    String DETAIL_EVENT_EXIT_WITH_STROKE_INTERRUPT = "7";

    // page length
    String EVENT_PAGE_LENGTH = "9954";

    // pen size
    String STATUS_PEN_SIZE = "9970";

    // pen color
    String STATUS_PEN_COLOR = "9988";

    // pen color changed
    String EVENT_PEN_COLOR_CHANGED = "4295";
    /**
     * Returned by SAManager.getColorDetail and logged through String.valueOf, so WHITE is sent as
     * "5"; 0 stays free to mean a color that is not logged.
     */
    int DETAIL_PEN_COLOR_LIGHT_YELLOW = 1;
    int DETAIL_PEN_COLOR_DARK_PINK = 2;
    int DETAIL_PEN_COLOR_LIGHT_GREEN = 3;
    int DETAIL_PEN_COLOR_WARM_BLUE = 4;
    int DETAIL_PEN_COLOR_WHITE = 5;

    // invalid reason value
    int NO_REASON = -1;

    // save dialog
    String EVENT_SAVE_DIALOG_CANCEL = "6021";
    String EVENT_SAVE_DIALOG_DISCARD = "6022";
    String EVENT_SAVE_DIALOG_SAVE = "6023";

    // select dialog
    String EVENT_SELECT_DIALOG_CANCEL = "6024";
    String EVENT_SELECT_DIALOG_DISCARD = "6025";
    String EVENT_SELECT_DIALOG_SAVE = "6026";

    /**
     * Int codes stored through SAManager.setExitReason. NO_REASON makes onExit log nothing, and
     * FOLDED has no case in either exit switch, so it logs no exit detail.
     */
    interface DetailEventExitReason {
        int NO_REASON = -1;
        int PEN_ATTACH = 0;
        int KEY_BACK = 1;
        int KEY_BACK_CANCEL = 2;
        int KEY_BACK_SAVE = 4;
        int KEY_BACK_DISCARD = 3;
        int KEY_HOME = 5;
        int BUTTON_SAVE = 6;
        int INTERRUPT = 7;
        int FOLDED = 8;
    }
}
