/*
 * Runs one catchup call. It builds a catchup request from the checkpoint range, catchup type and
 * workspace version held in the shared CoeditGrpcData, sends it asynchronously, and handles the
 * streamed responses in an observer. Each response is logged, handed to the data object, and its
 * result code is recorded. When the stream completes, the checkpoints are reset and the lock is
 * released. Stream errors are sorted into a block error, a delayed retry with the same request and
 * observer, a reconnect followed by a retry, or a catchup failure.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import zalteVia.CatchupRequest;
import zalteVia.CatchupResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

public class CatchupRunnable extends GrpcRunnable {
    private static final String TAG = "CatchupRunnable";
    private final CoeditGrpcData mData;
    /**
     * Kept so that retryCatchup can resend with the same observer, which routes later responses
     * and errors back through the same onNext, onCompleted and onError handlers.
     */
    private StreamObserver<CatchupResponse> mCatchupObserver;

    public CatchupRunnable(@NonNull CoeditGrpcData data, Contract contract) {
        super(contract);
        mData = data;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private void printRequest(CatchupRequest request, String requestId) {
        if (request == null) {
            return;
        }

        CoeditLogger.i(getTag(), "Request# requestId: [" + requestId + "]"
                + ", catchupType: [" + request.getCatchupType() + "]"
                + ", workspaceVersion: [" + request.getWorkspaceVersion() + "]"
                + ", startCheckPoint: [" + request.getStartCheckpoint() + "]"
                + ", endCheckPoint: [" + request.getEndCheckpoint() + "]");
    }

    private void printResponse(CatchupResponse response) {
        if (response == null) {
            return;
        }

        long size = response.getCheckpointCoeditopPairCount();
        CoeditLogger.i(TAG, "Response# checkPointCoeditPairCount: " + size);

        // Logs every checkpoint pair in the response by index; with a count of 0 only the count
        // line above is written.
        for (int i = 0; i < size; i++) {
            OtDetectionLogger.printCheckPointOperationPair(this, "Response# coeditOpPair(" + i + ")",
                    response.getCheckpointCoeditopPair(i));
        }

        if (response.hasResponseResult()) {
            CoeditLogger.i(TAG, "Response# " + OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }
    }

    @Override
    public void run() {
        super.run();
        // Invalid request data is not treated as a failure: it takes the success path, so the
        // checkpoints are reset and the lock is released without any call being made.
        if (!mData.isCatchupRequestDataValid()) {
            catchupSuccess("CatchupRunnable skip, Catchup Request Data is invalid");
            return;
        }

        try {
            // Retries reuse this id and the built request, so every attempt of one catchup sends
            // the same id and checkpoint range.
            String requestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
            CatchupRequest request = CatchupRequest.newBuilder()
                    .setStartCheckpoint(mData.getCatchupStartCheckPoint())
                    .setEndCheckpoint(mData.getCatchupEndCheckPoint())
                    .setCatchupType(mData.getCatchupType())
                    .setWorkspaceVersion(mData.getWorkspaceVersion())
                    .build();

            printRequest(request, requestId);

            mData.asyncCatchup(requestId, request, mCatchupObserver = new StreamObserver<CatchupResponse>() {

                @Override
                public void onNext(CatchupResponse response) {
                    printResponse(response);
                    // A failure to store the response is only logged, so onNext still goes on to
                    // record the result code below.
                    try {
                        mData.putReceiveMsg(response);
                    } catch (Exception e) {
                        CoeditLogger.e(TAG, "Failed to process catchup response. " + e.getMessage());
                    }

                    // Runs for each streamed response, so the last one received sets the final
                    // result code.
                    setResultCode(response.getResponseResult().getCode());
                }

                @Override
                public void onCompleted() {
                    catchupSuccess("CatchupRunnable response");
                }

                @Override
                public void onError(Throwable throwable) {
                    String msg = "Response, onError : " + throwable.getMessage();
                    CoeditLogger.e(TAG, msg);
                    OtDetectionLogger.printCancellationCause(CatchupRunnable.this);
                    showToast(msg);

                    // Passes the original id and request so that a retry can resend them
                    // unchanged.
                    catchupFailed(msg, requestId, request);
                }
            });
        } catch (Exception e) {
            // Reached only when building the request or starting the asynchronous call throws;
            // errors reported on the stream go to the observer's onError instead.
            CoeditLogger.e(TAG, e.getMessage());
            setResultCode(Status.Code.UNAVAILABLE.value());
            String failCode;
            if (CoeditServiceConstants.ServerResponseCode.isWorkspaceBlocked(e.getMessage())) {
                failCode = "WORKSPACE_ERROR_BLOCK";
            } else {
                // While concurrency is paused by the network, the lock is released and no error
                // code is raised.
                if (mData.isConcurrencyPausedByNetwork()) {
                    mData.releaseLock(e.getMessage());
                    return;
                }
                failCode = "CONCURRENCY_ERROR_CATCHUP_FAILED";
            }
            onError(failCode);
        }
    }

    /**
     * Checks run in a fixed order: a blocked workspace is reported first and never retried; a
     * retry-needed message resends directly; a connect-needed message reconnects before resending;
     * anything else fails with CONCURRENCY_ERROR_CATCHUP_FAILED.
     */
    private void catchupFailed(String msg, String requestId, CatchupRequest request) {
        setResultCode(Status.Code.UNAVAILABLE.value());
        String failCode;
        if (CoeditServiceConstants.ServerResponseCode.isWorkspaceBlocked(msg)) {
            failCode = "WORKSPACE_ERROR_BLOCK";
            onError(failCode);
            return;
        }

        if (CoeditServiceConstants.ServerResponseCode.isRetryNeeded(msg)) {
            retryCatchup(requestId, request);
            return;
        }

        if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(msg)) {
            mData.reconnect(msg);
            retryCatchup(requestId, request);
            return;
        }

        failCode = "CONCURRENCY_ERROR_CATCHUP_FAILED";
        onError(failCode);
    }

    /**
     * Shared by a completed stream and by the skipped case in run, so both leave the checkpoints
     * at -2 and free the lock.
     */
    private void catchupSuccess(String msg) {
        mData.setCatchupStartCheckPoint(-2L);
        mData.setCatchupEndCheckPoint(-2L);
        mData.releaseLock(msg);
    }

    private void retryCatchup(String requestId, CatchupRequest request) {
        if (null == request) {
            mData.releaseLock("retryCatchup no request");
        } else if (mData.isConcurrencyPausedByNetwork()) {
            mData.releaseLock("retryCatchup network disconnect");
        } else {
            // The retry count is checked before it is increased, so once it reaches 2 the next
            // failure ends the catchup instead of resending. For example, a count of 1 still
            // retries and becomes 2.
            if (2 <= getRetryCount()) {
                onError("CONCURRENCY_ERROR_CATCHUP_FAILED");
            } else {
                try {
                    CoeditLogger.d(TAG, "retryCatchup getRetryCount : " + getRetryCount());
                    increaseRetryCount();
                    printRequest(request, requestId);
                    // Waits one second before sending the same request again. A failure here ends
                    // the catchup with CONCURRENCY_ERROR_CATCHUP_FAILED.
                    Thread.sleep(1000L);
                    mData.asyncCatchup(requestId, request, mCatchupObserver);
                } catch (Exception e) {
                    CoeditLogger.e(TAG, "retryCatchup, Failed reason: " + e.getMessage());
                    onError("CONCURRENCY_ERROR_CATCHUP_FAILED");
                }
            }
        }
    }
}
