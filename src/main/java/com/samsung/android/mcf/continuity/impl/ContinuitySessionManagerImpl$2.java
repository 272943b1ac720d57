package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

/**
 * Wraps the app's peer-connection-request listener given to registerPeerConnectionRequestListener.
 */
public class ContinuitySessionManagerImpl$2 extends ContinuitySessionManager.PeerConnectionRequestListener {
    public final ContinuitySessionManagerImpl outer;
    public final ContinuitySessionManager.PeerConnectionRequestListener peerConnectionRequestListener;

    public ContinuitySessionManagerImpl$2(
        ContinuitySessionManagerImpl continuitySessionManagerImpl,
        ContinuitySessionManager.PeerConnectionRequestListener listener) {
        this.outer = continuitySessionManagerImpl;
        this.peerConnectionRequestListener = listener;
    }

    @Override // com.samsung.android.mcf.continuity.api.ContinuitySessionManager.PeerConnectionRequestListener
    public void onPeerConnectionRequested(
            @NonNull ContinuityNearbyMyDevice continuityNearbyMyDevice,
            @NonNull ContinuityNetworkPolicy continuityNetworkPolicy) {
        ContinuitySessionManager.PeerConnectionRequestListener listener = this.peerConnectionRequestListener;
        // The device and policy are passed through as received. The app listener runs through
        // ExecutorUtil.executeOnCallback, not on the thread that raised the request.
        ExecutorUtil.executeOnCallback(
                () -> listener.onPeerConnectionRequested(continuityNearbyMyDevice, continuityNetworkPolicy));
    }
}
