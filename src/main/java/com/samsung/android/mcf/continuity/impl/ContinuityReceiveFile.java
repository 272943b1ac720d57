/*
 * Drives the receiving side of one file transfer over a socket. read starts a loop on the IO
 * executor and routes each packet by type: a transfer request stores the total length and
 * sequence, moves status from 30 to 50 and hands the file info to the FileInfoListener on the main
 * executor. The app answers with responseReceiveFile, which for confirm 0 opens the target file
 * before a response packet goes out. Data packets with the matching id are then appended while
 * status is 51, and reaching the total length reports 61. Shared fields use the inherited mLock,
 * while socket and file writes run outside it.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.samsung.android.mcf.continuity.api.ContinuityFileId;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.NetworkUtil;
import com.samsung.android.mcf.continuity.common.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

public class ContinuityReceiveFile extends ContinuityFile {

    private static final String TAG = "ContinuityReceiveFile";

    /**
     * Opened by setFile when the transfer is accepted and closed in close; data handling copies it
     * under mLock and writes to the copy outside the lock.
     */
    @Nullable private FileOutputStream mFileOutputStream;
    /**
     * Cleared in close, so a request that arrives afterwards updates status but calls no listener.
     */
    @Nullable private ContinuitySessionFileManager.FileInfoListener mFileInfoListenerWrapper;

    @NonNull private final String mSrcBtMac;

    /**
     * Counts bytes written so far; it grows only after a write succeeds and is compared with
     * mTotalFileLength to detect the end.
     */
    private long mReceivedFileLength;
    /**
     * Taken from the first 8 bytes of the request payload via Utils.bytesToLong.
     */
    private long mTotalFileLength;

    public ContinuityReceiveFile(
            @NonNull Socket socket,
            @NonNull String srcBtMac,
            @NonNull ContinuitySessionFileManager.FileInfoListener fileInfoListenerWrapper) {
        super(socket);
        mSrcBtMac = srcBtMac;
        mFileInfoListenerWrapper = fileInfoListenerWrapper;
    }

    @Override
    public void close() {
        // The stream is closed under the lock before super.close clears the shared fields and
        // closes the socket.
        synchronized (mLock) {
            mFileInfoListenerWrapper = null;
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                    mFileOutputStream = null;
                } catch (IOException e) {
                    DLog.w(TAG, "close", "close IOException : " + e.getMessage());
                }
            }
        }
        super.close();
    }

    @Override
    public void read() {
        // NetworkUtil.readSocket runs on the IO executor, so read returns at once and packets
        // arrive on that thread.
        ExecutorUtil.executeOnIO(() -> NetworkUtil.readSocket(mSocket, createFileSocketCallback()));
    }

    @NonNull
    private NetworkUtil.SocketCallback createFileSocketCallback() {
        return new NetworkUtil.SocketCallback() {
            @Override
            public void onDisconnected() {
                synchronized (mLock) {
                    // A disconnect after status 61 is reported as 70; from any other status,
                    // including 50 or mid-transfer at 51, it is reported as 62. Both reports use
                    // 100.0 as progress.
                    if (mStatus == 61) {
                        nextFileStatusUpdated(70, 100.0);
                    } else {
                        nextFileStatusUpdated(62, 100.0);
                    }
                }
            }

            @Override
            public void onPacketReceived(
                    @NonNull ProtoContinuityPacket.ContinuityPacket continuityPacket) {
                final int type = continuityPacket.getType();
                final int id = continuityPacket.getId();
                final byte[] payload = continuityPacket.getPayload().toByteArray();
                // Only request and data packets are handled; any other type, including the
                // response type, is logged and dropped without changing status.
                switch (type) {
                    case ContinuityPacketConst.TYPE_FILE_TRANSFER_REQUEST:
                        handleFileTransferRequestPacket(id, payload);
                        break;
                    case ContinuityPacketConst.TYPE_FILE_TRANSFER_DATA:
                        handleFileTransferDataPacket(id, payload);
                        break;
                    default:
                        DLog.w(TAG, "onPacketReceived", "invalid type : " + type);
                        break;
                }
            }
        };
    }

    // Payload layout: total file length (8 bytes) followed by the file info.
    private void handleFileTransferRequestPacket(final int id, @NonNull final byte[] payload) {
        // Fewer than 8 bytes cannot hold the length header, so the packet is ignored and status
        // stays at 30.
        if (payload.length < Long.BYTES) {
            DLog.w(
                    TAG,
                    "handleTransferRequestPacket",
                    "invalid payload = " + payload.length + ", " + DLog.secureMac(mSrcBtMac));
            return;
        }
        // For a 12-byte payload, bytes 0 to 7 become the total length and bytes 8 to 11 the file
        // info; an 8-byte payload yields empty file info.
        final byte[] requestBytes = Arrays.copyOfRange(payload, 0, Long.BYTES);
        final byte[] fileInfo = Arrays.copyOfRange(payload, Long.BYTES, payload.length);
        synchronized (mLock) {
            // Only a request arriving at status 30 is taken; once status moves to 50, later
            // requests on this socket are ignored.
            if (mStatus != 30) {
                DLog.w("ContinuityReceiveFile", "handleTransferRequestPacket", "invalid status = " + mStatus);
                return;
            }
            mTotalFileLength = Utils.bytesToLong(requestBytes);
            // The packet id becomes the sequence that every later data packet must carry.
            mSequence = id;
            final ContinuityFileIdImpl fileId =
                    new ContinuityFileIdImpl(
                            mSrcBtMac, "THIS_DEVICE", mSequence);
            DLog.i(
                    TAG,
                    "handleFileTransferRequestPacket",
                    mSequence + ", " + mTotalFileLength + ", " + DLog.secureMac(mSrcBtMac));
            // Called while holding mLock; Java monitors are reentrant, so the nested lock in
            // nextFileInfoReceived does not block.
            nextFileInfoReceived(fileId, fileInfo);
        }
    }

    private void handleFileTransferDataPacket(final int id, @NonNull final byte[] payload) {
        double progressPercentage;
        final FileOutputStream outputStream;
        synchronized (mLock) {
            // The id is checked before the status, and both rejections drop the packet without a
            // status report.
            if (mSequence != id) {
                DLog.w(
                        "ContinuityReceiveFile",
                        "handleFileTransferDataPacket",
                        "invalid id : " + id + ", " + mSequence + ", " + DLog.secureMac(mSrcBtMac));
                return;
            } else if (mStatus != 51) {
                DLog.w(
                        "ContinuityReceiveFile",
                        "handleFileTransferDataPacket",
                        "invalid status = " + mStatus + ", " + mSequence + ", " + DLog.secureMac(mSrcBtMac));
                return;
            }
            // Progress before this packet, used by the failure reports below; with 300 of 1000
            // bytes received it is 30.0.
            progressPercentage = ((double) mReceivedFileLength / (double) mTotalFileLength) * 100;
            // Rejects a packet larger than the bytes still expected: with 300 of 1000 received, an
            // 800-byte payload exceeds the remaining 700 and reports 62 at 30.0.
            if (payload.length > mTotalFileLength - mReceivedFileLength) {
                DLog.w(
                        "ContinuityReceiveFile",
                        "handleFileTransferDataPacket",
                        "exceeds total length : " + payload.length + ", " + mReceivedFileLength
                                + ", " + mTotalFileLength + ", " + DLog.secureMac(mSrcBtMac));
                nextFileStatusUpdated(62, progressPercentage);
                return;
            }
            // Copied under the lock so the write below can run without holding mLock.
            outputStream = mFileOutputStream;
            if (outputStream == null) {
                DLog.w(
                        "ContinuityReceiveFile",
                        "handleFileTransferDataPacket",
                        "null mFileOutputStream " + DLog.secureMac(mSrcBtMac));
                nextFileStatusUpdated(62, progressPercentage);
                return;
            }
        }
        DLog.d("ContinuityReceiveFile", "handleFileTransferDataPacket", () -> id + ", " + DLog.secureMac(mSrcBtMac));
        try {
            // A failed write reports 62 and leaves mReceivedFileLength unchanged.
            outputStream.write(payload);
        } catch (IOException e) {
            DLog.w("ContinuityReceiveFile", "handleFileTransferDataPacket", "write IOException " + e.getMessage());
            nextFileStatusUpdated(62, progressPercentage);
            return;
        }
        final boolean completed;
        synchronized (mLock) {
            // With a 1000-byte file sent as 400 and then 600 bytes, the first packet gives 40.0
            // and the second 100.0 with completed set.
            mReceivedFileLength += payload.length;
            progressPercentage = ((double) mReceivedFileLength / (double) mTotalFileLength) * 100;
            completed = mReceivedFileLength == mTotalFileLength;
        }
        // Every accepted packet reports 51 with the new progress; the final one also reports 61
        // right after.
        nextFileStatusUpdated(51, progressPercentage);
        if (completed) {
            DLog.i(
                    "ContinuityReceiveFile",
                    "handleFileTransferDataPacket",
                    "success : " + DLog.secureMac(mSrcBtMac));
            nextFileStatusUpdated(61, progressPercentage);
        }
    }

    private void nextFileInfoReceived(
            @NonNull final ContinuityFileId fileId, @NonNull final byte[] fileInfo) {
        final ContinuitySessionFileManager.FileInfoListener wrapper;
        synchronized (mLock) {
            // Status moves to 50 before the listener is posted, so the request check rejects any
            // repeat while the app decides.
            mStatus = 50;
            wrapper = mFileInfoListenerWrapper;
        }

        if (wrapper != null) {
            ExecutorUtil.executeOnMain(() -> wrapper.onFileInfoReceived(fileId, fileInfo));
        }
    }

    public boolean responseReceiveFile(
            final int confirm,
            @Nullable final File file,
            @Nullable final ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        // Confirm 0 accepts and -1 declines; any other value returns false and sends nothing.
        switch (confirm) {
            case 0:
                // If the file cannot be prepared, false is returned and no response packet is
                // sent, so status stays at 50.
                if (!setFile(file, fileStatusListener)) {
                    return false;
                }
                // fall through
            case -1:
                // Reached for 0 after setFile succeeds and for -1 directly; both send the same
                // kind of response packet carrying the confirm value.
                sendFileTransferResponse(confirm);
                break;
            default:
                DLog.w("ContinuityReceiveFile", "handleTransferRequestPacket", "invalid confirm = " + confirm);
                return false;
        }
        return true;
    }

    private boolean setFile(
            @Nullable final File file,
            @Nullable final ContinuitySessionFileManager.FileStatusListener fileStatusListener) {
        // Both a file and a status listener are required before accepting, since data packets need
        // the stream and progress reports need the listener.
        if (file == null || fileStatusListener == null) {
            DLog.w("ContinuityReceiveFile", "setFile", "null file or fileStatusListenerWrapper");
            return false;
        }
        final FileOutputStream fileOutputStream;
        try {
            // FileOutputStream creates the file or truncates an existing one; if it cannot be
            // opened, false is returned before any shared field changes.
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            DLog.w("ContinuityReceiveFile", "setFile", "FileOutputStream FileNotFoundException : " + e.getMessage());
            return false;
        }
        // File, listener and stream are set together under the lock, so the data handler never
        // sees a stream without its listener.
        synchronized (mLock) {
            mFile = file;
            mFileStatusListenerWrapper = fileStatusListener;
            mFileOutputStream = fileOutputStream;
        }
        return true;
    }

    private void sendFileTransferResponse(final int confirm) {
        final int id;
        // The sequence is read under the lock and captured for the IO task, so the response
        // carries the id from the accepted request.
        synchronized (mLock) {
            id = mSequence;
        }
        // Runs on the IO executor; the payload is the confirm value encoded by Utils.intToBytes,
        // and the packet is written length-delimited to the socket stream.
        ExecutorUtil.executeOnIO(
                () -> {
                    DLog.i("ContinuityReceiveFile", "sendFileTransferResponse", id + ", " + DLog.secureMac(mSrcBtMac));
                    final ProtoContinuityPacket.ContinuityPacket continuityPacket =
                            ProtoContinuityPacket.ContinuityPacket
                                    .newBuilder()
                                    .setType(ContinuityPacketConst.TYPE_FILE_TRANSFER_RESPONSE)
                                    .setId(id)
                                    .setPayload(ByteString.copyFrom(Utils.intToBytes(confirm)))
                                    .build();

                    // Status 51 is set and reported before the write, so a data packet sent right
                    // after the response is accepted by the reader; a write failure reports 62.
                    nextFileStatusUpdated(51, 0.0);
                    try {
                        continuityPacket.writeDelimitedTo(mSocket.getOutputStream());
                    } catch (IOException e) {
                        DLog.w("ContinuityReceiveFile", "sendFileTransferResponse", "IOException : " + e.getMessage());
                        nextFileStatusUpdated(62, 0.0);
                    }
                });
    }
}
