/*
 * Implements the session-level API by forwarding each public call to a ContinuitySession. Most
 * calls schedule a private @MainThread helper through ExecutorUtil.executeOnMain and return the
 * boolean that call reports. Listeners supplied by callers are wrapped before they reach the
 * session, so each callback the session fires is re-posted to the caller's listener through
 * ExecutorUtil.executeOnCallback. The message and file managers given at construction are only
 * handed out by the getters and torn down in destroy, before the session itself.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.VersionUtil;

/**
 * Public entry point for one session; every operation ends at mContinuitySession, either directly
 * or through a main-thread helper.
 */
public class ContinuitySessionManagerImpl implements ContinuitySessionManager {
    private static final String TAG = "ContinuitySessionManagerImpl";

    @NonNull
    private final ContinuitySession mContinuitySession;
    @NonNull
    private final ContinuitySessionFileManagerImpl mContinuitySessionFileManagerImpl;
    @NonNull
    private final ContinuitySessionMessageManagerImpl mContinuitySessionMessageManagerImpl;

    public ContinuitySessionManagerImpl(
            @NonNull ContinuitySessionMessageManagerImpl messageManager,
            @NonNull ContinuitySessionFileManagerImpl fileManager,
            @NonNull ContinuitySession continuitySession) {
        mContinuitySessionMessageManagerImpl = messageManager;
        mContinuitySessionFileManagerImpl = fileManager;
        mContinuitySession = continuitySession;
    }

    @MainThread
    public void destroy() {
        // Order matters: the message manager, then the file manager, then the session. Unlike the
        // public API methods this is not re-posted, so the caller must already be on the main
        // thread as the annotation states.
        mContinuitySessionMessageManagerImpl.destroy();
        mContinuitySessionFileManagerImpl.destroy();
        mContinuitySession.destroy();
    }

    @Override
    public boolean closeSession() {
        DLog.i(TAG, "closeSession", "-");
        // The session's close runs on the main thread; the returned boolean is whatever
        // ExecutorUtil.executeOnMain reports.
        return ExecutorUtil.executeOnMain(mContinuitySession::close);
    }

    @Override
    public boolean disconnect(@NonNull String bdAddr) {
        DLog.i(TAG, "disconnect", "-");
        // doDisconnect returns nothing, so the boolean here can only come from
        // ExecutorUtil.executeOnMain, not from the disconnect itself.
        return ExecutorUtil.executeOnMain(() -> doDisconnect(bdAddr));
    }

    @MainThread
    private void doDisconnect(@NonNull String bdAddr) {
        // The address is passed unchanged to the session's forceDisconnect.
        mContinuitySession.forceDisconnect(bdAddr);
    }

    @Nullable
    @Override
    public ContinuitySessionFileManager getContinuitySessionFileManager() {
        // Yields the file manager only when VersionUtil.isNetworkTypeSupported(12) is true and
        // null otherwise, so callers must null-check even though the field itself is never null.
        return VersionUtil.isNetworkTypeSupported(12) ? mContinuitySessionFileManagerImpl : null;
    }

    @Nullable
    @Override
    public ContinuitySessionMessageManager getContinuitySessionMessageManager() {
        // Always returns the same non-null field despite the @Nullable on the method.
        return mContinuitySessionMessageManagerImpl;
    }

    @Override
    public boolean openSession(@NonNull SessionStatusListener sessionStatusListener) {
        DLog.i(TAG, "openSession", "-");
        // The boolean comes from ExecutorUtil.executeOnMain; session status arrives later through
        // the wrapper built in doOpenSession.
        return ExecutorUtil.executeOnMain(() -> doOpenSession(sessionStatusListener));
    }

    @MainThread
    private void doOpenSession(@NonNull SessionStatusListener sessionStatusListener) {
        // A new SessionStatusListenerWrapper is created on each open, so status changes reach the
        // caller's listener via ExecutorUtil.executeOnCallback rather than on the thread where the
        // session fires them.
        mContinuitySession.open(new SessionStatusListenerWrapper(this, sessionStatusListener));
    }

    @Override
    public boolean registerPeerConnectionRequestListener(@NonNull PeerConnectionRequestListener connectionRequestListener) {
        DLog.i(TAG, "registerPeerConnectionRequestListener", "-");
        return ExecutorUtil.executeOnMain(() -> registerPeerConnectionRequestListenerOnMain(connectionRequestListener));
    }

    @MainThread
    private void registerPeerConnectionRequestListenerOnMain(@NonNull PeerConnectionRequestListener connectionRequestListener) {
        // Wrapping here means peer connection requests are re-posted through
        // ExecutorUtil.executeOnCallback before the caller's listener sees them.
        mContinuitySession.registerPeerConnectionRequestListener(new PeerConnectionRequestListenerWrapper(this, connectionRequestListener));
    }

    @Override
    public boolean requestConnect(@NonNull String productId,
                                       @NonNull ContinuityNetworkPolicy connectionPolicy,
                                       @NonNull PeerStatusListener peerStatusListener) {
        DLog.i(TAG, "requestConnect", "-");
        // Arguments are captured by the lambda and used when the main thread runs
        // doRequestConnect.
        return ExecutorUtil.executeOnMain(() -> doRequestConnect(productId, connectionPolicy, peerStatusListener));
    }

