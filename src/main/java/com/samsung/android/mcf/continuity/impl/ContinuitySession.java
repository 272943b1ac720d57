/*
 * Runs one session with nearby peers keyed by btMac. Public calls on the main thread check state,
 * record a per-peer PeerStatusListener and the one network policy shared by the session, then ask
 * ContinuityCommandManager to act, undoing their own changes when the command cannot be sent.
 * Results come back through wrapper listeners installed on ContinuityCallbackManager, most of
 * which post to the main thread and drive handlePeerStatusChanged, which creates or tears down one
 * ContinuityConnection per peer. When Wi-Fi AP (type 12) is supported, a server socket accepts
 * incoming sockets and matches them to connections by remote IP, either as a control socket or as
 * a file socket. One lock guards the connection map because the main thread, worker threads and
 * any caller of sendMessage, sendFile or responseReceiveFile all touch it.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;

import com.google.protobuf.ByteString;
import com.samsung.android.mcf.continuity.api.ContinuityFileId;
import com.samsung.android.mcf.continuity.api.ContinuityMessageManager;
import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.NetworkUtil;
import com.samsung.android.mcf.continuity.common.VersionUtil;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNetworkPolicyWrapper;
import com.samsung.scsp.common.MapUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A session can be opened again after close or destroy, since destroy resets every piece of state,
 * including mIsOpened.
 */
public class ContinuitySession {
    private static final String TAG = "ContinuitySession";

    /**
     * Null before open, after closeServer, or when Wi-Fi AP is unsupported; requestConnect and
     * responseConnect reject any non-Bluetooth policy while it is null.
     */
    @Nullable
    private ContinuityServerSocket mContinuityServerSocket;

    /**
     * Guards mContinuityConnectionMap, an ArrayMap that is not thread-safe, and also serializes
     * use of mContinuityPacketBuilder in sendMessage.
     */
    @NonNull
    private final Object mContinuityConnectionMapLock = new Object();

    /**
     * One ContinuityConnection per btMac, added in handlePeerConnected and removed on disconnect;
     * ipToBtMac scans its values to map an accepted socket's IP back to a peer.
     */
    @NonNull
    private final ArrayMap<String, ContinuityConnection> mContinuityConnectionMap;

    /**
     * btMac values this side answered with response 0; for Wi-Fi AP such a peer is expected to
     * open the control socket to our server, and onAccepted removes the entry when that first
     * socket arrives.
     */
    @NonNull
    private final CopyOnWriteArraySet<String> mConnectionRequestedSet;

    /**
     * A present key means a connect is pending or live for that btMac; putIfAbsent in
     * setPeerStatusListener turns a second connect for the same peer into a duplicate, and
     * handlePeerStatusChanged ignores peers without an entry.
     */
    @NonNull
    private final ConcurrentHashMap<String, ContinuitySessionManager.PeerStatusListener> mPeerStatusListenerMap;

    /**
     * Reused for every Wi-Fi message packet and only touched inside the map lock in sendMessage,
     * so concurrent senders do not interleave setter calls on it.
     */
    @NonNull
    private final ProtoContinuityPacket.ContinuityPacket.Builder mContinuityPacketBuilder
            = ProtoContinuityPacket.ContinuityPacket.newBuilder();

    @NonNull
    private final ContinuityCommandManager mContinuityCommandManager;

    @NonNull
    private final ContinuityCallbackManager mContinuityCallbackManager;

    /**
     * The one policy shared by all peers of the session; volatile because sendMessage, sendFile
     * and responseReceiveFile read it from any thread. A connect sets it, a failed send restores
     * the earlier value, and it is cleared when the last connection goes or on destroy.
     */
    @Nullable
    private volatile ContinuityNetworkPolicyWrapper mContinuityNetworkPolicyWrapper;

    @Nullable
    private ContinuitySessionManager.SessionStatusListener mSessionStatusListener;

    @Nullable
    private ContinuitySessionManager.PeerConnectionRequestListener mPeerConnectionRequestListener;

    /**
     * Holds the wrapper built in registerMessageListenerOnMain, which reposts to the callback
     * executor, not the caller's listener itself.
     */
    @Nullable
    ContinuityMessageManager.MessageListener mMessageListener;

    /**
     * Volatile because onAccepted reads it on a worker thread; while it is null every non-control
     * socket is closed.
     */
    @Nullable
    private volatile ContinuitySessionFileManager.FileInfoListener mFileInfoListener;

    /**
     * Read and written only in main-thread methods, so it is not volatile.
     */
    private boolean mIsOpened;

    public ContinuitySession(@NonNull ContinuityCommandManager continuityCommandManager,
                      @NonNull ContinuityCallbackManager continuityCallbackManager) {
        mContinuityCommandManager = continuityCommandManager;
        mContinuityCallbackManager = continuityCallbackManager;
        mPeerStatusListenerMap = new ConcurrentHashMap<>(1);
        mConnectionRequestedSet = new CopyOnWriteArraySet<>();
        mContinuityConnectionMap = new ArrayMap<>();
    }

