package com.samsung.android.mcf.continuity.impl;

import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

/**
 * Wraps the app's session listener. Each status change is handed to ExecutorUtil.executeOnCallback
 * instead of running on the thread that reported it.
 */
public class ContinuitySessionManagerImpl$1 extends ContinuitySessionManager.SessionStatusListener {
    public final ContinuitySessionManagerImpl outer;
    public final ContinuitySessionManager.SessionStatusListener sessionStatusListener;

    public ContinuitySessionManagerImpl$1(
        ContinuitySessionManagerImpl continuitySessionManagerImpl,
        ContinuitySessionManager.SessionStatusListener listener) {
        this.outer = continuitySessionManagerImpl;
        this.sessionStatusListener = listener;
    }

    @Override // com.samsung.android.mcf.continuity.api.ContinuitySessionManager.SessionStatusListener
    public void onSessionStatusChanged(int i) {
        ContinuitySessionManager.SessionStatusListener listener = this.sessionStatusListener;
        ExecutorUtil.executeOnCallback(() -> listener.onSessionStatusChanged(i));
    }
}
