/*
 * Exposes session messaging by passing listener registration, sending and unregistration straight
 * to a ContinuitySession on the calling thread, logging each call. Unlike the session manager, it
 * neither switches to the main thread nor wraps listeners.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityMessageManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;

public class ContinuitySessionMessageManagerImpl implements ContinuitySessionMessageManager {
    private static final String TAG = "ContinuitySessionMessageManagerImpl";

    @NonNull
    private final ContinuitySession mContinuitySession;

    public ContinuitySessionMessageManagerImpl(@NonNull ContinuitySession continuitySession) {
        mContinuitySession = continuitySession;
    }

    /**
     * Empty because this class holds nothing of its own to release;
     * ContinuitySessionManagerImpl.destroy still calls it before destroying the session.
     */
    public void destroy() {
    }

    @Override
    public boolean registerMessageListener(@NonNull ContinuityMessageManager.MessageListener msgListener) {
        DLog.i(TAG, "registerMessageListener", "-");
        // The listener is handed to the session unwrapped, so any change of thread for deliveries
        // is up to the session.
        return mContinuitySession.registerMessageListener(msgListener);
    }

    @Override
    public boolean sendMessage(@NonNull String deviceId, @NonNull byte[] data, int length, @NonNull SendMessageCallback callback) {
        DLog.i(TAG, "sendMessage", "-");
        // The data and length are passed on unchanged; this class makes no check that the length
        // fits the array.
        return mContinuitySession.sendMessage(deviceId, data, length, callback);
    }

    @Override
    public void unregisterMessageListener() {
        DLog.i(TAG, "unregisterMessageListener", "-");
        mContinuitySession.unregisterMessageListener();
    }
}