    /**
     * Opens the server socket first so its port exists for later connects, then installs wrappers
     * and sends the open command. If sending fails, the wrappers, listener, flag and socket are
     * all undone so open can be tried again. Failures are only logged; the listener is never told.
     */
    @MainThread
    public void open(@NonNull ContinuitySessionManager.SessionStatusListener sessionStatusListener) {
        String failReason;
        // A second open keeps the first listener and leaves the running session untouched.
        if (mIsOpened) {
            failReason = "already opened";
        } else if (!openServer()) {
            failReason = "fail openServer";
        } else {
            registerCallbackWrappers();
            mSessionStatusListener = sessionStatusListener;
            mIsOpened = true;
            if (!mContinuityCommandManager.sendOpenSessionCommand()) {
                failReason = "fail sendOpenSessionCommand";
                DLog.w(TAG, "open", failReason);
                unregisterCallbackWrappers();
                mSessionStatusListener = null;
                mIsOpened = false;
                closeServer();
            }
            return;
        }

        DLog.w(TAG, "open", failReason);
    }

    /**
     * Does nothing unless open; all local state, listeners and wrappers are cleared before the
     * close command goes out.
     */
    @MainThread
    public void close() {
        if (!mIsOpened) {
            return;
        }

        destroy();
        mContinuityCommandManager.sendCloseSessionCommand();
    }

    /**
     * Resets everything without notifying any peer listener: each connection is destroyed under
     * the lock, the listener map and shared policy are cleared, the wrappers removed and the
     * server socket closed. mFileInfoListener and the callback manager's session message listener
     * are left as they are. It does not check mIsOpened, so a second call only repeats the
     * clearing.
     */
    @MainThread
    public void destroy() {
        mConnectionRequestedSet.clear();
        synchronized (mContinuityConnectionMapLock) {
            for (ArrayMap.Entry<String, ContinuityConnection> entry : mContinuityConnectionMap.entrySet()) {
                entry.getValue().destroy();
            }
            mContinuityConnectionMap.clear();
        }
        mPeerStatusListenerMap.clear();
        mContinuityNetworkPolicyWrapper = null;
        mSessionStatusListener = null;
        mPeerConnectionRequestListener = null;
        mMessageListener = null;
        unregisterCallbackWrappers();
        closeServer();
        mIsOpened = false;
    }

    /**
     * Tears down one peer locally without sending any command. The entry is removed under the lock
     * but destroyed outside it, so other map users are not held up by destroy. Once the map is
     * empty the shared policy is dropped, letting the next connect choose a different one.
     */
    @MainThread
    private void disconnect(@NonNull String btMac) {
        ContinuityConnection continuityConnection;
        synchronized (mContinuityConnectionMapLock) {
            continuityConnection = mContinuityConnectionMap.remove(btMac);
        }
        // No listener callback from this path, so a caller that needs one must notify itself, as
        // handlePeerDisconnected does.
        if (continuityConnection == null) {
            DLog.w(TAG, "disconnect", "already disconnected, btMac = " + DLog.secureMac(btMac));
            return;
        }

        continuityConnection.destroy();
        boolean isEmpty;
        synchronized (mContinuityConnectionMapLock) {
            isEmpty = mContinuityConnectionMap.isEmpty();
        }
        if (isEmpty) {
            mContinuityNetworkPolicyWrapper = null;
        }
        // notifyPeerDisconnected also removes the PeerStatusListener, so a later disconnect for
        // the same btMac reports nothing.
        notifyPeerDisconnected(btMac);
    }

    /**
     * Asks for a connection to btMac. Every failure, from a check here or from the command send,
     * is reported to peerStatusListener as status 21, the value handlePeerStatusChanged treats as
     * disconnected. On success nothing is reported yet; status 20 arrives later through the
     * wrappers.
     */
    @MainThread
    public void requestConnect(@NonNull String btMac,
                               @NonNull ContinuityNetworkPolicy continuityNetworkPolicy,
                               @NonNull ContinuitySessionManager.PeerStatusListener peerStatusListener) {
        String failReason;
        if (!mIsOpened) {
            failReason = "session is not opened";
        } else {
            int networkType = continuityNetworkPolicy.getType();
            if (!VersionUtil.isNetworkTypeSupported(networkType)) {
                failReason = "not supported networkType : " + networkType;
            } else if (networkType != 11 && !isServerOpened()) {
                failReason = "server socket is not opened";
            } else {
                // Is -1 without a server socket, as for Bluetooth on a device without Wi-Fi AP
                // support; the value is still sent.
                int serverPort = getLocalPort();
                ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper
                        = checkNetworkPolicy(continuityNetworkPolicy);
                if (continuityNetworkPolicyWrapper == null) {
                    failReason = "different network policy";
                } else if (setPeerStatusListener(btMac, peerStatusListener)) {
                    failReason = "duplicated connect";
                } else {
                    // Saved so a failed send can restore the policy other peers are using, which
                    // may be null.
                    ContinuityNetworkPolicyWrapper previousPolicyWrapper = mContinuityNetworkPolicyWrapper;
                    mContinuityNetworkPolicyWrapper = continuityNetworkPolicyWrapper;
                    if (!mContinuityCommandManager.sendRequestConnectCommand(
                            btMac, serverPort, continuityNetworkPolicyWrapper)) {
                        failReason = "fail sendRequestConnectCommand";
                        DLog.w(TAG, "requestConnect", failReason);
                        setPeerStatusListener(btMac, null);
                        mContinuityNetworkPolicyWrapper = previousPolicyWrapper;
                        notifyPeerStatusChanged(btMac, 21, peerStatusListener);
                    }
                    return;
                }
            }
        }
        DLog.w(TAG, "requestConnect", failReason);
        notifyPeerStatusChanged(btMac, 21, peerStatusListener);
    }

