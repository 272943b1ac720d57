package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityMessageManager;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

/**
 * Wraps the app's message listener. Each received message, with device id and data as given, is
 * handed to ExecutorUtil.executeOnCallback rather than run on the delivering thread.
 */
public class ContinuitySimpleMessageManagerImpl$1 extends ContinuityMessageManager.MessageListener {
    public final ContinuitySimpleMessageManagerImpl outer;
    public final ContinuityMessageManager.MessageListener messageListener;

    public ContinuitySimpleMessageManagerImpl$1(
        ContinuitySimpleMessageManagerImpl continuitySimpleMessageManagerImpl,
        ContinuityMessageManager.MessageListener listener) {
        this.outer = continuitySimpleMessageManagerImpl;
        this.messageListener = listener;
    }

    @Override // com.samsung.android.mcf.continuity.api.ContinuityMessageManager.MessageListener
    public void onReceived(@NonNull String deviceId, @NonNull byte[] data) {
        ContinuityMessageManager.MessageListener listener = this.messageListener;
        ExecutorUtil.executeOnCallback(() -> listener.onReceived(deviceId, data));
    }
}
