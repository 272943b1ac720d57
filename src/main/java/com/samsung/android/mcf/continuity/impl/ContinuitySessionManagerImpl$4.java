package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

/**
 * Wraps the peer listener given to responseConnect and is built only when that listener is
 * non-null. Each status change and its device are re-posted through
 * ExecutorUtil.executeOnCallback.
 */
public class ContinuitySessionManagerImpl$4 extends ContinuitySessionManager.PeerStatusListener {
    public final ContinuitySessionManagerImpl outer;
    public final ContinuitySessionManager.PeerStatusListener peerStatusListener;

    public ContinuitySessionManagerImpl$4(
        ContinuitySessionManagerImpl continuitySessionManagerImpl,
        ContinuitySessionManager.PeerStatusListener listener) {
        this.outer = continuitySessionManagerImpl;
        this.peerStatusListener = listener;
    }

    @Override // com.samsung.android.mcf.continuity.api.ContinuitySessionManager.PeerStatusListener
    public void onPeerStatusChanged(
            int i,
            @NonNull ContinuityNearbyMyDevice continuityNearbyMyDevice) {
        ContinuitySessionManager.PeerStatusListener listener = this.peerStatusListener;
        ExecutorUtil.executeOnCallback(() -> listener.onPeerStatusChanged(i, continuityNearbyMyDevice));
    }
}
