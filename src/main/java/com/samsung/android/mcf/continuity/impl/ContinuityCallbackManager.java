/*
 * Holds the app's listeners for discovery, messages and session events, and turns each incoming
 * binder callback Message into a call on the matching listener. createIContinuitySdkCallback
 * returns a stub whose onCallback reads a callback id from the Message and dispatches to one
 * private handler. Each handler drops the event with a warning if a required argument is null or
 * its listener is unset. Setters run on the main thread while handlers run on binder threads, so
 * the fields are volatile and each handler copies its field into a local before the null check and
 * the call. destroy clears all seven listeners.
 */
package com.samsung.android.mcf.continuity.impl;

import android.os.Message;

import androidx.annotation.BinderThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityDiscoveryManager;
import com.samsung.android.mcf.continuity.api.ContinuityMessageManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.interfaces.ContinuityCallback;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNetworkPolicyWrapper;
import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCallback;

public class ContinuityCallbackManager {
    private static final String TAG = "ContinuityCallbackManager";

    @Nullable
    private volatile ContinuityDiscoveryManager.DiscoveryListener mDiscoveryListener;
    /**
     * Receives messages whose id is 0; mSessionMessageListener receives every other id.
     */
    @Nullable
    private volatile ContinuityMessageManager.MessageListener mSimpleMessageListener;
    @Nullable
    private volatile ContinuityMessageManager.MessageListener mSessionMessageListener;
    /**
     * Told only of sends with a nonzero id; results for id 0 are logged and dropped.
     */
    @Nullable
    private volatile SendMessageCallbackWrapper mSendMessageCallbackWrapper;
    @Nullable
    private volatile ContinuitySessionManager.SessionStatusListener mSessionStatusListenerWrapper;
    @Nullable
    private volatile ContinuitySessionManager.PeerStatusListener mPeerStatusListenerWrapper;
    @Nullable
    private volatile ContinuitySessionManager.PeerConnectionRequestListener mPeerConnectionRequestListenerWrapper;

    /**
     * Forwards the event code unchanged; a null device wrapper drops the event.
     */
    @BinderThread
    private void handleDiscoveryDiscovered(int event,
            @Nullable ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper) {
        if (continuityNearbyMyDeviceWrapper == null) {
            DLog.w(TAG, "handleDiscoveryDiscovered", "null parameters");
            return;
        }

        // The local copy keeps a concurrent destroy, which sets the field to null, from causing a
        // null call between the check and onDiscovered.
        ContinuityDiscoveryManager.DiscoveryListener discoveryListener = mDiscoveryListener;
        if (discoveryListener == null) {
            DLog.w(TAG, "handleDiscoveryDiscovered", "null discoveryListener");
            return;
        }

        discoveryListener.onDiscovered(event, continuityNearbyMyDeviceWrapper);
    }

    @BinderThread
    private void handleMessageReceived(@Nullable String btMac, @Nullable byte[] message, byte id) {
        if (btMac == null || message == null) {
            DLog.w(TAG, "handleMessageReceived", "null parameters");
            return;
        }

        // Routing uses the id alone: id 0 goes to the simple listener, while any other value, for
        // example 5 or a negative byte, goes to the session listener.
        if (id == 0) {
            ContinuityMessageManager.MessageListener simpleMessageListener = mSimpleMessageListener;
            if (simpleMessageListener == null) {
                DLog.w(TAG, "handleMessageReceived", "null simpleMessageListener");
                return;
            }

            simpleMessageListener.onReceived(btMac, message);
        } else {
            ContinuityMessageManager.MessageListener sessionMessageListener = mSessionMessageListener;
            if (sessionMessageListener == null) {
                DLog.w(TAG, "handleMessageReceived", "null sessionMessageListener");
                return;
            }

            sessionMessageListener.onReceived(btMac, message);
        }
    }

    @BinderThread
    private void handleMessageSent(@Nullable String btMac, byte id, int ret) {
        if (btMac == null) {
            DLog.w(TAG, "handleMessageSent", "null parameters");
            return;
        }

        // Sends with id 0 get no result callback, even when a wrapper is set.
        if (id == 0) {
            DLog.w(TAG, "handleMessageSent", "SendMessageCallback for simple message is not supported");
            return;
        }

        SendMessageCallbackWrapper sendMessageCallbackWrapper = mSendMessageCallbackWrapper;
        if (sendMessageCallbackWrapper == null) {
            DLog.w(TAG, "handleMessageSent", "null sendMessageCallbackWrapper");
            return;
        }

        sendMessageCallbackWrapper.onMessageSent(btMac, id, ret);
    }

    @BinderThread
    private void handleSessionPeerConnectionRequested(
            @Nullable ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper,
            @Nullable ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper) {
        // Both wrappers are required, because the listener takes the device and the network policy
        // together.
        if (continuityNearbyMyDeviceWrapper == null
                || continuityNetworkPolicyWrapper == null) {
            DLog.w(TAG, "handleSessionPeerConnectionRequested", "null parameters");
            return;
        }

        ContinuitySessionManager.PeerConnectionRequestListener peerConnectionRequestListener =
                mPeerConnectionRequestListenerWrapper;
        if (peerConnectionRequestListener == null) {
            DLog.w(TAG, "handleSessionPeerConnectionRequested", "null peerConnectionRequestListenerWrapper");
            return;
        }

        peerConnectionRequestListener.onPeerConnectionRequested(continuityNearbyMyDeviceWrapper, continuityNetworkPolicyWrapper);
    }

