/*
 * Maps a dialog command string to the Task that performs it, and returns null for any other
 * string.
 */
package com.samsung.android.support.senl.nt.app.labs.createnote.task;

import androidx.annotation.Nullable;

public class TaskFactory {
    private static final String COMMAND_START_CREATE_NOTE_BY_AIR_COMMAND = "Start Create note by AirCommand";
    private static final String COMMAND_START_CREATE_NOTE_BY_DOUBLE_TAP = "Start Create note by double tap";
    @Nullable
    public Task createTask(String dialog) {
        // Matching is exact and case-sensitive, and a null dialog makes the String switch throw
        // NullPointerException.
        switch (dialog) {
            case COMMAND_START_CREATE_NOTE_BY_AIR_COMMAND:
                return new StartAirCommand();
            case COMMAND_START_CREATE_NOTE_BY_DOUBLE_TAP:
                return new StartDoubleTap();
            default:
                return null;
        }
    }
}
