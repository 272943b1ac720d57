package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.VersionUtil;

/**
 * Session-level facade. State-changing calls are posted to the main thread through ExecutorUtil,
 * and each app listener is wrapped so its events are re-posted through
 * ExecutorUtil.executeOnCallback.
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

    /**
     * The session is torn down last, after the message and file managers that were built around
     * it.
     */
    @MainThread
    public void destroy() {
        mContinuitySessionMessageManagerImpl.destroy();
        mContinuitySessionFileManagerImpl.destroy();
        mContinuitySession.destroy();
    }

    @Override
    public boolean closeSession() {
        DLog.i(TAG, "closeSession", "-");
        // The boolean comes from ExecutorUtil.executeOnMain, not from the session; the same holds
        // for every posted call in this class.
        return ExecutorUtil.executeOnMain(mContinuitySession::close);
    }

    @Override
    public boolean disconnect(@NonNull String bdAddr) {
        DLog.i(TAG, "disconnect", "-");
        return ExecutorUtil.executeOnMain(() -> doDisconnect(bdAddr));
    }

    @MainThread
    private void doDisconnect(@NonNull String bdAddr) {
        mContinuitySession.forceDisconnect(bdAddr);
    }

    @Nullable
    @Override
    public ContinuitySessionFileManager getContinuitySessionFileManager() {
        // Returns null unless VersionUtil.isNetworkTypeSupported(12) passes, so callers must
        // null-check. The message manager getter never returns null.
        return VersionUtil.isNetworkTypeSupported(12) ? mContinuitySessionFileManagerImpl : null;
    }

    @Nullable
    @Override
    public ContinuitySessionMessageManager getContinuitySessionMessageManager() {
        return mContinuitySessionMessageManagerImpl;
    }

    @Override
    public boolean openSession(@NonNull SessionStatusListener sessionStatusListener) {
        DLog.i(TAG, "openSession", "-");
        return ExecutorUtil.executeOnMain(() -> doOpenSession(sessionStatusListener));
    }

    @MainThread
    private void doOpenSession(@NonNull SessionStatusListener sessionStatusListener) {
        // The app listener is wrapped, so status changes reach it through
        // ExecutorUtil.executeOnCallback.
        mContinuitySession.open(new ContinuitySessionManagerImpl$1(this, sessionStatusListener));
    }

    @Override
    public boolean registerPeerConnectionRequestListener(@NonNull PeerConnectionRequestListener connectionRequestListener) {
        DLog.i(TAG, "registerPeerConnectionRequestListener", "-");
        return ExecutorUtil.executeOnMain(() -> registerPeerConnectionRequestListenerOnMain(connectionRequestListener));
    }

    @MainThread
    private void registerPeerConnectionRequestListenerOnMain(@NonNull PeerConnectionRequestListener connectionRequestListener) {
        mContinuitySession.registerPeerConnectionRequestListener(new ContinuitySessionManagerImpl$2(this, connectionRequestListener));
    }

    @Override
    public boolean requestConnect(@NonNull String productId,
                                       @NonNull ContinuityNetworkPolicy connectionPolicy,
                                       @NonNull PeerStatusListener peerStatusListener) {
        DLog.i(TAG, "requestConnect", "-");
        return ExecutorUtil.executeOnMain(() -> doRequestConnect(productId, connectionPolicy, peerStatusListener));
    }

    @MainThread
    private void doRequestConnect(@NonNull String productId,
                                       @NonNull ContinuityNetworkPolicy connectionPolicy,
                                       @NonNull PeerStatusListener peerStatusListener) {
        mContinuitySession.requestConnect(productId, connectionPolicy, new ContinuitySessionManagerImpl$3(this, peerStatusListener));
    }

    @Override
    public boolean responseConnect(int confirm,
                                        @NonNull String productId,
                                        @NonNull ContinuityNetworkPolicy connectionPolicy,
                                        @Nullable PeerStatusListener peerStatusListener) {
        // This check runs on the calling thread. An accept without a listener returns false at
        // once and posts nothing to the main thread.
        DLog.i(TAG, "responseConnect", "-");
        // an accepting response (0) needs a listener for the peer status
        if (confirm == 0 && peerStatusListener == null) {
            DLog.w(TAG, "responseConnect", "CONFIRM_ACCEPT, but null peerStatusListener");
            return false;
        }
        return ExecutorUtil.executeOnMain(() -> doResponseConnect(confirm, productId, connectionPolicy, peerStatusListener));
    }

    @MainThread
    private void doResponseConnect(int confirm,
                                        @NonNull String productId,
                                        @NonNull ContinuityNetworkPolicy connectionPolicy,
                                        @Nullable PeerStatusListener peerStatusListener) {
        // Only an accept is guaranteed a listener. For other confirm values, a null listener
        // reaches the session as null rather than being wrapped.
        mContinuitySession.responseConnect(confirm, productId, connectionPolicy,
                peerStatusListener == null ? null : new ContinuitySessionManagerImpl$4(this, peerStatusListener));
    }

    @Override
    public void unregisterPeerConnectionRequestListener() {
        DLog.i(TAG, "unregisterPeerConnectionRequestListener", "-");
        // The boolean from executeOnMain is dropped, so the caller gets no result from this call.
        ExecutorUtil.executeOnMain(mContinuitySession::unregisterPeerConnectionRequestListener);
    }
}
