/*
 * Wraps a server socket from NetworkUtil.createServerSocket and accepts connections on the IO
 * executor, handing each connected Socket to a consumer supplied by the caller. close() ends the
 * accept loop, because accept on a closed ServerSocket throws.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.NetworkUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.function.Consumer;

public class ContinuityServerSocket {
    private static final String TAG = "ContinuityServerSocket";

    @NonNull
    private final ServerSocket mServerSocket;

    private ContinuityServerSocket() throws IOException {
        mServerSocket = NetworkUtil.createServerSocket();
    }

    @NonNull
    public static ContinuityServerSocket createInstance() throws IOException {
        return new ContinuityServerSocket();
    }

    public void enableReuseAddress() throws SocketException {
        mServerSocket.setReuseAddress(true);
    }

    /**
     * The consumer runs on the accepting thread, so the next connection is not accepted until it
     * returns. The loop ends at the first accept IOException. The boolean is whatever
     * ExecutorUtil.executeOnIO returns for the submission.
     */
    public boolean accept(@NonNull final Consumer<Socket> consumer) {
        return ExecutorUtil.executeOnIO(() -> {
            for (; ; ) {
                Socket socket;
                try {
                    socket = mServerSocket.accept();
                    DLog.d(TAG, "runServer", () -> ("client is connected, socket=" + socket));
                } catch (IOException e) {
                    DLog.w(TAG, "runServer", "accept IOException : " + e.getMessage());
                    break;
                }
                consumer.accept(socket);
            }
        });
    }

    /**
     * As with java.net.ServerSocket, returns -1 if the socket is not bound.
     */
    public int getLocalPort() {
        return mServerSocket.getLocalPort();
    }

    public void close() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            DLog.w(TAG, "closeServer", "IOException : " + e.getMessage());
        }
    }
}
