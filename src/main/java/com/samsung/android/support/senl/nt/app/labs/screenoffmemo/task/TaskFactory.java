/*
 * Maps a command string to a new task for starting the screen-off memo, returning null for any
 * text it does not know.
 */
package com.samsung.android.support.senl.nt.app.labs.screenoffmemo.task;

import androidx.annotation.Nullable;

public class TaskFactory {
    @SuppressWarnings("SpellCheckingInspection")
    private static final String COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DETACH = "Start ScreenOffMemo by pen detach";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DOUBLE_TAP = "Start ScreenOffMemo by pen double tap";

    @Nullable
    public Task createTask(String command) {
        // Matching is exact and case-sensitive. A null command throws NullPointerException from
        // the string switch, before any case is tried.
        switch (command) {
            case COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DETACH:
                return new StartPenDetach();
            case COMMAND_START_SCREEN_OFF_MEMO_BY_PEN_DOUBLE_TAP:
                return new StartPenDoubleTap();
            default:
                return null;
        }
    }
}
