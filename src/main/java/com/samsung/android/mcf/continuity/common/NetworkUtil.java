/*
 * Wraps plain java.net sockets for the continuity link: creating them, connecting with a 5-second
 * timeout, closing them, and running a blocking read loop that decodes length-delimited
 * ContinuityPacket protobuf messages and passes each to a SocketCallback. Except in
 * createServerSocket, IO failures are logged and turned into return values or callbacks rather
 * than thrown. closeSocket uses ExecutorUtil's IO pool and falls back to the caller's thread.
 */
package com.samsung.android.mcf.continuity.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.mcf.continuity.impl.ProtoContinuityPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    private static final int SOCKET_TIMEOUT = 5000;

    public interface SocketCallback {
        void onDisconnected();

        void onPacketReceived(@NonNull ProtoContinuityPacket.ContinuityPacket continuityPacket);
    }

    // Closes the socket on the calling thread.
    public static void closeSocketNow(Socket socket) {
        closeSocketInternal(socket);
    }

    /**
     * Closes asynchronously on the IO pool. If ExecutorUtil is not started, the task is rejected
     * and the socket is closed on the calling thread instead.
     */
    public static void closeSocket(@Nullable Socket socket) {
        if (!ExecutorUtil.executeOnIO(() -> closeSocketNow(socket))) {
            closeSocketNow(socket);
        }
    }

    @WorkerThread
    public static boolean connectSocket(@NonNull Socket socket, @NonNull SocketAddress socketAddress) {
        try {
            // Blocks for at most 5000 ms; a timeout raises SocketTimeoutException, which is an
            // IOException, so it also returns false.
            socket.connect(socketAddress, 5000);
            return true;
        } catch (IOException e) {
            DLog.w(TAG, "connectSocket", "fail to connect : " + e.getMessage());
            return false;
        }
    }

    @NonNull
    public static ServerSocket createServerSocket() throws IOException {
        // Port 0 lets the system choose a free port, which getLocalPort() reads afterwards; 5 is
        // the requested backlog of pending connections.
        return new ServerSocket(0, 5);
    }

    @NonNull
    public static Socket createSocket() {
        return new Socket();
    }

    @NonNull
    public static SocketAddress createSocketAddress(@NonNull String host, int port) {
        // InetSocketAddress tries to resolve a host name here, and a port outside 0-65535 throws
        // IllegalArgumentException.
        return new InetSocketAddress(host, port);
    }

    @Nullable
    private static InputStream getInputStream(@NonNull Socket socket) {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            DLog.w(TAG, "getInputStream", "getInputStream IOException : " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public static OutputStream getOutputStream(@NonNull Socket socket) {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            DLog.w(TAG, "getOutputStream", "getOutputStream IOException : " + e.getMessage());
            return null;
        }
    }

    private static void closeSocketInternal(Socket socket) {
        // Null is ignored, so both closeSocket and closeSocketNow accept a null socket.
        if (socket == null) {
            return;
        }
        DLog.d(TAG, "closeSocket", "hashCode = " + socket.hashCode());
        try {
            socket.close();
        } catch (IOException e) {
            DLog.w(TAG, "closeSocket", e.getMessage());
        }
    }

    @WorkerThread
    public static void readSocket(@NonNull Socket socket, @NonNull SocketCallback socketCallback) {
        String reason;
        InputStream inputStream = getInputStream(socket);
        if (inputStream == null) {
            DLog.w(TAG, "readSocket", "null inputStream");
            socketCallback.onDisconnected();
            return;
        }
        // Each pass reads one size-prefixed message. A malformed message throws
        // InvalidProtocolBufferException, an IOException, and ends the loop; closing the socket
        // from another thread ends a blocked read the same way.
        while (true) {
            try {
                ProtoContinuityPacket.ContinuityPacket continuityPacket = ProtoContinuityPacket.ContinuityPacket.parseDelimitedFrom(inputStream);
                // parseDelimitedFrom returns null when the stream ends cleanly before a new
                // message begins.
                if (continuityPacket == null) {
                    reason = "null continuityPacket";
                    break;
                }
                // Runs on the reading thread, so a slow handler delays the read of the next
                // packet.
                socketCallback.onPacketReceived(continuityPacket);
            } catch (IOException e) {
                reason = "read IOException : " + e.getMessage();
                break;
            }
        }
        DLog.w(TAG, "readSocket", reason);
        // Both exits from the loop end here, as the null-stream path above does, so each of these
        // cases delivers exactly one onDisconnected.
        socketCallback.onDisconnected();
    }
}