    /**
     * Answers a peer's connection request. Only response 0 registers a listener, takes the policy
     * and marks btMac in mConnectionRequestedSet; any other value is just sent on. Failures report
     * status 21 to peerStatusListener, and nothing is reported when it is null.
     */
    @MainThread
    public void responseConnect(int response, @NonNull String btMac,
                                @NonNull ContinuityNetworkPolicy continuityNetworkPolicy,
                                @Nullable ContinuitySessionManager.PeerStatusListener peerStatusListener) {
        String failReason;
        if (!mIsOpened) {
            failReason = "session is not opened";
        } else {
            int networkType = continuityNetworkPolicy.getType();
            if (!VersionUtil.isNetworkTypeSupported(networkType)) {
                failReason = "not supported networkType : " + networkType;
            } else if (networkType != 11 && !isServerOpened()) {
                failReason = "server socket is not opened";
            } else {
                int serverPort = getLocalPort();
                ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper
                        = checkNetworkPolicy(continuityNetworkPolicy);
                if (continuityNetworkPolicyWrapper == null) {
                    failReason = "different network policy";
                } else {
                    String failReason1;
                    ContinuityNetworkPolicyWrapper previousPolicyWrapper = mContinuityNetworkPolicyWrapper;
                    if (response == 0) {
                        if (setPeerStatusListener(btMac, peerStatusListener)) {
                            failReason1 = "duplicated connect";
                            DLog.w(TAG, "responseConnect", failReason1);
                            notifyPeerStatusChanged(btMac, 21, peerStatusListener);
                            return;
                        }
                        mContinuityNetworkPolicyWrapper = continuityNetworkPolicyWrapper;
                        // For Wi-Fi AP this makes handlePeerConnected skip dialing out and lets
                        // onAccepted claim the peer's incoming socket as the control socket.
                        mConnectionRequestedSet.add(btMac);
                    }
                    if (!mContinuityCommandManager.sendResponseConnectCommand(
                            response, btMac, serverPort, continuityNetworkPolicyWrapper)) {
                        failReason1 = "fail sendRequestConnectCommand";
                        DLog.w(TAG, "responseConnect", failReason1);
                        // Only the response-0 path changed state, so only it is rolled back.
                        if (response == 0) {
                            setPeerStatusListener(btMac, null);
                            mContinuityNetworkPolicyWrapper = previousPolicyWrapper;
                            mConnectionRequestedSet.remove(btMac);
                        }
                        notifyPeerStatusChanged(btMac, 21, peerStatusListener);
                    }
                    return;
                }
            }
        }

        DLog.w(TAG, "responseConnect", failReason);
        notifyPeerStatusChanged(btMac, 21, peerStatusListener);
    }

    /**
     * On a failed register command the listener is cleared again, so handlePeerConnectionRequested
     * stays silent.
     */
    @MainThread
    public void registerPeerConnectionRequestListener(
            @NonNull ContinuitySessionManager.PeerConnectionRequestListener peerConnectionRequestListener) {
        if (!mIsOpened) {
            DLog.w(TAG, "registerPeerConnectionRequestListener", "not opened session");
            return;
        }

        mPeerConnectionRequestListener = peerConnectionRequestListener;
        if (!mContinuityCommandManager.sendRegisterSessionListenerCommand()) {
            DLog.w(TAG, "registerSessionListener", "fail sendRegisterSessionListenerCommand");
            mPeerConnectionRequestListener = null;
        }
    }

    /**
     * Only drops the local reference; no command is sent, so requests that still arrive are
     * ignored in handlePeerConnectionRequested.
     */
    @MainThread
    public void unregisterPeerConnectionRequestListener() {
        mPeerConnectionRequestListener = null;
    }

    /**
     * Installation runs on the main thread; the returned boolean comes from
     * ExecutorUtil.executeOnMain.
     */
    public boolean registerMessageListener(@NonNull ContinuityMessageManager.MessageListener messageListener) {
        return ExecutorUtil.executeOnMain(() -> registerMessageListenerOnMain(messageListener));
    }

    public void unregisterMessageListener() {
        ExecutorUtil.executeOnMain(this::clearMessageListener);
    }

