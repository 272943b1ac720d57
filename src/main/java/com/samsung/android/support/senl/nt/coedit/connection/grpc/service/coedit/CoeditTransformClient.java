/*
 * Routes coedit request codes either to start and stop calls on a shared CoeditTransformData or to
 * transform and compose runnables submitted to a worker executor. The constructor initializes that
 * data object, which builds its gRPC stubs. Callers then enqueue a request through
 * getTransformData() and call request() with the matching code. Each runnable receives the same
 * data object and GrpcRunnable.Contract. refreshForReopen swaps in a fresh executor, while release
 * drops the data object's contract and nulls the executor, so later submissions are refused with a
 * warning.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.ComposeRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.MultipleTransformRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.TransformRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.TransformWithMultipleRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoeditTransformClient {
    private static final String TAG = "CoeditTransformClient";
    /**
     * Runs every submitted runnable. It is null after release, and each request method that
     * submits work then only logs a warning.
     */
    private ExecutorService mThreadPool = ComposerLogger.newSingleThreadExecutor(TAG);

    private final CoeditTransformData mTransformData = new CoeditTransformData();
    private final GrpcRunnable.Contract mGrpcRunnableContract;

    /**
     * The data object is initialized here and builds its stubs, so request() can be called right
     * after construction.
     */
    public CoeditTransformClient(String serverAddress, String authToken, String userId, String fileId,
                                 String userName, String appVersion, String workspaceId,
                                 CoeditTransformDataContract transformDataContract, GrpcRunnable.Contract contract) {
        mTransformData.initialize(serverAddress, authToken, userId, fileId, userName, appVersion,
                workspaceId, transformDataContract);
        mGrpcRunnableContract = contract;
    }

    private void requestCompose(String requestMessage) {
        ExceptionLogger.logMessage("requestCompose(), COMPOSE message : ", requestMessage, TAG);
        if (mThreadPool == null) {
            CoeditLogger.w(TAG, "requestCompose(), failed, threadpool is invalid");
            return;
        }
        // Nothing is submitted when no compose request is queued, so callers must put the request
        // on getTransformData() before sending code 109. Otherwise one ComposeRunnable is
        // submitted per call.
        if (mTransformData.isComposeRequestEmpty()) {
            return;
        }
        mThreadPool.execute(new ComposeRunnable(mTransformData, mGrpcRunnableContract));
    }

    private void requestMultipleTransform(String requestMessage) {
        ExceptionLogger.logMessage("requestMultipleTransform(), MULTIPLE TRANSFORM message : ", requestMessage, TAG);
        if (mThreadPool == null) {
            CoeditLogger.w(TAG, "requestMultipleTransform(), failed, threadpool is invalid");
            return;
        }
        // Same gate as requestCompose: a MultipleTransformRunnable is submitted only if its
        // request queue holds something at the moment of the check.
        if (!mTransformData.isMultipleTransformRequestEmpty()) {
            mThreadPool.execute(new MultipleTransformRunnable(mTransformData, mGrpcRunnableContract));
        }
    }

    /**
     * Start and stop need no executor, so they run on the caller's thread and still reach the data
     * object after release has nulled the pool.
     */
    private void requestStart(String requestMessage) {
        ExceptionLogger.logMessage("requestStart(), message : ", requestMessage, TAG);
        mTransformData.start("requestStart - " + TAG);
    }

    private void requestStop(String requestMessage) {
        ExceptionLogger.logMessage("requestStop(), message : ", requestMessage, TAG);
        mTransformData.stop("requestStop - " + TAG, requestMessage,false);
    }

    private void requestTransform(String requestMessage) {
        ExceptionLogger.logMessage("requestTransform(), TRANSFORM message : ", requestMessage, TAG);
        if (mThreadPool == null) {
            CoeditLogger.w(TAG, "requestTransform(), failed, threadpool is invalid");
            return;
        }
        if (!mTransformData.isTransformRequestEmpty()) {
            mThreadPool.execute(new TransformRunnable(mTransformData, mGrpcRunnableContract));
        }
    }

    private void requestTransformWithMultiple(String requestMessage) {
        ExceptionLogger.logMessage("requestTransformWithMultiple(), TRANSFORM WITH MULTIPLE message : ", requestMessage, TAG);
        if (mThreadPool == null) {
            CoeditLogger.w(TAG, "requestTransformWithMultiple(), failed, threadpool is invalid");
            return;
        }
        if (!mTransformData.isTransformWithMultipleRequestEmpty()) {
            mThreadPool.execute(new TransformWithMultipleRunnable(mTransformData, mGrpcRunnableContract));
        }
    }

    public CoeditTransformData getTransformData() {
        return mTransformData;
    }

    /**
     * shutdown lets tasks already submitted finish but refuses new ones. The replacement
     * single-thread executor then runs later requests in submission order. This does nothing once
     * release has set the pool to null.
     */
    public void refreshForReopen() {
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        }
    }

    /**
     * The contract is dropped first, so the data object's forwarding calls become no-ops. Tasks
     * already queued on the executor still run after shutdown.
     */
    public void release() {
        if (mTransformData != null) {
            mTransformData.release();
        }
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }

    /**
     * Every code, start and stop included, is refused while the transformer stub is null.
     * Otherwise the code picks the handler; for example 106 runs requestTransform. An unlisted
     * code logs only the message text, not the code.
     */
    public void request(String requestMessage, int messageCode) {
        if (mTransformData.isInvalidStub()) {
            CoeditLogger.w(TAG, "request(), failed, stub is invalid");
            return;
        }
        switch (messageCode) {
            case 0:        requestStart(requestMessage);                break;
            case 4:        requestStop(requestMessage);                 break;
            case 106:      requestTransform(requestMessage);            break;
            case 109:      requestCompose(requestMessage);              break;
            case 107:
                requestMultipleTransform(requestMessage);
                break;
            case 108:
                requestTransformWithMultiple(requestMessage);
                break;
            default:
                CoeditLogger.w(TAG, "request(), unexpected message : " + requestMessage);
                break;
        }
    }
}
