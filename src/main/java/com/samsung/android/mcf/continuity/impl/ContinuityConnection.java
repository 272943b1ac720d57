/*
 * Manages one peer link: a control socket that carries length-delimited protobuf packets in both
 * directions, plus separate sockets for outgoing and incoming file transfers, each keyed by an int
 * sequence. Outgoing messages are written on an IO thread, and their result goes out through the
 * callback executor. Packets read from the control socket go to the SocketCallback given at
 * creation until destroy clears it. Each transfer's status updates pass through
 * handleSendFileStatusUpdated or handleReceiveFileStatusUpdated, which either start the next step
 * or close and drop the transfer before handing the status on. Message ids and send sequences are
 * counters, each guarded by its own lock.
 */
package com.samsung.android.mcf.continuity.impl;

import android.util.ArrayMap;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityFileId;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ContinuityConnection {
    private static final String TAG = "ContinuityConnection";

    /**
     * Pending message callbacks keyed by byte message id. putSendMessageCallback fails any
     * callback already stored under the same id with -1, and destroy drops every entry without
     * calling it.
     */
    private final @NonNull ArrayMap<Byte, ContinuitySessionMessageManager.SendMessageCallback> mSendMessageCallbackMap;
    /**
     * The upstream receiver of control packets and disconnects. It is read and cleared only under
     * mConnectionCallbackLock, so destroy's null assignment cannot interleave with a reader
     * thread's call.
     */
    private @Nullable NetworkUtil.SocketCallback mControlSocketCallback;
    private final @NonNull Object mConnectionCallbackLock = new Object();

    private final @NonNull Object mMessageIdLock = new Object();
    /**
     * Starts at 1, and incrementMessageId keeps it off 0, so 0 is never returned by getMessageId.
     */
    private byte mMessageId = 1;

    private final @NonNull Object mSendFileSequenceLock = new Object();
    /**
     * The next outgoing file sequence, read and advanced together under mSendFileSequenceLock so
     * that concurrent sendFile calls get distinct map keys.
     */
    private int mSendFileSequence = 1;

    /**
     * Active outgoing transfers keyed by sequence. closeSendFile removes an entry on statuses 42
     * and 60 to 62.
     */
    private final @NonNull ConcurrentHashMap<Integer, ContinuitySendFile> mContinuitySendFileMap;
    /**
     * Incoming transfers, found by a linear scan on getSequence. Copy-on-write lets
     * responseReceiveFile and closeReceiveFile iterate while IO threads add entries.
     */
    private final @NonNull CopyOnWriteArrayList<ContinuityReceiveFile> mContinuityReceiveFileList;

    private final @NonNull String mBtMac;
    /**
     * When null, connectAndSetControlSocket reports false and sendFile returns null.
     */
    private final @Nullable String mIp;
    private final int mPort;

    /**
     * Volatile because it is assigned on the caller's thread and read from IO threads in
     * sendMessage and by the control socket's reader.
     */
    private @Nullable volatile Socket mControlSocket;

    private ContinuityConnection(@NonNull String btMac, @Nullable String ip, int port,
                                 @NonNull NetworkUtil.SocketCallback socketCallback) {
        mBtMac = btMac;
        mIp = ip;
        mPort = port;
        mControlSocketCallback = socketCallback;
        mSendMessageCallbackMap = new ArrayMap<>();
        // Starts empty, with the initial capacity sized for one transfer.
        mContinuitySendFileMap = new ConcurrentHashMap<>(1);
        mContinuityReceiveFileList = new CopyOnWriteArrayList<>();
    }

    public static @NonNull ContinuityConnection createInstance(@NonNull String btMac, @Nullable String ip, int port, @NonNull NetworkUtil.SocketCallback socketCallback) {
        return new ContinuityConnection(btMac, ip, port, socketCallback);
    }

    /**
     * Clears the upstream callback first, under its lock, so closing the control socket below
     * cannot report a disconnect or deliver packets upstream. Every tracked transfer is then
     * closed before the collections are cleared. Pending message callbacks are discarded without
     * being called.
     */
    @MainThread
    public void destroy() {
        DLog.d(TAG, "destroy", "-");

        synchronized (mConnectionCallbackLock) {
            mControlSocketCallback = null;
        }

        NetworkUtil.closeSocket(mControlSocket);

        for (Map.Entry<Integer, ContinuitySendFile> entry : mContinuitySendFileMap.entrySet()) {
            entry.getValue().close();
        }

        mContinuitySendFileMap.clear();

        for (ContinuityReceiveFile continuityFile : mContinuityReceiveFileList) {
            continuityFile.close();
        }

        mContinuityReceiveFileList.clear();

        mSendMessageCallbackMap.clear();
    }

    public @Nullable String getIp() {
        return mIp;
    }

    /**
     * Reads the current id without advancing it; incrementMessageId moves it to the next value.
     */
    public byte getMessageId() {
        synchronized (mMessageIdLock) {
            return mMessageId;
        }
    }

    public void incrementMessageId() {
        synchronized (mMessageIdLock) {
            mMessageId++;

            // Byte arithmetic wraps 127 to -128, and later wraps -1 to 0. That 0 becomes 1, so the
            // id cycles through 1..127, then -128..-1.
            if (mMessageId == 0) {
                mMessageId = 1; // skip 0 when the id wraps around
            }
        }
    }

    /**
     * The displaced callback for a reused id is told -1 synchronously on the caller's thread, so
     * it still gets a result.
     */
    public void putSendMessageCallback(byte messageId, @NonNull ContinuitySessionMessageManager.SendMessageCallback callback) {
        ContinuitySessionMessageManager.SendMessageCallback mapCallback = mSendMessageCallbackMap.put(messageId, callback);

        if (mapCallback != null) {
            // notify failed for already existed key
            mapCallback.onResult(-1);
        }
    }

    /**
     * Returns the callback and forgets it, or returns null if there is none; a second remove for
     * the same id returns null.
     */
    public @Nullable ContinuitySessionMessageManager.SendMessageCallback removeSendMessageCallback(byte messageId) {
        return mSendMessageCallbackMap.remove(messageId);
    }

    /**
     * Connects to mIp:mPort on an IO thread, then installs the socket through setControlSocket. On
     * failure, resultConsumer gets false on that IO thread. On success, it gets true on the main
     * thread through setControlSocket.
     */
    public void connectAndSetControlSocket(@NonNull Socket socket, @NonNull Consumer<Boolean> resultConsumer) {
        DLog.d(TAG, "connectAndSetControlSocket", "-");

        ExecutorUtil.executeOnIO(() -> {
            String ip = mIp;
            if (ip == null) {
                DLog.w(TAG, "connectAndSetControlSocket", "null Ip");
                resultConsumer.accept(Boolean.FALSE);
                return;
            }

            if (!NetworkUtil.connectSocket(socket, NetworkUtil.createSocketAddress(ip, mPort))) {
                DLog.w(TAG, "connectAndSetControlSocket", "connect fail");
                resultConsumer.accept(Boolean.FALSE);
                return;
            }

            setControlSocket(socket, resultConsumer);
        });
    }

    @AnyThread
    public void setControlSocket(@NonNull Socket controlSocket, @NonNull Consumer<Boolean> resultConsumer) {
        DLog.d(TAG, "setControlSocket", () -> "btMac = " + DLog.secureMac(mBtMac) + ", socket = " + controlSocket);

        // The field points to the new socket before the previous one is closed, so the close
        // that the previous socket's reader sees is not reported as a disconnect.
        Socket prevControlSocket = mControlSocket;
        mControlSocket = controlSocket;

        // Each reader gets a callback bound to its own socket, which lets onDisconnected tell a
        // replaced socket's end from the current one's.
        ExecutorUtil.executeOnIO(() -> NetworkUtil.readSocket(controlSocket, createControlSocketCallback(controlSocket)));

        if (prevControlSocket != null) {
            DLog.w(TAG, "setControlSocket", "close prevControlSocket");
            NetworkUtil.closeSocket(prevControlSocket);
        }

        // True is reported on the main thread, after the field points to the new socket.
        ExecutorUtil.executeOnMain(() -> resultConsumer.accept(Boolean.TRUE));
    }

    public void addFileSocket(@NonNull String sendingDeviceBtMac, @NonNull Socket fileSocket, @NonNull ContinuitySessionFileManager.FileInfoListener fileInfoListener) {
        DLog.d(TAG, "addFileSocket", "btMac : " + DLog.secureMac(sendingDeviceBtMac));

        ExecutorUtil.executeOnIO(() -> {
            ContinuityReceiveFile continuityFile = new ContinuityReceiveFile(fileSocket, sendingDeviceBtMac, createFileInfoListenerWrapper(fileInfoListener));
            mContinuityReceiveFileList.add(continuityFile);
            continuityFile.read();
        });
    }

    /**
     * Runs on an IO thread and writes to whatever socket is current at that moment. The result is
     * 0 on success, and -1 when there is no socket or on IOException; an IOException also reports
     * the connection as lost. The callback runs on the callback executor, not the IO thread.
     */
    public void sendMessage(@NonNull ProtoContinuityPacket.ContinuityPacket packet, @NonNull ContinuitySessionMessageManager.SendMessageCallback callback) {
        ExecutorUtil.executeOnIO(() -> {
            DLog.d(TAG, "sendMessage", () -> "packetId = " + packet.getId());

            // Read once, so a concurrent setControlSocket cannot swap the socket between the null
            // check and the write.
            Socket controlSocket = mControlSocket;
            int result;

            if (controlSocket != null) {
                try {
                    packet.writeDelimitedTo(controlSocket.getOutputStream());
                    result = 0;
                } catch (IOException e) {
                    DLog.w(TAG, "sendMessage", "IOException : " + e.getMessage());
                    onControlSocketDisconnected();
                    result = -1;
                }
            } else {
                result = -1;
            }

            final int sendResult = result;
            ExecutorUtil.executeOnCallback(() -> callback.onResult(sendResult));
        });
    }

    @AnyThread
    private void onControlSocketDisconnected() {
        synchronized (mConnectionCallbackLock) {
            if (mControlSocketCallback != null) {
                mControlSocketCallback.onDisconnected();
            }
        }
    }

    @AnyThread
    public boolean responseReceiveFile(int responseResult, int sequence, @Nullable File file, @Nullable ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        for (ContinuityReceiveFile continuityFile : mContinuityReceiveFileList) {
            if (continuityFile.getSequence() == sequence) {
                return continuityFile.responseReceiveFile(responseResult, file, fileStatusListener != null ? createReceiveFileStatusListenerWrapper(sequence, fileStatusListener) : null);
            }
        }

        return false;
    }

    @AnyThread
    public @Nullable ContinuityFileId sendFile(@NonNull byte[] fileInfo, @NonNull File sendingFile, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        if (mIp == null) {
            DLog.w(TAG, "sendFile", "null IP");
            return null;
        }

        int sequence;

        // For example, two racing calls from counter 1 get sequences 1 and 2, and the counter then
        // holds 3.
        synchronized (mSendFileSequenceLock) {
            sequence = mSendFileSequence;
            mSendFileSequence += 1;
        }

        ExecutorUtil.executeOnIO(() -> {
            DLog.d(TAG, "sendFile", sequence + ", " + DLog.secureMac(mBtMac));

            Socket fileSocket = NetworkUtil.createSocket();
            if (!NetworkUtil.connectSocket(fileSocket, NetworkUtil.createSocketAddress(mIp, mPort))) {
                DLog.w(TAG, "sendFile", "connect fail");
                fileStatusListener.onFileStatusUpdated(62, 0.0);
                return;
            }

            ContinuitySendFile continuitySendFile = new ContinuitySendFile(fileSocket, mBtMac, sequence, fileInfo, sendingFile,
                    createSendFileStatusListenerWrapper(sequence, fileStatusListener));
            // Any earlier entry under the same sequence is closed rather than left open.
            ContinuitySendFile prevSendFile = mContinuitySendFileMap.put(sequence, continuitySendFile);
            if (prevSendFile != null) {
                DLog.w(TAG, "sendFile", "close prevContinuityFileSocket");
                prevSendFile.close();
            }

            // The reader starts before the file info goes out, and the status updates it produces
            // come back through the wrapper to handleSendFileStatusUpdated.
            continuitySendFile.read();
            continuitySendFile.sendFileInfo();
        });

        // The id pairs the fixed "THIS_DEVICE" tag with mBtMac and the sequence that keys
        // mContinuitySendFileMap.
        return new ContinuityFileIdImpl("THIS_DEVICE", mBtMac, sequence);
    }

    /**
     * The only step between an incoming transfer's file info and the caller's listener; it adds
     * just a log line.
     */
    private void handleFileInfoReceived(@NonNull ContinuityFileId fileId, @NonNull byte[] fileInfo, @NonNull ContinuitySessionFileManager.FileInfoListener fileInfoListener) {
        DLog.d(TAG, "handleFileInfoReceived", () -> fileId.getFileSequence() + ", " + DLog.secureMac(mBtMac));

        fileInfoListener.onFileInfoReceived(fileId, fileInfo);
    }

    @NonNull
    private NetworkUtil.SocketCallback createControlSocketCallback(@NonNull Socket controlSocket) {
        return new NetworkUtil.SocketCallback() {
            @Override
            public void onPacketReceived(@NonNull ProtoContinuityPacket.ContinuityPacket packet) {
                synchronized (mConnectionCallbackLock) {
                    if (mControlSocketCallback != null) {
                        mControlSocketCallback.onPacketReceived(packet);
                    }
                }
            }

            @Override
            public void onDisconnected() {
                // Only the current control socket's end is the connection's; a replaced one's is not.
                if (controlSocket == mControlSocket) {
                    onControlSocketDisconnected();
                }
            }
        };
    }

    @NonNull
    private ContinuitySessionFileManager.FileInfoListener createFileInfoListenerWrapper(@NonNull ContinuitySessionFileManager.FileInfoListener fileInfoListener) {
        return new ContinuitySessionFileManager.FileInfoListener() {
            @Override
            public void onFileInfoReceived(@NonNull ContinuityFileId fileId, @NonNull byte[] fileInfo) {
                handleFileInfoReceived(fileId, fileInfo, fileInfoListener);
            }
        };
    }

    @NonNull
    private ContinuitySessionFileManager.FileStatusListener createReceiveFileStatusListenerWrapper(int sequence, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        return new ContinuitySessionFileManager.FileStatusListener() {
            @Override
            public void onFileStatusUpdated(int fileStatus, double progress) {
                handleReceiveFileStatusUpdated(sequence, fileStatus, progress, fileStatusListener);
            }
        };
    }

    @NonNull
    private ContinuitySessionFileManager.FileStatusListener createSendFileStatusListenerWrapper(int sequence, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        return new ContinuitySessionFileManager.FileStatusListener() {
            @Override
            public void onFileStatusUpdated(int fileStatus, double progress) {
                handleSendFileStatusUpdated(sequence, fileStatus, progress, fileStatusListener);
            }
        };
    }

    @MainThread
    private void handleSendFileStatusUpdated(int sequence, int fileStatus, double progress, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        DLog.d(TAG, "handleSendFileStatusUpdated", () -> sequence + ", " + fileStatus + ", " + progress);

        switch (fileStatus) {
            case 41:
                sendFileData(sequence, fileStatusListener);
                break;
            case 42:
                closeSendFile(sequence, fileStatus, progress, fileStatusListener);
                break;
            case 60:
            case 61:
            case 62:
                closeSendFile(sequence, fileStatus, progress, fileStatusListener);
                break;
            case 40:
            case 43:
                fileStatusListener.onFileStatusUpdated(fileStatus, progress);
                break;

            default:
                DLog.w(TAG, "handleSendFileStatusUpdated", "invalid status : " + fileStatus);
                break;
        }
    }

    @MainThread
    private void handleReceiveFileStatusUpdated(int sequence, int fileStatus, double fileProgress, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        DLog.d(TAG, "handleReceiveFileStatusUpdated", () -> sequence + ", " + fileStatus + ", " + fileProgress + ", " + DLog.secureMac(mBtMac));

        switch (fileStatus) {
            case 60:
            case 61:
            case 62:
                closeReceiveFile(sequence, fileStatus, fileProgress, fileStatusListener);
                break;
            case 51:
                fileStatusListener.onFileStatusUpdated(fileStatus, fileProgress);
                break;

            default:
                DLog.w(TAG, "handleReceiveFileStatusUpdated", "invalid status : " + fileStatus);
                break;
        }
    }

    @MainThread
    private void sendFileData(int sequence, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        DLog.d(TAG, "sendFileData", sequence + ", " + DLog.secureMac(mBtMac));

        ContinuitySendFile continuitySendFile = mContinuitySendFileMap.get(sequence);

        int fileStatus;

        if (continuitySendFile == null) {
            fileStatus = 62;
        } else {
            continuitySendFile.sendFileData();
            fileStatus = 41;
        }

        fileStatusListener.onFileStatusUpdated(fileStatus, 0);
    }

    @MainThread
    private void closeReceiveFile(int sequence, int fileStatus, double fileProgress, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        DLog.d(TAG, "closeReceiveFile", sequence + ", " + fileStatus + ", " + DLog.secureMac(mBtMac));

        // look the file up by its sequence, not by list position
        ContinuityReceiveFile continuityFile = null;
        for (ContinuityReceiveFile receiveFile : mContinuityReceiveFileList) {
            if (receiveFile.getSequence() == sequence) {
                continuityFile = receiveFile;
                break;
            }
        }
        if (continuityFile != null) {
            mContinuityReceiveFileList.remove(continuityFile);
            continuityFile.close();
        }

        fileStatusListener.onFileStatusUpdated(fileStatus, fileProgress);
    }

    @MainThread
    private void closeSendFile(int sequence, int fileStatus, double fileProgress, @NonNull ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        DLog.d(TAG, "closeSendFile", sequence + ", " + fileStatus + ", " + DLog.secureMac(mBtMac));

        ContinuitySendFile continuitySendFile = mContinuitySendFileMap.remove(sequence);
        if (continuitySendFile != null) {
            continuitySendFile.close();
        }

        fileStatusListener.onFileStatusUpdated(fileStatus, fileProgress);
    }
}