    /**
     * Callable from any thread. Returns true once the message has been handed on, not when it is
     * delivered; the outcome arrives later through sendMessageCallback. Lookup, use and increment
     * of the messageId all happen under the map lock, so two concurrent sends to one peer cannot
     * read the same id before either increments it.
     */
    public boolean sendMessage(@NonNull String btMac, @NonNull byte[] message, int timeout,
                               @NonNull ContinuitySessionMessageManager.SendMessageCallback sendMessageCallback) {
        DLog.d(TAG, "sendMessage",
                "btMac = " + DLog.secureMac(btMac) + ", message.length = " + message.length);

        // Read once into a local because the main thread may clear the volatile field during this
        // call.
        ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper = mContinuityNetworkPolicyWrapper;
        if (continuityNetworkPolicyWrapper == null) {
            DLog.w(TAG, "sendMessage", "null continuityNetworkPolicyWrapper");
            return false;
        }
        int networkType = continuityNetworkPolicyWrapper.getType();

        String failReason;
        synchronized (mContinuityConnectionMapLock) {
            ContinuityConnection continuityConnection = mContinuityConnectionMap.get(btMac);
            if (continuityConnection == null) {
                failReason = "not connected btMac : " + DLog.secureMac(btMac);
                DLog.w(TAG, "sendMessage", failReason);
                return false;
            }

            byte messageId = continuityConnection.getMessageId();
            // Bluetooth sessions send messages through the command manager
            if (networkType == 11) {
                // Stored under messageId before sending so onMessageSent can find it however soon
                // the result comes; it is removed again if the command is not sent.
                continuityConnection.putSendMessageCallback(messageId, sendMessageCallback);
                 if (!mContinuityCommandManager.sendSessionMessageCommand(btMac, message, messageId)) {
                    failReason = "fail sendSessionMessageCommand : " + DLog.secureMac(btMac);
                    DLog.w(TAG, "sendMessage", failReason);
                    continuityConnection.removeSendMessageCallback(messageId);
                    return false;
                }
            } else {
                // Type 11 is the only packet type onPacketReceived passes on; ByteString.copyFrom
                // copies the bytes, so later changes to message do not reach the packet.
                ProtoContinuityPacket.ContinuityPacket packet = mContinuityPacketBuilder
                        .setType(11)
                        .setId(messageId)
                        .setPayload(ByteString.copyFrom(message))
                        .build();
                continuityConnection.sendMessage(packet, sendMessageCallback);
            }
            // Advanced only after a successful hand-off; a failed Bluetooth send leaves the id
            // unchanged for the next message.
            continuityConnection.incrementMessageId();
        }
        return true;
    }

    /**
     * Returns the connection's file id, or null when there is no policy, the session is Bluetooth,
     * or btMac has no connection. The connection's sendFile runs while the map lock is held.
     */
    @AnyThread
    @Nullable
    public ContinuityFileId sendFile(@NonNull String btMac,
                                     @NonNull byte[] destBtMacList, @NonNull File file,
                                     @NonNull ContinuitySessionFileManager.FileStatusListener listener) {
        ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper = mContinuityNetworkPolicyWrapper;
        String failReason;
        if (continuityNetworkPolicyWrapper == null) {
            failReason = "null continuityNetworkPolicyWrapper";
        } else {
            int networkType = continuityNetworkPolicyWrapper.getType();
            if (networkType == 11) {
                failReason = "BT session does not support File";
            } else {
                synchronized (mContinuityConnectionMapLock) {
                    ContinuityConnection continuityConnection = mContinuityConnectionMap.get(btMac);
                    if (continuityConnection == null) {
                        failReason = "not connected " + DLog.secureMac(btMac);
                        DLog.w(TAG, "sendFile", failReason);
                        return null;
                    }

                    return continuityConnection.sendFile(destBtMacList, file, listener);
                }
            }
        }

        DLog.w(TAG, "sendFile", failReason);
        return null;
    }

    /**
     * Must be set before a peer's file sockets can be accepted; while it is null onAccepted closes
     * them.
     */
    @MainThread
    public void registerFileInfoListener(@NonNull ContinuitySessionFileManager.FileInfoListener fileInfoListener) {
        mFileInfoListener = fileInfoListener;
    }

    @MainThread
    public void unregisterFileInfoListener() {
        mFileInfoListener = null;
    }

    /**
     * The connection is found by the sender's btMac inside fileId, and its file sequence selects
     * the transfer. Returns false in the same cases that make sendFile return null.
     */
    @AnyThread
    public boolean responseReceiveFile(int responseType, @NonNull ContinuityFileId fileId, @Nullable File file,
                                       @Nullable ContinuitySessionFileManager.FileStatusListener listener) {
        ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper = mContinuityNetworkPolicyWrapper;
        String failReason;
        if (continuityNetworkPolicyWrapper == null) {
            failReason = "null continuityNetworkPolicyWrapper";
        } else {
            int networkType = continuityNetworkPolicyWrapper.getType();
            if (networkType == 11) {
                failReason = "BT session does not support File";
            } else {
                String srcBtMac = fileId.getSrcBtMac();
                int fileSequence = fileId.getFileSequence();

                synchronized (mContinuityConnectionMapLock) {
                    ContinuityConnection continuityConnection = mContinuityConnectionMap.get(srcBtMac);
                    if (continuityConnection == null) {
                        failReason = "not connected " + DLog.secureMac(srcBtMac);
                        DLog.w(TAG, "responseReceiveFile", failReason);
                        return false;
                    }

                     return continuityConnection.responseReceiveFile(
                             responseType, fileSequence, file, listener);
                }
            }
        }

        DLog.w(TAG, "responseReceiveFile", failReason);
        return false;
    }

    /**
     * Local teardown runs before the command, so when a connection existed the listener hears
     * status 21 even if the command is not sent; the command's result is ignored. A dropped
     * control socket also ends up here.
     */
    @MainThread
    public void forceDisconnect(@NonNull String btMac) {
        DLog.d(TAG, "forceDisconnect", () -> "btMac = " + DLog.secureMac(btMac));

        disconnect(btMac);
        mContinuityCommandManager.sendDisconnectCommand(btMac);
    }

