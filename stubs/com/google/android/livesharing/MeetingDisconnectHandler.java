package com.google.android.livesharing;

import androidx.annotation.NonNull;

/** Stand-in for the meeting live-sharing library: told when the meeting connection ends. */
public interface MeetingDisconnectHandler {
    enum EndReason {
        USER_LEFT,
        MEETING_ENDED,
        ERROR
    }

    void onMeetingEnded(@NonNull EndReason reason);
}
