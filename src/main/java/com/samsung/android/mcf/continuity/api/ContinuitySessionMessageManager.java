package com.samsung.android.mcf.continuity.api;

import androidx.annotation.NonNull;

/** Messages to a peer connected in the open session; each send reports its status once. */
public interface ContinuitySessionMessageManager extends ContinuityMessageManager {
    boolean sendMessage(@NonNull String deviceId, @NonNull byte[] data, int length, @NonNull SendMessageCallback callback);

    abstract class SendMessageCallback {
        public abstract void onResult(int status);
    }
}