    /**
     * Returns true without a socket when Wi-Fi AP is unsupported, so open still works on such
     * devices. Any failure after the socket is created closes it again.
     */
    @MainThread
    private boolean openServer() {
        // The server socket is only used for Wi-Fi AP connections
        if (!VersionUtil.isNetworkTypeSupported(12)) {
            DLog.i(TAG, "openServer", "wifi ap is not supported");
            return true;
        }

        try {
            mContinuityServerSocket = ContinuityServerSocket.createInstance();
        } catch (IOException e) {
            DLog.w(TAG, "openServer", "createInstance IOException : " + e.getMessage());
            return false;
        }

        try {
            mContinuityServerSocket.enableReuseAddress();
        } catch(SocketException e) {
            DLog.w(TAG, "openServer", "enableReuseAddress SocketException : " + e.getMessage());
            closeServer();
            return false;
        }
        // Incoming sockets are delivered to onAccepted, which is marked for a worker thread.
        if (!mContinuityServerSocket.accept(this::onAccepted)) {
            closeServer();
            return false;
        }
        return true;
    }

    /**
     * Mirrors openServer's capability check; with Wi-Fi AP unsupported no socket was ever made.
     */
    @MainThread
    private void closeServer() {
        if (!VersionUtil.isNetworkTypeSupported(12)) {
            DLog.i(TAG, "closeServer", "wifi ap is not supported");
            return;
        }

        DLog.d(TAG, "closeServer", "-");

        if (mContinuityServerSocket != null) {
            mContinuityServerSocket.close();
            mContinuityServerSocket = null;
        }
    }

    /**
     * Matches an incoming socket to a peer by remote IP through ipToBtMac, so the peer's
     * connection must already exist from handlePeerConnected with that IP; a socket that arrives
     * earlier is closed. Every path that does not hand the socket to a connection closes it.
     */
    @WorkerThread
    private void onAccepted(@NonNull Socket socket) {
        InetAddress inetAddress = socket.getInetAddress();
        if (inetAddress == null) {
            DLog.w(TAG, "accept", "null inetAddress");
        } else {
            String ip = inetAddress.getHostAddress();
            if (ip == null) {
                DLog.w(TAG, "accept", "null ip");
            } else {
                String btMac = ipToBtMac(ip);
                if (btMac == null) {
                    DLog.w(TAG, "accept", "unknown ip : " + DLog.secureIp(ip));
                } else {
                    DLog.i(TAG, "accept",
                            "socket ip = " + DLog.secureIp(ip) + ", btMac = " + DLog.secureMac(btMac));
                    ContinuityConnection continuityConnection;
                    // A requested peer connects its control socket; other sockets carry files
                    if (mConnectionRequestedSet.remove(btMac)) {
                        synchronized (mContinuityConnectionMapLock) {
                            // computeIfPresent returns null when btMac has no connection, and the
                            // check below then closes the socket.
                            continuityConnection = mContinuityConnectionMap.computeIfPresent(btMac,
                                    (key, oldValue) -> {
                                        oldValue.setControlSocket(socket,
                                                (connected) -> onControlSocketConnectResult(connected, btMac));
                                        return oldValue;
                                    });
                        }
                    } else {
                        // Read once because the main thread can clear the volatile field
                        // meanwhile.
                        ContinuitySessionFileManager.FileInfoListener fileInfoListener = mFileInfoListener;
                        if (fileInfoListener == null) {
                            DLog.w(TAG, "accept", "null fileInfoListener");
                            NetworkUtil.closeSocket(socket);
                            return;
                        }

                        synchronized (mContinuityConnectionMapLock) {
                            continuityConnection = mContinuityConnectionMap.computeIfPresent(btMac,
                                    (key, oldValue) -> {
                                        oldValue.addFileSocket(btMac, socket, fileInfoListener);
                                        return oldValue;
                                    });
                        }
                    }
                    if (continuityConnection == null) {
                        DLog.w(TAG, "accept", "not connected btMac : " + DLog.secureMac(btMac));
                        NetworkUtil.closeSocket(socket);
                    }
                    return;
                }
            }
        }
        NetworkUtil.closeSocket(socket);
    }

