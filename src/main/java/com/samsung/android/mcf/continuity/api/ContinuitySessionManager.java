/*
 * Declares the session lifecycle. A session is opened with a status listener and later closed, and
 * requestConnect asks a peer to connect under a network policy. Incoming requests reach the
 * registered PeerConnectionRequestListener with the device and its policy, and responseConnect
 * answers them with a confirm value. Peer status changes arrive per device on the
 * PeerStatusListener passed to either connect call.
 */
package com.samsung.android.mcf.continuity.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Opens the session, connects peers into it and hands out its message and file managers. */
public interface ContinuitySessionManager {
    boolean openSession(@NonNull SessionStatusListener sessionStatusListener);

    boolean closeSession();

    boolean registerPeerConnectionRequestListener(@NonNull PeerConnectionRequestListener connectionRequestListener);

    void unregisterPeerConnectionRequestListener();

    boolean requestConnect(@NonNull String productId, @NonNull ContinuityNetworkPolicy connectionPolicy,
            @NonNull PeerStatusListener peerStatusListener);

    boolean responseConnect(int confirm, @NonNull String productId, @NonNull ContinuityNetworkPolicy connectionPolicy,
            @NonNull PeerStatusListener peerStatusListener);

    /**
     * Disconnects by Bluetooth address, whereas the connect calls name the peer by product id.
     */
    boolean disconnect(@NonNull String bdAddr);

    /**
     * Both manager getters are nullable, so callers check for null before use.
     */
    @Nullable
    ContinuitySessionFileManager getContinuitySessionFileManager();

    @Nullable
    ContinuitySessionMessageManager getContinuitySessionMessageManager();

    abstract class SessionStatusListener {
        public abstract void onSessionStatusChanged(int sessionStatus);
    }

    abstract class PeerConnectionRequestListener {
        public abstract void onPeerConnectionRequested(@NonNull ContinuityNearbyMyDevice continuityNearbyMyDevice,
                @NonNull ContinuityNetworkPolicy continuityNetworkPolicy);
    }

    abstract class PeerStatusListener {
        public abstract void onPeerStatusChanged(int peerStatus, @NonNull ContinuityNearbyMyDevice continuityNearbyMyDevice);
    }
}
