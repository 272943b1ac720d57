package com.samsung.android.app.notes.sync.common;

/** How far the app's sync set-up (its contracts) has come. */
public final class SyncInitState {
    private SyncInitState() {
    }

    public enum InitState {
        notInitialized,
        Initializing,
        initialized
    }
}