    @BinderThread
    private void handleSessionPeerStatusChanged(int status,
            @Nullable ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper) {
        if (continuityNearbyMyDeviceWrapper == null) {
            DLog.w(TAG, "handleSessionPeerStatusChanged", "null parameters");
            return;
        }

        ContinuitySessionManager.PeerStatusListener peerStatusListener = mPeerStatusListenerWrapper;
        if (peerStatusListener == null) {
            DLog.w(TAG, "handleSessionPeerStatusChanged", "null peerStatusListenerWrapper");
            return;
        }

        peerStatusListener.onPeerStatusChanged(status, continuityNearbyMyDeviceWrapper);
    }

    /**
     * There is no argument check here, since the status is a primitive int.
     */
    @BinderThread
    private void handleSessionStatusChanged(int status) {
        ContinuitySessionManager.SessionStatusListener sessionStatusListener = mSessionStatusListenerWrapper;
        if (sessionStatusListener == null) {
            DLog.w(TAG, "handleSessionStatusChanged", "null sessionStatusListenerWrapper");
            return;
        }

        sessionStatusListener.onSessionStatusChanged(status);
    }

    @NonNull
    public IContinuitySdkCallback createIContinuitySdkCallback() {
        // Each call builds a new stub; the adapter constructor calls this once and hands the stub
        // to the command manager.
        return new IContinuitySdkCallback.Stub() {
            @Override
            public void onCallback(Message message) {
                // A null Message is ignored and never reaches a handler.
                if (message == null) {
                    DLog.w(TAG, "onCallback", "null message");
                    return;
                }

                // Dispatch: 4000 goes to handleMessageReceived, 4001 to handleMessageSent, 4002 to
                // handleDiscoveryDiscovered, 4003 to handleSessionStatusChanged, 4004 to
                // handleSessionPeerStatusChanged, and 4005 to
                // handleSessionPeerConnectionRequested; any other id is only logged.
                int callbackId = ContinuityCallback.getCallbackId(message);
                switch (callbackId) {
                    case 4002:
                        handleDiscoveryDiscovered(ContinuityCallback.getEvent(message),
                                ContinuityCallback.getContinuityNearbyMyDeviceWrapper(message));
                        break;
                    case 4000:
                        handleMessageReceived(ContinuityCallback.getBtMac(message),
                                ContinuityCallback.getMessageData(message), ContinuityCallback.getMessageId(message));
                        break;
                    case 4001:
                        handleMessageSent(ContinuityCallback.getBtMac(message),
                                ContinuityCallback.getMessageId(message), ContinuityCallback.getStatus(message));
                        break;
                    case 4005:
                        handleSessionPeerConnectionRequested(
                                ContinuityCallback.getContinuityNearbyMyDeviceWrapper(message),
                                ContinuityCallback.getContinuityNetworkPolicyWrapper(message));
                        break;
                    case 4004:
                        handleSessionPeerStatusChanged(ContinuityCallback.getPeerStatus(message),
                                ContinuityCallback.getContinuityNearbyMyDeviceWrapper(message));
                        break;
                    case 4003:
                        handleSessionStatusChanged(ContinuityCallback.getSessionStatus(message));
                        break;
                    default:
                        DLog.w(TAG, "onCallback", "invalid callbackId = " + callbackId);
                        break;
                }
            }
        };
    }

    /**
     * The adapter calls this on unbind and on disconnect; callbacks still in flight then find null
     * listeners and are dropped.
     */
    @MainThread
    public void destroy() {
        setDiscoveryListener(null);
        setSimpleMessageListener(null);
        setSessionMessageListener(null);
        setSendMessageCallbackWrapper(null);
        setSessionStatusListenerWrapper(null);
        setPeerStatusListenerWrapper(null);
        setPeerConnectionRequestListenerWrapper(null);
    }

    /**
     * Each setter replaces the previous listener, and passing null detaches it.
     */
    @MainThread
    public void setDiscoveryListener(@Nullable ContinuityDiscoveryManager.DiscoveryListener discoveryListener) {
        mDiscoveryListener = discoveryListener;
    }

    @MainThread
    public void setPeerConnectionRequestListenerWrapper(
            @Nullable ContinuitySessionManager.PeerConnectionRequestListener peerConnectionRequestListener) {
        mPeerConnectionRequestListenerWrapper = peerConnectionRequestListener;
    }

    @MainThread
    public void setPeerStatusListenerWrapper(@Nullable ContinuitySessionManager.PeerStatusListener peerStatusListener) {
        mPeerStatusListenerWrapper = peerStatusListener;
    }

    @MainThread
    public void setSendMessageCallbackWrapper(@Nullable SendMessageCallbackWrapper sendMessageCallback) {
        mSendMessageCallbackWrapper = sendMessageCallback;
    }

    @MainThread
    public void setSessionMessageListener(@Nullable ContinuityMessageManager.MessageListener messageListener) {
        mSessionMessageListener = messageListener;
    }

    @MainThread
    public void setSessionStatusListenerWrapper(@Nullable ContinuitySessionManager.SessionStatusListener sessionStatusListener) {
        mSessionStatusListenerWrapper = sessionStatusListener;
    }

    @MainThread
    public void setSimpleMessageListener(@Nullable ContinuityMessageManager.MessageListener messageListener) {
        mSimpleMessageListener = messageListener;
    }

    /**
     * Called only with a non-null btMac and a nonzero id; ret is the status value taken from the
     * callback Message and passed through as is.
     */
    public interface SendMessageCallbackWrapper {
        void onMessageSent(@NonNull String btMac, byte id, int ret);
    }
}
