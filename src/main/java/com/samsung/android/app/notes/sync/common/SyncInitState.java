package com.samsung.android.app.notes.sync.common;

/**
 * The states of the sync contracts' registration at start.
 */
public class SyncInitState {
    public enum InitState {
        notInitialized,
        Initializing,
        initialized
    }
}
