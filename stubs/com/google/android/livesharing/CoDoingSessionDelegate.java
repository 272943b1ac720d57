package com.google.android.livesharing;

import androidx.annotation.NonNull;

import java.util.Optional;

/** Stand-in for the meeting live-sharing library: the app's side of a co-doing session. */
public interface CoDoingSessionDelegate {
    void onCoDoingStateChanged(@NonNull CoDoingState state);

    Optional<CoDoingState> onCoDoingStateQuery();
}