    /**
     * Creates the peer's ContinuityConnection with the reported IP and port and stores it before
     * any socket work, so onAccepted can find it by IP. For Wi-Fi AP, mConnectionRequestedSet
     * decides who opens the control socket: the side that answered with response 0 waits, the
     * other dials out. For type 13, and for unknown types after a warning, the connection stays in
     * the map and nothing is reported here.
     */
    @MainThread
    private void handlePeerConnected(@NonNull String btMac, @Nullable String ip, int port) {
        // Null after destroy or after the last peer left; then no connection is created.
        ContinuityNetworkPolicy continuityNetworkPolicy = mContinuityNetworkPolicyWrapper;
        if (continuityNetworkPolicy == null) {
            DLog.w(TAG, "handlePeerConnected", "null mContinuityNetworkPolicyWrapper");
            return;
        }

        ContinuityConnection continuityConnection
                = ContinuityConnection.createInstance(
                        btMac, ip, port, createControlSocketCallback(btMac));
        synchronized (mContinuityConnectionMapLock) {
            mContinuityConnectionMap.put(btMac, continuityConnection);
        }
        int networkType = continuityNetworkPolicy.getType();
        switch (networkType) {
            case 12:
                // Wi-Fi AP: connect the control socket unless the peer connects to us
                boolean isRequested = mConnectionRequestedSet.contains(btMac);
                DLog.d(TAG, "handlePeerConnected",
                        () -> "isRequested = " + isRequested + ", btMac = " + DLog.secureMac(btMac));
                if (!isRequested) {
                    // Status 20 or 21 follows from onControlSocketConnectResult once the outgoing
                    // connect finishes.
                    continuityConnection.connectAndSetControlSocket(NetworkUtil.createSocket(),
                            (connected) -> onControlSocketConnectResult(connected, btMac));
                }
                break;

            case 11:
                // Bluetooth
                mConnectionRequestedSet.clear();
                notifyPeerConnected(btMac);
                break;

            case 13:
                break;

            default:
                DLog.w(TAG, "handlePeerConnected", "invalid networkType : " + networkType);
        }
    }

    /**
     * Called from socket callbacks; a failed connect goes through notifyPeerDisconnected, which
     * also drops the map entry and the listener.
     */
    @AnyThread
    private void onControlSocketConnectResult(boolean isConnected, @NonNull String btMac) {
        if (isConnected) {
            notifyPeerConnected(btMac);
        } else {
            notifyPeerDisconnected(btMac);
        }
    }

    @MainThread
    private void handlePeerConnecting(@NonNull String btMac) {
        DLog.d(TAG, "handlePeerConnecting", "btMac = " + DLog.secureMac(btMac));
    }

    /**
     * disconnect notifies only when a connection existed; this extra call covers a peer that never
     * reached connected, and finds no listener left in the other case, so the listener hears 21
     * once.
     */
    @MainThread
    private void handlePeerDisconnected(@NonNull String btMac) {
        DLog.d(TAG, "handlePeerDisconnected", () -> "btMac = " + DLog.secureMac(btMac));
        disconnect(btMac);
        notifyPeerDisconnected(btMac);
    }

    /**
     * Runs on the main thread through the PeerStatusListener wrapper. Events for a btMac without a
     * registered listener, for example after a rollback or disconnect, are dropped, so
     * handlePeerConnected never builds a connection no connect asked for. Status 20 connects, 21
     * disconnects and 22 is only logged.
     */
    @MainThread
    final void handlePeerStatusChanged(int peerStatus, @NonNull ContinuityNearbyMyDeviceWrapper peerInfo) {
        String btMac = peerInfo.getBtMac();
        String ip = peerInfo.getIp();
        int port = peerInfo.getPort();
        DLog.d(TAG, "handlePeerStatusChanged",
                () -> "peerStatus = " + peerStatus + ", btMac = " + DLog.secureMac(btMac)
                        + ", ip = " +DLog.secureIp(ip) + ", port = " + port);

        String failReason;
       if (btMac == null) {
            failReason = "null btMac";
        } else {
           if (mPeerStatusListenerMap.containsKey(btMac)) {
               switch (peerStatus) {
                   case 20:
                       handlePeerConnected(btMac, ip, port);
                       break;

                   case 21:
                       handlePeerDisconnected(btMac);
                       break;

                   case 22:
                       handlePeerConnecting(btMac);
                       break;

                   default:
                       DLog.w(TAG, "handlePeerStatusChanged", "invalid status : " + peerStatus);
                       break;
               }
               return;
           }
           failReason = "not contain peerStatusListener";
        }

        DLog.w(TAG, "handlePeerStatusChanged", failReason);
    }

    /**
     * Captured in a local so the posted lambda still has the listener if destroy clears the field
     * before it runs.
     */
    @MainThread
    final void handleSessionStatusChanged(int status) {
        ContinuitySessionManager.SessionStatusListener sessionStatusListener = mSessionStatusListener;
        if (sessionStatusListener != null) {
            ExecutorUtil.executeOnCallback(() -> sessionStatusListener.onSessionStatusChanged(status));
        }
    }

    /**
     * Called directly on the main thread, unlike session status, which is posted to the callback
     * executor.
     */
    @MainThread
    final void handlePeerConnectionRequested(@NonNull ContinuityNearbyMyDeviceWrapper peerInfo,
                                             @NonNull ContinuityNetworkPolicyWrapper networkPolicy) {
        if (mPeerConnectionRequestListener != null) {
            mPeerConnectionRequestListener.onPeerConnectionRequested(peerInfo, networkPolicy);
        }
    }

    /**
     * With a listener it adds only if absent; with null it removes. Returns true when a listener
     * was there before: a second requestConnect for the same btMac gets true and fails as
     * duplicated, while a removal gets true when there was something to remove.
     */
    private boolean setPeerStatusListener(@NonNull String btMac,
                                          @Nullable ContinuitySessionManager.PeerStatusListener peerStatusListener) {
        ContinuitySessionManager.PeerStatusListener previous = (peerStatusListener != null)
                ? mPeerStatusListenerMap.putIfAbsent(btMac, peerStatusListener)
                : mPeerStatusListenerMap.remove(btMac);
        return previous != null;
    }

