/*
 * Sends one file to a peer over an already connected socket as length-delimited protocol buffer
 * packets, and reports each stage through nextFileStatusUpdated. sendFileInfo writes a type 21
 * packet with the file length and the caller's info bytes, then reports 40. The reader started by
 * read() passes the peer's type 22 reply to handleFileTransferResponsePacket, which reports 41 or
 * 42. sendFileData streams the file as type 23 chunks, reporting 43 per chunk and 61 at the end.
 * Every packet carries mSequence as its id, mSequence, mFile, mFileInfo and mStatus are read under
 * mLock, and each failure path here reports 62.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.protobuf.ByteString;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.NetworkUtil;
import com.samsung.android.mcf.continuity.common.Utils;
import com.samsung.android.mcf.continuity.impl.ProtoContinuityPacket.ContinuityPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class ContinuitySendFile extends ContinuityFile {
    private static final String TAG = "ContinuitySendFile";

    /**
     * Largest data chunk in bytes (102400), so a 250000-byte file goes out as chunks of 102400,
     * 102400 and 45200 bytes.
     */
    private static final int READ_BUF_SIZE = 100 * 1024;

    /**
     * Peer Bluetooth MAC, used here only in log lines, and always masked through DLog.secureMac.
     */
    @NonNull
    private final String mTargetBtMac;

    /**
     * Stores the sequence id, info bytes, file and listener in fields inherited from
     * ContinuityFile; sending starts with sendFileInfo and then sendFileData.
     */
    public ContinuitySendFile(@NonNull final Socket socket,
                              @NonNull final String targetBtMac,
                              final int sequence,
                              @NonNull final byte[] fileInfo,
                              @NonNull final File file,
                              @NonNull final ContinuitySessionFileManager.FileStatusListener fileStatusListenerWrapper) {
        super(socket);
        this.mTargetBtMac = targetBtMac;
        mSequence = sequence;
        mFileInfo = fileInfo;
        mFile = file;
        mFileStatusListenerWrapper = fileStatusListenerWrapper;
    }

    /**
     * Builds the callback that read() hands to NetworkUtil.readSocket; each call makes a new
     * instance, all acting on this object's shared state.
     */
    @NonNull
    private NetworkUtil.SocketCallback createFileSocketCallback() {
        return new NetworkUtil.SocketCallback() {
            @Override
            public void onPacketReceived(@NonNull final ContinuityPacket packet) {
                final int id = packet.getId();
                final byte[] payload;
                synchronized (mLock) {
                    // A packet whose id is not this transfer's sequence is logged and dropped, so
                    // it cannot change this transfer's status.
                    if (id != mSequence) {
                        DLog.w(TAG, "onPacketReceived", "invalid id : " + id
                                + ", " + mSequence
                                + ", " + DLog.secureMac(mTargetBtMac));
                        return;
                    }
                }

                final int type = packet.getType();
                payload = packet.getPayload().toByteArray();
                // Only type 22 is acted on, through handleFileTransferResponsePacket; any other
                // type is logged and ignored.
                switch (type) {
                    case 22:
                        handleFileTransferResponsePacket(payload);
                        break;
                    default:
                        DLog.w(TAG, "onPacketReceived", "invalid type : " + type);
                        break;
                }
            }

            @Override
            public void onDisconnected() {
                synchronized (mLock) {
                    // A disconnect at status 61 counts as complete and reports 70 at 100 percent;
                    // at any other status, including mid-stream, it reports 62 at 0 percent, so
                    // the last progress value is not carried over.
                    if (mStatus == 61) {
                        nextFileStatusUpdated(70, 100.0);
                    } else {
                        nextFileStatusUpdated(62, 0.0);
                    }
                }
            }
        };
    }

    /**
     * Acts only while mStatus is 40, which sendFileInfo reports just before the info packet is
     * written. Replies in any other state are ignored.
     */
    private void handleFileTransferResponsePacket(@NonNull final byte[] payload) {
        // The payload is decoded to an int by Utils.bytesToInt before the lock is taken.
        final int confirm = Utils.bytesToInt(payload);
        synchronized (mLock) {
            DLog.i(TAG, "handleFileTransferAcceptPacket", (mSequence + ", " + confirm + ", " + DLog.secureMac(mTargetBtMac)));
            if (mStatus != 40) {
                DLog.w(TAG, "handleFileTransferAcceptPacket", "invalid status = " + mStatus);
                return;
            }

            // 0 accepts the transfer, -1 denies it
            switch (confirm) {
                case 0:
                    nextFileStatusUpdated(41, 0.0);
                    break;
                case -1:
                    nextFileStatusUpdated(42, 0.0);
                    break;
                // Any other confirm value is only logged, leaving the status at 40 so a later
                // valid reply can still be handled.
                default:
                    DLog.w(TAG, "handleFileTransferDenyPacket", "invalid confirm = " + confirm);
                    break;
            }
        }
    }

    /**
     * Reads the open file in READ_BUF_SIZE chunks and writes each one as a type 23 packet tagged
     * with sequence, reporting 43 with the running percentage after each write. End of file before
     * totalLength is reached, an empty chunk, or a read or write IOException reports 62 with the
     * last percentage reached. totalLength must be positive for the percentage to be meaningful;
     * the public sendFileData calls this only when it is nonzero. The caller closes fis, and os is
     * not closed here.
     */
    @WorkerThread
    private void sendFileData(final int sequence,
                              final long totalLength,
                              @NonNull final FileInputStream fis,
                              @NonNull final OutputStream os) {
        // One builder serves every chunk; type, id and payload are set again before each build, so
        // nothing carries over from the previous packet.
        final ContinuityPacket.Builder continuityPacketBuilder = ContinuityPacket.newBuilder();
        final byte[] readBuf = new byte[READ_BUF_SIZE];
        long totalSentBytes = 0;
        double percent = 0.0;
        String errorMsg;
        for (; ; ) {
            final ByteString payload;
            try {
                final int readLen = fis.read(readBuf);
                if (readLen == -1) {
                    errorMsg = "readLen is -1";
                    break;
                } else {
                    payload = ByteString.copyFrom(readBuf, 0, readLen);
                    if (payload.isEmpty()) {
                        errorMsg = "empty byteString";
                        break;
                    }

                    final ContinuityPacket packet = (ContinuityPacket) continuityPacketBuilder.setType(23)
                            .setId(sequence)
                            .setPayload(payload)
                            .build();
                    try {
                        packet.writeDelimitedTo(os);
                    } catch (IOException e) {
                        errorMsg = "writeDelimitedTo IOException : " + e.getMessage();
                        break;
                    }

                    totalSentBytes += payload.size();

                    // Example: with totalLength 250000 and two full chunks sent, totalSentBytes is
                    // 204800 and percent is 81.92; the log line below rounds it to two decimals.
                    percent = ((double) totalSentBytes / totalLength) * 100.0;
                    DLog.d(TAG, "sendFileData", String.valueOf(Math.round(percent * 100.0) / 100.0));
                    nextFileStatusUpdated(43, percent);

                    // The test is >= rather than ==, so a file that grew after totalLength was
                    // taken still ends here once that many bytes are out.
                    if (totalSentBytes >= totalLength) {
                        DLog.i(TAG, "sendFileData", ("success : " + sequence + ", " + DLog.secureMac(mTargetBtMac)));
                        nextFileStatusUpdated(61, percent);
                        return;
                    }
                }
            } catch (IOException e) {
                errorMsg = "read IOException : " + e.getMessage();
                break;
            }
        }

        DLog.w(TAG, "sendFileData", errorMsg);
        nextFileStatusUpdated(62, percent);
    }

    @Override
    public void read() {
        // Runs the blocking socket read loop on the IO executor; it must be running for the peer's
        // type 22 reply to reach handleFileTransferResponsePacket.
        ExecutorUtil.executeOnIO(() -> {
            NetworkUtil.readSocket(mSocket, createFileSocketCallback());
        });
    }

    public void sendFileInfo() {
        ExecutorUtil.executeOnIO(() -> {
            final ByteString payload;
            final int sequence;
            synchronized (mLock) {
                // The checks run in this order: missing file, zero length (File.length also
                // returns 0 for a file that does not exist), then missing or empty info. Each
                // reports 62 and sends nothing.
                if (mFile == null) {
                    DLog.w(TAG, "sendFileInfo", "null mFile " + DLog.secureMac(mTargetBtMac));
                    nextFileStatusUpdated(62, 0.0);
                    return;
                }

                final long fileLen = mFile.length();
                if (fileLen == 0) {
                    DLog.w(TAG, "sendFileInfo", "empty file " + DLog.secureMac(mTargetBtMac));
                    nextFileStatusUpdated(62, 0.0);
                    return;
                } else if ((mFileInfo == null) || (mFileInfo.length == 0)) {
                    DLog.w(TAG, "sendFileInfo", "invalid fileInfo " + DLog.secureMac(mTargetBtMac));
                    nextFileStatusUpdated(62, 0.0);
                    return;
                }

                // payload: 8-byte file length followed by the file info
                final byte[] fileLenBytes = Utils.longToBytes(fileLen);
                // Example: a 1000-byte file with 5 info bytes gives a 13-byte payload with the
                // info at offset 8. The array is sized with Long.BYTES but filled using
                // fileLenBytes.length, so Utils.longToBytes must return exactly 8 bytes.
                final byte[] payloadBytes = new byte[Long.BYTES + mFileInfo.length];
                System.arraycopy(fileLenBytes, 0, payloadBytes, 0, fileLenBytes.length);
                System.arraycopy(mFileInfo, 0, payloadBytes, fileLenBytes.length, mFileInfo.length);
                payload = ByteString.copyFrom(payloadBytes);
                // The sequence is copied inside the lock, so the packet built outside it uses the
                // same id that was checked with the file.
                sequence = mSequence;
            }

            DLog.i(TAG, "sendFileInfo", (sequence + ", " + DLog.secureMac(mTargetBtMac)));
            final ContinuityPacket packet = ContinuityPacket.newBuilder().setType(21).setId(sequence).setPayload(payload).build();

            // Status 40 is set and reported before the write, so a reply that the reader handles
            // right after it is accepted by handleFileTransferResponsePacket; a write failure
            // reports 62.
            nextFileStatusUpdated(40, 0.0);
            try {
                packet.writeDelimitedTo(mSocket.getOutputStream());
            } catch (IOException e) {
                DLog.w(TAG, "sendFileInfo", "IOException : " + e.getMessage());
                nextFileStatusUpdated(62, 0.0);
            }
        });
    }

    /**
     * Opens the file and streams it on the IO executor. Nothing here checks mStatus, so it is up
     * to the caller to start this only after the peer's accept (41) has been reported.
     */
    public void sendFileData() {
        ExecutorUtil.executeOnIO(() -> {
            final int sequence;
            synchronized (mLock) {
                sequence = mSequence;
            }

            DLog.i(TAG, "sendFileData", (sequence + ", " + DLog.secureMac(mTargetBtMac)));

            final OutputStream os;
            try {
                // The output stream is fetched before the file is opened, so a socket failure
                // reports 62 without leaving a FileInputStream open.
                os = mSocket.getOutputStream();
            } catch (IOException e) {
                DLog.w(TAG, "sendFileData", "getOutputStream IOException : " + e.getMessage());
                nextFileStatusUpdated(62, 0.0);
                return;
            }

            final FileInputStream fis;
            final long totalLength;
            synchronized (mLock) {
                if (mFile == null) {
                    DLog.w(TAG, "sendFileData", "null mFile");
                    nextFileStatusUpdated(62, 0.0);
                    return;
                }

                try {
                    // The stream is opened and the length taken under mLock. A
                    // FileNotFoundException, such as for a missing or unreadable file, reports 62.
                    fis = new FileInputStream(mFile);
                    totalLength = mFile.length();
                } catch (FileNotFoundException e) {
                    DLog.w(TAG, "sendFileData", "FileInputStream FileNotFoundException : " + e.getMessage());
                    nextFileStatusUpdated(62, 0.0);
                    return;
                }
            }

            // A zero length leaves nothing to stream, so the stream is closed and 62 reported,
            // matching the empty-file check in sendFileInfo. Otherwise fis is closed after the
            // loop whatever its outcome, and a close failure is only logged.
            if (totalLength != 0) {
                sendFileData(sequence, totalLength, fis, os);
                try {
                    fis.close();
                } catch (IOException e) {
                    DLog.w(TAG, "sendFileData", "close IOException : " + e.getMessage());
                }
            } else {
                try {
                    fis.close();
                } catch (IOException e) {
                    DLog.w(TAG, "sendFileData", "close IOException : " + e.getMessage());
                }
                DLog.w(TAG, "sendFileData", "empty file");
                nextFileStatusUpdated(62, 0.0);
            }
        });
    }
}