    @MainThread
    private void doRequestConnect(@NonNull String productId,
                                       @NonNull ContinuityNetworkPolicy connectionPolicy,
                                       @NonNull PeerStatusListener peerStatusListener) {
        // The caller's listener is wrapped in RequestConnectPeerStatusListenerWrapper, so peer
        // status updates for this request reach it via ExecutorUtil.executeOnCallback.
        mContinuitySession.requestConnect(productId, connectionPolicy, new RequestConnectPeerStatusListenerWrapper(this, peerStatusListener));
    }

    @Override
    public boolean responseConnect(int confirm,
                                        @NonNull String productId,
                                        @NonNull ContinuityNetworkPolicy connectionPolicy,
                                        @Nullable PeerStatusListener peerStatusListener) {
        DLog.i(TAG, "responseConnect", "-");
        // an accepting response (0) needs a listener for the peer status
        if (confirm == 0 && peerStatusListener == null) {
            DLog.w(TAG, "responseConnect", "CONFIRM_ACCEPT, but null peerStatusListener");
            // Returns before anything is scheduled, so the session never sees an accepting
            // response without a listener. For example, confirm 0 with a null listener logs a
            // warning and yields false, while any other confirm value with a null listener goes on
            // to be scheduled.
            return false;
        }
        // Past the guard, a null listener is possible only when confirm is not 0.
        return ExecutorUtil.executeOnMain(() -> doResponseConnect(confirm, productId, connectionPolicy, peerStatusListener));
    }

    @MainThread
    private void doResponseConnect(int confirm,
                                        @NonNull String productId,
                                        @NonNull ContinuityNetworkPolicy connectionPolicy,
                                        @Nullable PeerStatusListener peerStatusListener) {
        // A null listener is passed as null rather than wrapped, so the session receives no
        // listener instead of a wrapper around null.
        mContinuitySession.responseConnect(confirm, productId, connectionPolicy,
                peerStatusListener == null ? null : new ResponseConnectPeerStatusListenerWrapper(this, peerStatusListener));
    }

    @Override
    public void unregisterPeerConnectionRequestListener() {
        DLog.i(TAG, "unregisterPeerConnectionRequestListener", "-");
        // The boolean from ExecutorUtil.executeOnMain is dropped, so the caller cannot learn
        // whether the unregister was scheduled.
        ExecutorUtil.executeOnMain(mContinuitySession::unregisterPeerConnectionRequestListener);
    }

    /**
     * Given to the session by doOpenSession. Each status value the session reports is handed to
     * the caller's listener inside a task passed to ExecutorUtil.executeOnCallback.
     */
    public static class SessionStatusListenerWrapper extends ContinuitySessionManager.SessionStatusListener {
        public final ContinuitySessionManagerImpl outer;
        public final ContinuitySessionManager.SessionStatusListener sessionStatusListener;

        public SessionStatusListenerWrapper(
            ContinuitySessionManagerImpl continuitySessionManagerImpl,
            ContinuitySessionManager.SessionStatusListener listener) {
            this.outer = continuitySessionManagerImpl;
            this.sessionStatusListener = listener;
        }

        @Override // com.samsung.android.mcf.continuity.api.ContinuitySessionManager.SessionStatusListener
        public void onSessionStatusChanged(int i) {
            ContinuitySessionManager.SessionStatusListener listener = this.sessionStatusListener;
            // The status int is captured as delivered and forwarded unchanged.
            ExecutorUtil.executeOnCallback(() -> listener.onSessionStatusChanged(i));
        }
    }

    /**
     * Given to the session by registerPeerConnectionRequestListenerOnMain. It forwards each
     * requesting device and its network policy to the caller's listener through
     * ExecutorUtil.executeOnCallback.
     */
    public static class PeerConnectionRequestListenerWrapper extends ContinuitySessionManager.PeerConnectionRequestListener {
        public final ContinuitySessionManagerImpl outer;
        public final ContinuitySessionManager.PeerConnectionRequestListener peerConnectionRequestListener;

        public PeerConnectionRequestListenerWrapper(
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
            ExecutorUtil.executeOnCallback(
                    () -> listener.onPeerConnectionRequested(continuityNearbyMyDevice, continuityNetworkPolicy));
        }
    }

    /**
     * Wraps the peer listener given to requestConnect. Each status change and its device are re-posted
     * through ExecutorUtil.executeOnCallback. Same body as ResponseConnectPeerStatusListenerWrapper,
     * which serves responseConnect.
     */
    public static class RequestConnectPeerStatusListenerWrapper extends ContinuitySessionManager.PeerStatusListener {
        public final ContinuitySessionManagerImpl outer;
        public final ContinuitySessionManager.PeerStatusListener peerStatusListener;

        public RequestConnectPeerStatusListenerWrapper(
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
            // The device and status are captured at call time and forwarded unchanged in the
            // posted task.
            ExecutorUtil.executeOnCallback(() -> listener.onPeerStatusChanged(i, continuityNearbyMyDevice));
        }
    }

    /**
     * Created only by doResponseConnect, and only when a non-null listener was supplied.
     */
    public static class ResponseConnectPeerStatusListenerWrapper extends ContinuitySessionManager.PeerStatusListener {
        public final ContinuitySessionManagerImpl outer;
        public final ContinuitySessionManager.PeerStatusListener peerStatusListener;

        public ResponseConnectPeerStatusListenerWrapper(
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
            // Forwarding matches RequestConnectPeerStatusListenerWrapper: same status and device,
            // posted through ExecutorUtil.executeOnCallback.
            ExecutorUtil.executeOnCallback(() -> listener.onPeerStatusChanged(i, continuityNearbyMyDevice));
        }
    }
}
