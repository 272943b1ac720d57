/*
 * Turns screen memo UI events into NotesSamsungAnalytics.insertLog calls under SCREEN_ID, through
 * the one shared INSTANCE. Most methods log a fixed event id, while onShow, onPenSizeChanged and
 * onPenColorChanged first map their input to a detail value. Exit logging takes two steps:
 * setExitReason stores a code in a static field, and a later onExit reads it. While that code is
 * NO_REASON, onExit logs nothing; otherwise it logs the exit detail, page count, pen size and pen
 * color. onExit does not reset the stored code, so it stays until setExitReason is called again.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa;

import android.annotation.SuppressLint;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.HashMap;

/**
 * Implementing SAConstants lets the event ids and details be used here without qualification.
 */
public class SAManager implements SAConstants {

    /**
     * The constructor is private, so callers reach every method through this instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static final SAManager INSTANCE = new SAManager();

    private static final String TAG = SOLogger.createTag("SAManager");
    /**
     * Maps exact pen size values to level letters; getPenSizeLevelDetailValue falls back to the
     * letter for 5 on any other size.
     */
    private static final HashMap<Integer, String> PEN_SIZE = new HashMap<Integer, String>() {
        {
            put(5, "a");
            put(15, "b");
            put(30, "c");
            put(45, "d");
            put(60, "e");
        }
    };
    /**
     * Maps saved settings types 0 to 2 to letters; HashMap.get gives null for any other key.
     */
    private static final HashMap<Integer, String> PEN_SETTINGS_SAVED_TYPE = new HashMap<Integer, String>() {
        {
            put(0, "a");
            put(1, "b");
            put(2, "c");
        }
    };

    /**
     * Static, so the code outlives any one screen; it starts as NO_REASON, which makes onExit
     * return before logging.
     */
    private static int mExitReason = NO_REASON;

    /* pen color detail */
    private String getPenColorDetailValue(String colorToolName, boolean alive) {
        // The on/off state is appended to the tool name, so a name X with alive true gives "X_ON".
        return alive ? colorToolName + "_ON" : colorToolName + "_OFF";
    }

    private SAManager() {
    }

