/*
 * Stand-in for the voice assistant SDK's state handler: keeps the program's app-state callback and
 * asks it when the assistant requests the app state.
 */
package com.samsung.android.sdk.bixby2.state;

public class StateHandler {
    private Callback mCallback;

    public void updateStateChange(Callback callback) {
        mCallback = callback;
    }

    /**
     * A request from the assistant for the app state; null when no callback is set.
     */
    public String requestAppState() {
        return mCallback == null ? null : mCallback.onAppStateRequested();
    }

    public abstract static class Callback {
        public abstract String onAppStateRequested();
    }
}
