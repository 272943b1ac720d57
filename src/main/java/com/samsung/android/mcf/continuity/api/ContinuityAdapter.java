package com.samsung.android.mcf.continuity.api;

import android.content.Context;

import androidx.annotation.NonNull;

/** Entry point to the continuity service: initializes the app, binds the service, hands out managers. */
public interface ContinuityAdapter {
    int INVALID_STATE_NOT_INITIALIZED = 1;
    int INVALID_STATE_SERVICE_STATE = 2;
    int INVALID_STATE_FAIL_BIND_SERVICE = 3;

    int initialize(@NonNull Context context, int appId);

    void release(@NonNull Context context);

    boolean bindService(@NonNull Context context, @NonNull ServiceStateListener listener);

    void unbindService(@NonNull Context context);

    ContinuityDiscoveryManager getContinuityDiscoveryManager();

    ContinuitySessionManager getContinuitySessionManager();

    /**
     * The service's state as a bind goes on. Being available means connected and initialized, so
     * onServiceAvailable reports onServiceConnected unless a listener wants to tell them apart.
     */
    abstract class ServiceStateListener {
        public abstract void onServiceConnected();

        public abstract void onServiceDisconnected();

        public void onServiceAvailable() {
            onServiceConnected();
        }

        public void onServiceUnavailable() {
        }

        public void onInvalidState(int state) {
        }
    }
}