    /**
     * Builds the wrapper from the caller's type and topology plus the fixed value 30, then keeps
     * one policy per session: with none set any policy passes, otherwise the new wrapper must
     * equal the current one or null is returned and the connect fails as different network policy.
     */
    @MainThread
    @Nullable
    private ContinuityNetworkPolicyWrapper checkNetworkPolicy(@NonNull ContinuityNetworkPolicy networkPolicy) {
        ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper
                = ContinuityNetworkPolicyWrapper.createInstance(networkPolicy.getType(), networkPolicy.getTopology(),
                30);
        return (mContinuityNetworkPolicyWrapper != null && !continuityNetworkPolicyWrapper.equals(mContinuityNetworkPolicyWrapper))
                ? null : continuityNetworkPolicyWrapper;
    }

    /**
     * Reports status 20 to the peer's registered listener, if any; unlike notifyPeerDisconnected
     * it leaves the registration in place.
     */
    @AnyThread
    private void notifyPeerConnected(@NonNull String btMac) {
        MapUtil.computeIfPresent(mPeerStatusListenerMap, btMac,
                (key, listener) -> {
                    notifyPeerStatusChanged(btMac, 20, listener);
                    return listener;
                });
    }

    /**
     * Final step for a peer: drops its connection entry and its listener, then reports 21 to the
     * removed listener; the atomic remove lets only one caller get it, so each listener receives
     * 21 at most once from here.
     */
    @AnyThread
    private void notifyPeerDisconnected(@NonNull String btMac) {
        synchronized (mContinuityConnectionMapLock) {
            mContinuityConnectionMap.remove(btMac);
        }
        notifyPeerStatusChanged(btMac, 21, mPeerStatusListenerMap.remove(btMac));
    }

    /**
     * The peer info handed to the listener carries only btMac.
     */
    @AnyThread
    private static void notifyPeerStatusChanged(@NonNull String btMac,
                                                int continuityPeerStatus,
                                                @Nullable ContinuitySessionManager.PeerStatusListener listener) {
        if (listener != null) {
            listener.onPeerStatusChanged(continuityPeerStatus,
                    new ContinuityNearbyMyDeviceWrapper.Builder().setBtMac(btMac).build());
        }
    }

    /**
     * Linear scan under the lock, returning the first btMac whose connection has this IP, or null.
     * A connection with a null IP never matches because ip is the receiver of equals.
     */
    @Nullable
    @WorkerThread
    private String ipToBtMac(@NonNull String ip) {
        synchronized (mContinuityConnectionMapLock) {
            for (ArrayMap.Entry<String, ContinuityConnection> entry : mContinuityConnectionMap.entrySet()) {
                String btMac = entry.getKey();
                ContinuityConnection continuityConnection = entry.getValue();
                if (ip.equals(continuityConnection.getIp())) {
                    return btMac;
                }
            }
        }
        return null;
    }

    /**
     * -1 means no usable port: session not open, Wi-Fi AP unsupported, or no server socket.
     */
    @MainThread
    private int getLocalPort() {
        if (!mIsOpened) {
            return -1;
        }

        if (!VersionUtil.isNetworkTypeSupported(12)) {
            return -1;
        }
        return (mContinuityServerSocket != null) ? mContinuityServerSocket.getLocalPort() : -1;
    }

