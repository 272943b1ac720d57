/*
 * Drives one co-editing session over gRPC: request takes a GrpcMethod code and routes it to a
 * handler, but drops every request while the data reports an invalid stub. Client commands such as
 * connect, refresh, disconnect and device list are queued as ClientMsg values in the shared
 * CoeditGrpcData, and checkClientMsg then nudges the runnable of the single daemon
 * ContinuousMessageThread. Catchup, reset and submit run in order on a one-thread executor, and
 * stroke and URL calls run on a ten-thread scheduled pool. Permission requests run on the caller's
 * thread. Without an OPEN first, no thread exists and queued commands are only stored.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit;

import android.os.Handler;
import android.os.Looper;

import zalteVia.ClientCmd;
import zalteVia.ClientMsg;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.method.GrpcMethod;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.CatchupRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.ContinuousMessageRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.DownloadStrokeRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.GetObjectUploadUrlRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.GetSignedDownloadUrlRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.PermissionRequestRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.ResetWorkspaceRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.SubmitRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.UploadStrokeRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CoeditGrpcClient {
    private static final String TAG = "CoeditGrpcClient";
    /**
     * Holds the connection state, checkpoints and queues shared by the message thread and every
     * runnable.
     */
    private final CoeditGrpcData mCoeditData;
    private final GrpcRunnable.Contract mGrpcRunnableContract;
    /**
     * One worker, so catchup, reset-workspace and submit runnables run one at a time in the order
     * queued; null after release().
     */
    private ExecutorService mThreadPool;
    /**
     * Created by newScheduledThreadPool, which the cast in postReleaseContinuousMessageThread
     * relies on; runs up to ten stroke and URL tasks at once.
     */
    private ExecutorService mMultiThreadPool;
    /**
     * Counts refreshForReopen calls and goes into the thread-name prefix of new pools; after the
     * first reopen the single pool's factory gets CoeditGrpcClient_Single_1.
     */
    private int mReopenCount = 0;
    /**
     * Replaced by createContinuousMessageThread and cleared by releaseContinuousMessageThread, so
     * at most one is held at a time.
     */
    private ContinuousMessageThread mContinuousMessageThread;

    public CoeditGrpcClient(String host, String port, String apiVersion, String applicationVersion, String xmlVersion, String token, String deviceId, String userId,
                            CoeditGrpcDataContract coeditGrpcDataContract, GrpcRunnable.Contract grpcRunnableContract) {
        mCoeditData = new CoeditGrpcData();
        mThreadPool = createSingleThreadPool();
        mMultiThreadPool = createMultiThreadPool();
        mCoeditData.initialize(host, port, apiVersion, applicationVersion, xmlVersion, token, deviceId, userId, coeditGrpcDataContract);
        mGrpcRunnableContract = grpcRunnableContract;
        // All three checkpoints start at -1, the same value refreshForReopen and release restore.
        mCoeditData.setSubmitCheckPoint(-1);
        mCoeditData.setNotifyCheckPoint(-1);
        mCoeditData.setCatchupEndCheckPoint(-1);
    }

    private ExecutorService createMultiThreadPool() {
        // The core size is fixed at 10 and the scheduled pool's queue is unbounded, so extra tasks
        // wait instead of adding threads.
        return Executors.newScheduledThreadPool(10, new SenlThreadFactory("CoeditGrpcClient_Multi_" + mReopenCount));
    }

    private ExecutorService createSingleThreadPool() {
        return Executors.newSingleThreadExecutor(new SenlThreadFactory("CoeditGrpcClient_Single_" + mReopenCount));
    }

    /**
     * Posts the release 200 ms later to the calling thread's Looper. A caller without one has it
     * scheduled on the multi-thread pool, so the interrupt that the release sets on its own thread
     * falls on a pool worker. A delayed task still runs after the pool is shut down.
     */
    private void postReleaseContinuousMessageThread() {
        if (mContinuousMessageThread == null) {
            return;
        }

        final ContinuousMessageThread thread = mContinuousMessageThread;
        Runnable release = new Runnable() {
            @Override
            public void run() {
                // Comparing with the captured reference makes this a no-op if the thread was
                // released or replaced by a new OPEN within the 200 ms.
                if (mContinuousMessageThread == thread) {
                    releaseContinuousMessageThread("postReleaseContinuousMessageThread");
                }
            }
        };
        if (Looper.myLooper() == null) {
            ((ScheduledExecutorService) mMultiThreadPool).schedule(release, 200, TimeUnit.MILLISECONDS);
        } else {
            new Handler().postDelayed(release, 200);
        }
    }

    public void request(String msgKey, @GrpcMethod int grpcMethod) {
        // This check runs before the switch, so every code, START and STOP included, is dropped
        // while the stub is invalid.
        if (mCoeditData.isInvalidStub()) {
            CoeditLogger.d(TAG, "request(), failed by invalid stub");
            return;
        }

        switch (grpcMethod) {
            case GrpcMethod.START:
                requestStart(msgKey);
                break;
            case GrpcMethod.OPEN:
                requestOpen(msgKey);
                break;
            case GrpcMethod.REFRESH:
                requestRefresh(msgKey);
                break;
            case GrpcMethod.CLOSE:
                requestDisconnect(msgKey);
                break;
            case GrpcMethod.STOP:
                requestStop(msgKey);
                break;
            // Codes 101 to 105 and 110 to 113 have no constant in GrpcMethod and are matched by
            // value; END (100) and any other code fall to default and do nothing.
            case 110:
                requestCatchup(msgKey);
                break;
            case 111:
                requestGetDeviceList(msgKey);
                break;
            case 112:
                requestRequestPermission(msgKey);
                break;
            case 113:
                requestResetWorkspace(msgKey);
                break;
            case 103:
                requestSubmit(msgKey);
                break;
            case 104:
                requestUploadStroke(msgKey);
                break;
            case 105:
                requestDownloadStroke(msgKey);
                break;
            case 101:
                requestGetObjectUploadUrl(msgKey);
                break;
            case 102:
                requestGetSignedDownloadUrl(msgKey);
                break;
            default:
                break;
        }
    }

    private void requestStart(String msg) {
        ExceptionLogger.log("requestStart(), message : ", msg, TAG);
        mCoeditData.start("requestStart - " + TAG);
    }

    private void requestOpen(String msg) {
        CoeditLogger.i(TAG, "requestOpen(), Open message : " + msg);

        // The message thread is created before CONNECT is queued, so the checkClientMsg inside
        // connect finds a runnable to nudge; any previous thread is released first.
        createContinuousMessageThread("requestStart(" + msg + ")");
        connect();
    }

    private void requestRefresh(String msg) {
        ExceptionLogger.log("requestRefresh(), Refresh message : ", msg, TAG);

        try {
            ClientMsg clientMsg = ClientMsg.newBuilder()
                    .setClientCmd(ClientCmd.REFRESH)
                    .build();
            mCoeditData.putClientMsg(clientMsg);
        } catch (Exception e) {
            SepVersionLogger.logError(e, new StringBuilder("Failed to make refresh msg. "), TAG);
        }

        // Called even when building the message failed, unlike connect, which reports an error and
        // returns.
        checkClientMsg();
    }

    private void requestCatchup(String msg) {
        if (mCoeditData.isInvalidAsyncCatcher()) {
            CoeditLogger.w(TAG, "requestCatchup(), failed by null stub");
            return;
        }
        CoeditLogger.i(TAG, "requestCatchup(), Catchup message : " + msg
                + ", startCheckPoint : " + mCoeditData.getCatchupStartCheckPoint()
                + ", endCheckPoint : " + mCoeditData.getCatchupEndCheckPoint());

        // Queued on the single worker, so it runs in order with submit and reset tasks from the
        // same pool.
        mThreadPool.execute(new CatchupRunnable(mCoeditData, mGrpcRunnableContract));
    }

    private void requestDisconnect(String msg) {
        ExceptionLogger.log("requestDisconnect(), Disconnect message : ", msg, TAG);

        try {
            ClientMsg clientMsg = ClientMsg.newBuilder()
                    .setClientCmd(ClientCmd.DISCONNECT)
                    .build();
            mCoeditData.putClientMsg(clientMsg);
        } catch (Exception e) {
            SepVersionLogger.logError(e, new StringBuilder("Failed to make disconnect msg. "), TAG);
        }
        checkClientMsg();
    }

    private void requestGetDeviceList(String msg) {
        ExceptionLogger.log("requestGetDeviceList(), GetDeviceList message : ", msg, TAG);

        try {
            ClientMsg clientMsg = ClientMsg.newBuilder()
                    .setClientCmd(ClientCmd.GET_DEVICE_LIST)
                    .build();
            mCoeditData.putClientMsg(clientMsg);
        } catch (Exception e) {
            SepVersionLogger.logError(e, new StringBuilder("Failed to make getDeviceList msg. "), TAG);
        }

        checkClientMsg();
    }

    private void requestRequestPermission(String msg) {
        if (mCoeditData.isInvalidPolicyManager()) {
            CoeditLogger.w(TAG, "requestRequestPermission(), failed by null stub");
            return;
        }
        CoeditLogger.i(TAG, "requestRequestPermission(), RequestPermission message : " + msg);
        // Runs on the calling thread rather than on a pool, so request returns only after the
        // permission runnable finishes.
        new PermissionRequestRunnable(mCoeditData, mGrpcRunnableContract).run();
    }

    private void requestResetWorkspace(String msg) {
        if (mCoeditData.isInvalidWorkspaceManager()) {
            CoeditLogger.w(TAG, "requestResetWorkspace(), failed by null stub");
            return;
        }
        ExceptionLogger.log("requestResetWorkspace(), ResetWorkspace message : ", msg, TAG);

        mThreadPool.execute(new ResetWorkspaceRunnable(mCoeditData, mGrpcRunnableContract));
    }

    private void requestSubmit(String msg) {
        if (mCoeditData.isInvalidSubmitter()) {
            CoeditLogger.w(TAG, "requestSubmit(), failed by null stub");
            return;
        }
        ExceptionLogger.log("requestSubmit(), Submit message : ", msg, TAG);
        // Null once release() has run; the request is then dropped with a warning.
        if (mThreadPool == null) {
            CoeditLogger.w(TAG, "requestSubmit(), failed by invalid threadpool");
            return;
        }

        ExceptionLogger.log("request(), Submit message : ", msg, TAG);

        // No runnable is queued while the submit queue is empty, so a submit request with nothing
        // pending does no work.
        if (mCoeditData.hasSubmitRequestQueue()) {
            mThreadPool.execute(new SubmitRunnable(mCoeditData, mGrpcRunnableContract));
        } else {
            CoeditLogger.d(TAG, "submitMsgQueue size 0 ");
        }
    }

    private void requestUploadStroke(String msg) {
        if (mCoeditData.isInvalidAsyncObjectUploader()) {
            CoeditLogger.w(TAG, "requestUploadStroke(), failed by null stub");
            return;
        }
        ExceptionLogger.log("requestUploadStroke(), UploadStroke message : ", msg, TAG);

        // Upload, download and the two URL calls share the ten-thread pool, so they may run at the
        // same time as each other and as single-pool work.
        mMultiThreadPool.execute(new UploadStrokeRunnable(mCoeditData, mGrpcRunnableContract));
    }

    private void requestDownloadStroke(String msg) {
        if (mCoeditData.isInvalidObjectAsyncDownloader()) {
            CoeditLogger.w(TAG, "requestDownloadStroke(), failed by null stub");
            return;
        }
        ExceptionLogger.log("requestDownloadStroke(), DownloadStroke message : ", msg, TAG);

        mMultiThreadPool.execute(new DownloadStrokeRunnable(mCoeditData, mGrpcRunnableContract));
    }

    private void requestGetObjectUploadUrl(String msg) {
        if (mCoeditData.isInvalidObjectUploader()) {
            CoeditLogger.w(TAG, "requestGetObjectUploadUrl(), failed by null stub");
            return;
        }
        ExceptionLogger.log("requestGetObjectUploadUrl(), GetObjectUploadUrl message : ", msg, TAG);

        mMultiThreadPool.execute(new GetObjectUploadUrlRunnable(mCoeditData, mGrpcRunnableContract));
    }

    private void requestGetSignedDownloadUrl(String msg) {
        if (mCoeditData.isInvalidObjectDownloader()) {
            CoeditLogger.w(TAG, "requestGetSignedDownloadUrl(), failed by null stub");
            return;
        }
        ExceptionLogger.log("requestGetSignedDownloadUrl(), GetSignedDownloadUrl message : ", msg, TAG);

        mMultiThreadPool.execute(new GetSignedDownloadUrlRunnable(mCoeditData, mGrpcRunnableContract));
    }

    private void requestStop(String msg) {
        ExceptionLogger.log("requestStop(), message : ", msg, TAG);
        // true selects the delayed stop. The message thread is released afterwards, 200 ms later,
        // through the posted release.
        mCoeditData.stop("requestStop - " + TAG, msg, true);
        postReleaseContinuousMessageThread();
    }

    public void checkClientMsg() {
        // The nudge is skipped while the runnable reports it is already checking, so one check is
        // not started on top of another; with no thread, queued messages are only stored.
        if (mContinuousMessageThread != null && !mContinuousMessageThread.getTargetRunnable().isCheckingClientMsg()) {
            mContinuousMessageThread.getTargetRunnable().checkClientMsg();
        }
    }

    private void connect() {
        CoeditLogger.i(TAG, "connect()");

        try {
            ClientMsg clientMsg = ClientMsg.newBuilder()
                    .setClientCmd(ClientCmd.CONNECT)
                    .build();
            mCoeditData.putClientMsg(clientMsg);
        } catch (Exception e) {
            SepVersionLogger.logError(e, new StringBuilder("Failed to make connect msg. "), TAG);
            // A failed build reports CONNECT_BLOCKED to the contract and returns without nudging
            // the thread.
            mGrpcRunnableContract.onError("CONNECT_BLOCKED");
            return;
        }

        checkClientMsg();
    }

    public void createContinuousMessageThread(String msg) {
        // Releasing first keeps at most one message thread per client.
        releaseContinuousMessageThread(msg + "/createContinuousMessageThread");
        ContinuousMessageRunnable continuousMessageRunnable = new ContinuousMessageRunnable(mCoeditData, mGrpcRunnableContract);
        mContinuousMessageThread = new ContinuousMessageThread(continuousMessageRunnable);
        // As a daemon, the thread does not keep the JVM alive on its own.
        mContinuousMessageThread.setDaemon(true);
        mContinuousMessageThread.start();
    }

    public void releaseContinuousMessageThread(String msg) {
        if (mContinuousMessageThread == null) {
            return;
        }

        try {
            // Interrupts first, then releases the runnable and the thread. If any step throws, the
            // error is logged and the reference is kept, so a later call tries again.
            mContinuousMessageThread.interrupt();
            mContinuousMessageThread.getTargetRunnable().release(msg);
            mContinuousMessageThread.release();
            mContinuousMessageThread = null;
        } catch (Exception e) {
            SepVersionLogger.logError(e, new StringBuilder("releaseContinuousMessageThread msg. "), TAG);
        }
    }

    public CoeditGrpcData getCoeditData() {
        return mCoeditData;
    }

    public void refreshForReopen() {
        // Incremented before the pools are rebuilt, so their thread names carry the new count.
        mReopenCount++;
        CoeditLogger.i(TAG, "refreshForReopen, count: " + mReopenCount);
        if (mThreadPool != null) {
            // shutdown lets tasks already queued on the old pool finish, while new requests go to
            // the fresh pool.
            mThreadPool.shutdown();
            mThreadPool = createSingleThreadPool();
        }

        if (mMultiThreadPool != null) {
            mMultiThreadPool.shutdown();
            mMultiThreadPool = createMultiThreadPool();
        }

        if (mCoeditData != null) {
            mCoeditData.setSubmitCheckPoint(-1);
            mCoeditData.setNotifyCheckPoint(-1);
            mCoeditData.setCatchupEndCheckPoint(-1);
            // Checkpoints go back to -1, as in the constructor, before the data refreshes its own
            // state for the reopen.
            mCoeditData.refreshForReopen();
        }
    }

    /**
     * Shuts both pools down for good and releases the data; the message thread is left to
     * releaseContinuousMessageThread or a STOP request.
     */
    public void release() {
        CoeditLogger.d(TAG, "release()");
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            // Set to null rather than replaced, unlike refreshForReopen; a later submit request
            // then logs and returns.
            mThreadPool = null;
        }

        if (mMultiThreadPool != null) {
            mMultiThreadPool.shutdown();
            mMultiThreadPool = null;
        }

        if (mCoeditData != null) {
            mCoeditData.setSubmitCheckPoint(-1);
            mCoeditData.setNotifyCheckPoint(-1);
            mCoeditData.setCatchupEndCheckPoint(-1);
            mCoeditData.release();
        }
    }
}