    /**
     * A reason matching no case logs nothing; a null reason makes the String switch throw
     * NullPointerException.
     */
    public void onShow(String reason){
        switch (reason){
            case REASON_SHOW_PEN_DETACH:
                NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_OPEN, DETAIL_EVENT_OPEN_PEN_DETACH);
                return;

            case REASON_SHOW_PEN_BUTTON_HOVER_TAP:
                NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_OPEN, DETAIL_EVENT_OPEN_PEN_RECALL);
                return;
            case REASON_SHOW_LOAD_SPD_BY_DOUBLE_TAP_ON_AOD:
                NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_OPEN, DETAIL_EVENT_OPEN_PINNED_MEMO);
                return;

        }
    }

    public void onPenClicked() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_PEN);
    }

    public void onPenSizeChanged(int penSize) {
        // The size is turned into a level letter first, so a size of 30 is logged as "c".
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_PEN_SIZE, getPenSizeLevelDetailValue(penSize));
    }

    public void onRemoverClicked() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_ERASER, DETAIL_EVENT_ERASER_SELECT);
    }

    public void onRemoverOpened() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_ERASER, DETAIL_EVENT_ERASER_OPEN_SETTING);
    }

    public void onEraseAll() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_ERASE_ALL);
    }

    public void onPinClicked() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_PIN);
    }

    public void onSaveClicked() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SAVE);
    }

    public void onScrollDownClicked() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_NEXT_MEMO);
    }

    public void onScrollUpClicked() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_PREVIOUS_MEMO);
    }

    public void onSaveNoteDialogCancel() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SAVE_DIALOG_CANCEL);
    }

    public void onSaveNoteDialogSave() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SAVE_DIALOG_SAVE);
    }

    public void onSaveNoteDialogDiscard() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SAVE_DIALOG_DISCARD);
    }

    public void onSelectNoteDialogCancel() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SELECT_DIALOG_CANCEL);
    }

    public void onSelectNoteDialogSave() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SELECT_DIALOG_SAVE);
    }

    public void onSelectNoteDialogDiscard() {
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_SELECT_DIALOG_DISCARD);
    }

    /**
     * Expects a DetailEventExitReason code; onExit reads it later to choose the exit detail.
     */
    public void setExitReason(int exitReason) {
        mExitReason = exitReason;
    }

    private int getExitReason() {
        return mExitReason;
    }

    /**
     * Only colors that getColorDetail recognises are logged, each as its detail number in string
     * form.
     */
    public void onPenColorChanged(int colorInt) {
        int colorDetail = getColorDetail(colorInt);
        if (colorDetail > 0) { // 0 means the color has no detail value, so it is not logged.
            NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_PEN_COLOR_CHANGED, String.valueOf(colorDetail));
        }
    }

    /**
     * Matches the exact int color values listed; several values can share one detail, and any
     * other value returns 0.
     */
    private int getColorDetail(int colorInt) {
        switch (colorInt) {
            case -9270785:
            case -9655832:
            case -3365142:
            case -7163678:
                return DETAIL_PEN_COLOR_WARM_BLUE;
            case -2500135:
            case -9408400:
            case -2434342:
                return DETAIL_PEN_COLOR_WHITE;
            case -1070377:
            case -4030619:
            case -1027480:
                return DETAIL_PEN_COLOR_DARK_PINK;
            case -8898:
            case -269994:
                return DETAIL_PEN_COLOR_LIGHT_YELLOW;
            case -9642609:
                return DETAIL_PEN_COLOR_LIGHT_GREEN;
            default:
                return 0;
        }
    }

    private String getPenSizeLevelDetailValue(int penSize) {
        // Starts from the level for size 5, so unknown sizes still log a letter: 45 gives "d",
        // while 50 gives "a".
        String level = PEN_SIZE.get(5);
        try {
            if (PEN_SIZE.containsKey(penSize)) {
                level = PEN_SIZE.get(penSize);
            }
        } catch (IndexOutOfBoundsException e) {
            LoggerBase.e(TAG, "getPenSizeLevelDetailValue# ", e);
        }
        return level;
    }

    private String getSettingsSavedType(int settingsSaveType) {
        // The default is replaced by the lookup even when the key is missing, so type 1 gives "b"
        // and type 9 gives null.
        String type = PEN_SETTINGS_SAVED_TYPE.get(0);
        try {
            type = PEN_SETTINGS_SAVED_TYPE.get(settingsSaveType);
        } catch (IndexOutOfBoundsException e) {
            LoggerBase.e(TAG, "getSettingsSavedType# ", e);
        }
        return type;
    }


    /**
     * Maps the stored code to a no-stroke detail, for example KEY_HOME 5 to "3". Codes without a
     * case here (KEY_BACK_CANCEL, KEY_BACK_SAVE, KEY_BACK_DISCARD, FOLDED) return without logging.
     */
    private void onExitNoStroke() {
        String reason;
        switch (getExitReason()) {
            case DetailEventExitReason.BUTTON_SAVE:
                reason = DETAIL_EVENT_EXIT_WITH_NO_STROKE_BUTTON_SAVE;
                break;
            case DetailEventExitReason.INTERRUPT:
                reason = DETAIL_EVENT_EXIT_WITH_NO_STROKE_INTERRUPT;
                break;
            case DetailEventExitReason.KEY_BACK:
                reason = DETAIL_EVENT_EXIT_WITH_NO_STROKE_KEY_BACK;
                break;
            case DetailEventExitReason.KEY_HOME:
                reason = DETAIL_EVENT_EXIT_WITH_NO_STROKE_KEY_HOME;
                break;
            case DetailEventExitReason.PEN_ATTACH:
                reason = DETAIL_EVENT_EXIT_WITH_NO_STROKE_PEN_ATTACH;
                break;
            default:
                return;
        }
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_EXIT_WITH_NO_STROKE, reason);
    }

    /**
     * Maps the stored code to a stroke detail, for example KEY_BACK_SAVE 4 to "4". KEY_BACK and
     * FOLDED have no case here and leave the reason null.
     */
    private void onExitStroke(int settingsSaveType) {
        String reason;
        switch (getExitReason()) {
            case DetailEventExitReason.BUTTON_SAVE:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_BUTTON_SAVE;
                break;
            case DetailEventExitReason.INTERRUPT:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_INTERRUPT;
                break;
            case DetailEventExitReason.KEY_BACK_SAVE:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_KEY_BACK_SAVE;
                break;
            case DetailEventExitReason.KEY_HOME:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_KEY_HOME;
                break;
            case DetailEventExitReason.KEY_BACK_CANCEL:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_KEY_BACK_CANCEL;
                break;
            case DetailEventExitReason.KEY_BACK_DISCARD:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_KEY_BACK_DISCARD;
                break;
            case DetailEventExitReason.PEN_ATTACH:
                reason = DETAIL_EVENT_EXIT_WITH_STROKE_PEN_ATTACH;
                break;
            default:
                reason = null;
                break;
        }
        // Other exit reasons log no exit detail, but the saved type is still logged.
        if (reason != null) {
            NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_EXIT_WITH_STROKE, reason);
        }
        NotesSamsungAnalytics.insertLog(SCREEN_ID, STATUS_SETTINGS_PEN_COLOR_FOR_SAVED_NOTES,
                getSettingsSavedType(settingsSaveType));
    }

    /**
     * Logs in a fixed order: the exit detail, then the page length, pen size and pen color status.
     * penSize goes through the same level table as onPenSizeChanged.
     */
    public void onExit(boolean isNoStroke, int pageCount, int penSize, String colorToolName, boolean isOn, int settingsSaveType) {
        // Without a stored exit reason, nothing at all is logged, not even the page count.
        if (NO_REASON == getExitReason()) {
            return;
        }

        if (isNoStroke) {
            onExitNoStroke();
        } else {
            onExitStroke(settingsSaveType);
        }
        // The page count is logged as its decimal text, so 3 pages gives "3".
        NotesSamsungAnalytics.insertLog(SCREEN_ID, EVENT_PAGE_LENGTH, Integer.toString(pageCount));

        String penSizeDetail = getPenSizeLevelDetailValue(penSize);
        String colorDetail = getPenColorDetailValue(colorToolName, isOn);
        NotesSamsungAnalytics.insertLog(SCREEN_ID, STATUS_PEN_SIZE, penSizeDetail);
        NotesSamsungAnalytics.insertLog(SCREEN_ID, STATUS_PEN_COLOR, colorDetail);
    }
}