    @MainThread
    private boolean isServerOpened() {
        return mContinuityServerSocket != null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    @Nullable
    public ContinuitySessionManager.PeerConnectionRequestListener getPeerConnectionRequestListener() {
        return mPeerConnectionRequestListener;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public boolean hasPeerStatusListener(@NonNull String btMac) {
        return mPeerStatusListenerMap.containsKey(btMac);
    }

    /**
     * Called only from open; unregisterCallbackWrappers undoes it in open's rollback and in
     * destroy.
     */
    @MainThread
    private void registerCallbackWrappers() {
        mContinuityCallbackManager.setSendMessageCallbackWrapper(createSendMessageCallbackWrapper());
        mContinuityCallbackManager.setSessionStatusListenerWrapper(createSessionStatusListenerWrapper());
        mContinuityCallbackManager.setPeerConnectionRequestListenerWrapper(createPeerConnectionRequestListenerWrapper());
        mContinuityCallbackManager.setPeerStatusListenerWrapper(createPeerStatusListenerWrapper());
    }

    /**
     * Posts to the main thread; peer info that is not a ContinuityNearbyMyDeviceWrapper is logged
     * and dropped.
     */
    @NonNull
    private ContinuitySessionManager.PeerStatusListener createPeerStatusListenerWrapper() {
        return new ContinuitySessionManager.PeerStatusListener() {
            @Override
            public void onPeerStatusChanged(int peerStatus, @NonNull ContinuityNearbyMyDevice peerInfo) {
                if (peerInfo instanceof ContinuityNearbyMyDeviceWrapper) {
                    ExecutorUtil.executeOnMain(() -> handlePeerStatusChanged(peerStatus, (ContinuityNearbyMyDeviceWrapper) peerInfo));
                } else {
                    DLog.w(TAG, "onPeerStatusChanged", "fail to cast ContinuityNearbyMyDeviceWrapper");
                }
            }
        };
    }

    @NonNull
    private ContinuitySessionManager.SessionStatusListener createSessionStatusListenerWrapper() {
        return new ContinuitySessionManager.SessionStatusListener() {
            @Override
            public void onSessionStatusChanged(int status) {
                ExecutorUtil.executeOnMain(() -> handleSessionStatusChanged(status));
            }
        };
    }

    /**
     * Both arguments must be wrapper types; otherwise the request is logged and dropped instead of
     * being posted to the main thread.
     */
    @NonNull
    private ContinuitySessionManager.PeerConnectionRequestListener createPeerConnectionRequestListenerWrapper() {
        return new ContinuitySessionManager.PeerConnectionRequestListener() {
            @Override
            public void onPeerConnectionRequested(@NonNull ContinuityNearbyMyDevice peerInfo,
                                                  @NonNull ContinuityNetworkPolicy networkPolicy) {
                if ((peerInfo instanceof ContinuityNearbyMyDeviceWrapper)
                    && (networkPolicy instanceof ContinuityNetworkPolicyWrapper)) {
                    ExecutorUtil.executeOnMain(
                            () -> handlePeerConnectionRequested(
                                    (ContinuityNearbyMyDeviceWrapper) peerInfo,
                                    (ContinuityNetworkPolicyWrapper) networkPolicy));
                } else {
                    DLog.w(TAG, "onPeerConnectionRequested",
                            "fail to cast ContinuityNearbyMyDeviceWrapper or ContinuityNetworkPolicyWrapper");
                }
            }
        };
    }

    /**
     * Runs on the calling thread, not the main thread. The callback is removed under the lock
     * before onResult, so a repeated result for the same messageId finds nothing; onResult runs
     * while the lock is held.
     */
    private ContinuityCallbackManager.SendMessageCallbackWrapper createSendMessageCallbackWrapper() {
        return new ContinuityCallbackManager.SendMessageCallbackWrapper() {
            @Override
            public void onMessageSent(@NonNull String btMac, byte messageId, int status) {
                DLog.d(TAG, "onMessageSent",
                        () -> "btMac = " + DLog.secureMac(btMac) + ", messageId = " + messageId
                                + ", status = " + status);
                synchronized (mContinuityConnectionMapLock) {
                    mContinuityConnectionMap.computeIfPresent(btMac, (key, oldValue) -> {
                        ContinuitySessionMessageManager.SendMessageCallback sendMessageCallback =
                                oldValue.removeSendMessageCallback(messageId);
                        if (sendMessageCallback != null) {
                            sendMessageCallback.onResult(status);
                        }
                        return oldValue;
                    });
                }
            }
        };
    }

    /**
     * One per connection; a dropped control socket becomes a full forceDisconnect, which also
     * sends the disconnect command.
     */
    @NonNull
    private NetworkUtil.SocketCallback createControlSocketCallback(@NonNull String btMac) {
        return new NetworkUtil.SocketCallback() {
            @Override
            public void onDisconnected() {
                ExecutorUtil.executeOnMain(() -> forceDisconnect(btMac));
            }

            @Override
            public void onPacketReceived(@NonNull ProtoContinuityPacket.ContinuityPacket packet) {
                // Handled on the main thread, where mMessageListener is written.
                ExecutorUtil.executeOnMain(() -> {
                    int packetType = packet.getType();
                    // Only user message packets are handled here
                    if (packetType != 11) {
                        DLog.w(TAG, "onMessageReceived", "wrong packetType = " + packetType);
                        return;
                    }

                    byte[] message = packet.getPayload().toByteArray();
                    DLog.d(TAG, "onMessageReceived", () -> "btMac = " + DLog.secureMac(btMac) + ", message.length = " + message.length);
                    if (mMessageListener == null) {
                        DLog.w(TAG, "onMessageReceived", "null mMessageListener");
                    } else {
                        mMessageListener.onReceived(btMac, message);
                    }

                });
            }
        };
    }

    /**
     * Wraps the caller's listener so received messages are posted to the callback executor, and
     * gives the same wrapper to the callback manager so messages it reports reach the app the same
     * way as those from control sockets.
     */
    private void registerMessageListenerOnMain(@NonNull ContinuityMessageManager.MessageListener listener) {
        mMessageListener = new ContinuityMessageManager.MessageListener() {
            @Override
            public void onReceived(@NonNull String btMac, @NonNull byte[] message) {
                ExecutorUtil.executeOnCallback(() -> listener.onReceived(btMac, message));
            }
        };
        mContinuityCallbackManager.setSessionMessageListener(mMessageListener);
    }

    /**
     * Unlike destroy, this also clears the callback manager's session message listener.
     */
    private void clearMessageListener() {
        mContinuityCallbackManager.setSessionMessageListener(null);
        mMessageListener = null;
    }

    /**
     * Leaves the session message listener in place; clearMessageListener removes that one.
     */
    @MainThread
    private void unregisterCallbackWrappers() {
        mContinuityCallbackManager.setSendMessageCallbackWrapper(null);
        mContinuityCallbackManager.setSessionStatusListenerWrapper(null);
        mContinuityCallbackManager.setPeerConnectionRequestListenerWrapper(null);
        mContinuityCallbackManager.setPeerStatusListenerWrapper(null);
    }
}
