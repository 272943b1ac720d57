/*
 * Builds and tears down one gRPC channel and the request headers sent with it, and tracks whether
 * the connection has been stopped. initialize picks an in-process channel when the
 * coedit.grpc.server property is set and a TLS Netty channel to host and port otherwise, then
 * fills one shared Metadata object. start clears the finished flag and stop sets it, so a second
 * stop without a start in between leaves the channel alone. Subclasses supply the log tag and
 * report whether their stub is usable.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.data;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;

import java.util.concurrent.TimeUnit;

import app.sync.util.SCloudPackageUtils;

public abstract class GrpcData {
    /**
     * 2 MiB (2 × 1024 × 1024 = 2,097,152 bytes); unlike the inbound limit, it is not applied to
     * the channel built here.
     */
    protected final static int MAX_OUTBOUND_MESSAGE_SIZE = 2 * 1024 * 1024; // 2M
    /**
     * 8 MiB (8,388,608 bytes), set as the largest message the channel accepts for both channel
     * kinds.
     */
    private final static int MAX_INBOUND_MESSAGE_SIZE = 8 * 1024 * 1024; // 8M
    protected ManagedChannel mChannel;
    /**
     * Created lazily by addMetadata and kept across calls, so headers from every initialize call
     * collect in this one object.
     */
    protected Metadata mMetadata;
    /**
     * Read and written only through the two synchronized accessors, which share this object's
     * monitor.
     */
    private boolean mIsFinished;

    public void start(String msg) {
        SepVersionLogger.logDebug("start, caller: ", msg, getTag());
        setFinished(false);
    }

    public void stop(String msg, String caller, boolean isDelayed) {
        if (isFinished()) {
            CoeditLogger.w(getTag(), "stop(), already finished, caller: " + msg + ", message: " + caller);
            return;
        }

        CoeditLogger.i(getTag(), "stop, caller: " + msg + ", message: " + caller + ", isDelayed: " + isDelayed);
        setFinished(true);

        // With isDelayed the calling thread sleeps 200 ms before shutting down, so stop can block
        // for that plus up to one second of awaitTermination, about 1.2 s in all.
        if (isDelayed) {
            delayedShutdownChannel(msg, caller);
        } else {
            shutdownChannel(msg, caller);
        }
    }

    public void initialize(String host, String portNumber, String applicationVersion, String apiVersion, String xmlVersion, String token) {
        try {
            // A null or empty port string gives port 0. A non-numeric one throws
            // NumberFormatException, which the catch below logs, leaving mChannel as it was.
            int port = TextUtils.isEmpty(portNumber) ? 0 : Integer.parseInt(portNumber);
            CoeditLogger.d(getTag(), "host : " + host + ", port : " + port);
            // The setting "coedit.grpc.server" names a gRPC server in this process that takes
            // the place of the network host (the server stand-in on this machine).
            String inProcessServer = System.getProperty("coedit.grpc.server");
            // With the property set, host and port are ignored and no TLS context is applied.
            // Otherwise the Netty channel negotiates TLS with a client context from
            // GrpcSslContexts.
            mChannel = !TextUtils.isEmpty(inProcessServer)
                    ? InProcessChannelBuilder.forName(inProcessServer)
                    .maxInboundMessageSize(MAX_INBOUND_MESSAGE_SIZE)
                    .build()
                    : NettyChannelBuilder.forAddress(host, port)
                    .maxInboundMessageSize(MAX_INBOUND_MESSAGE_SIZE)
                    .sslContext(
                            GrpcSslContexts.forClient()
                                    .build()
                    )
                    .build();

            addMetadata("cid", "YOUR_CLIENT_ID");
            addMetadata("app_ver", applicationVersion);
            addMetadata("sdk_ver", apiVersion);
            addMetadata("xml_ver", xmlVersion);
            addMetadata("model", Build.MODEL);
            addMetadata("useragent", SCloudPackageUtils.getUserAgent());
            // Sends the token as a bearer credential: a token abc becomes the header value "Bearer
            // abc".
            addMetadata("Authorization", String.format("%s %s", "Bearer", token));
            CoeditLogger.i(getTag(), "initialize, metaData keys: " + mMetadata.keys());

        } catch (Throwable e) {
            CoeditLogger.e(getTag(), "Failed to build channel. " + e.getMessage());
        }
    }

    private void addMetadata(String key, String value) {
        if (mMetadata == null) {
            mMetadata = new Metadata();
        }

        // Metadata.put adds a value rather than replacing one, so a key put twice carries both
        // values.
        mMetadata.put(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER), value);
    }

    public abstract String getTag();

    public abstract boolean isInvalidStub();

    private void delayedShutdownChannel(String msg, String caller) {
        // Binds a Looper to the calling thread if it has none; this method never runs that Looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        CoeditLogger.i(getTag(), "delayedShutdownChannel(), caller: " + msg + ", message: " + caller);

        // Give a grace period of 0.2 seconds to spare
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            CoeditLogger.e(getTag(), "delayedShutdownChannel(), exception: " + e.getMessage());
        } finally {
            // Because this is in finally, the channel is shut down whether the sleep completes or
            // is interrupted.
            shutdownChannel(msg, caller);
        }
    }

    private synchronized void setFinished(boolean isFinished) {
        mIsFinished = isFinished;
    }

    private void shutdownChannel(String msg, String caller) {
        // There is nothing to close when initialize never built a channel.
        if (mChannel == null) {
            return;
        }

        // A channel that is already terminated or already shutting down returns early, so a repeat
        // call does not wait a second time.
        if (mChannel.isTerminated()) {
            CoeditLogger.w(getTag(), "shutdownChannel(), ignore, already terminated, caller: " + msg
                    + ", message: " + caller);
            return;
        }

        if (mChannel.isShutdown()) {
            CoeditLogger.w(getTag(), "shutdownChannel(), ignore, already shutdown, immediately cancel any new call"
                    + ", caller: " + msg + ", message: " + caller);
            return;
        }

        CoeditLogger.i(getTag(), "shutdownChannel(), start, caller: " + msg + ", message: " + caller);
        boolean isTerminated = false;
        try {
            mChannel.shutdown();
            // shutdown refuses new calls; this then waits at most one second for in-flight calls
            // to end.
            isTerminated = mChannel.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Interruption leaves isTerminated false, so the finally block forces shutdownNow.
            CoeditLogger.e(getTag(), "delayedShutdownChannel(), exception: " + e.getMessage());
        } finally {
            // Force the shutdown when the channel did not terminate in time
            if (!isTerminated) {
                mChannel.shutdownNow();
            }
        }
        CoeditLogger.i(getTag(), "shutdownChannel(), end, caller: " + msg + ", message: " + caller);
    }

    public synchronized boolean isFinished() {
        return mIsFinished;
    }
}
