package com.samsung.android.mcf.continuity.api;

import androidx.annotation.NonNull;

/** Short messages to nearby devices without a session, also deliverable as a broadcast intent. */
public interface ContinuitySimpleMessageManager extends ContinuityMessageManager {
    boolean sendMessage(@NonNull String deviceId, @NonNull byte[] data);

    boolean registerMessageIntentListener(@NonNull String action, @NonNull String permission);

    void unregisterMessageIntentListener();

    String getMessageIntentAction();
}
