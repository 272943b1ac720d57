/*
 * Shared listener registration for the session and simple message managers, which both extend it.
 * Received data arrives together with the sending device's id.
 */
package com.samsung.android.mcf.continuity.api;

import androidx.annotation.NonNull;

/** Messages between this device and a peer. */
public interface ContinuityMessageManager {
    boolean registerMessageListener(@NonNull MessageListener msgListener);

    void unregisterMessageListener();

    abstract class MessageListener {
        public abstract void onReceived(@NonNull String deviceId, @NonNull byte[] data);
    }
}
