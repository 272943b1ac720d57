package com.google.android.livesharing;

import androidx.annotation.NonNull;

/** Stand-in for the meeting live-sharing library: a running co-doing session. */
public interface CoDoingSession {
    void broadcastStateUpdate(@NonNull CoDoingState state);
}
