/*
 * Drains queued multiple-transform requests, sending each through CoeditTransformData.transform
 * and putting the response back into the same data object. The loop runs until the request queue
 * is empty or the thread is interrupted. A request lacking either first ops or a second op
 * releases the lock and ends run. Timeouts, and errors whose message asks for a retry or a
 * reconnect, re-queue the request through retryMultipleTransform, which waits one second and gives
 * up after three retries. Other errors release the lock, and the finally block releases it
 * whenever the queue is found empty after an iteration.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import jalroTor.MultipleTransformRequest;
import jalroTor.MultipleTransformResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

public class MultipleTransformRunnable extends GrpcRunnable {
    private final static String TAG = "MultipleTransformRunnable";
    private final CoeditTransformData mData;

    public MultipleTransformRunnable(@NonNull CoeditTransformData data, GrpcRunnable.Contract contract) {
        super(contract);
        mData = data;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void run() {
        super.run();

        while (!mData.isMultipleTransformRequestEmpty() && !Thread.currentThread().isInterrupted()) {
            MultipleTransformResponse result = null;
            MultipleTransformRequest request = null;
            // Starts empty so the catch blocks still have a value when the take or
            // getRequestNumber throws before it is assigned.
            String requestNumber = "";

            try {
                request = mData.takeMultipleTransformRequest();
                requestNumber = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
                printRequest(requestNumber, request);
                // Both parts are needed: at least one first op and a second op.
                if (!request.getFirstOrBuilderList().isEmpty() && request.hasSecond()) {
                    result = mData.transform(requestNumber, request);
                    printResponse(result);
                    mData.putMultipleTransformResponse(result);
                } else {
                    // The finally block still runs before this return, so when the queue is now
                    // empty releaseLock is called a second time with its own reason.
                    mData.releaseLock(TAG + " no one list");
                    return;
                }
            } catch (TimeoutException e) {
                CoeditLogger.e(TAG, "Failed to MultipleTransform. " + e.getMessage());
                retryMultipleTransform(requestNumber, request, null);
            } catch (Exception e) {
                CoeditLogger.e(TAG, "Failed to MultipleTransform. " + e.getMessage());
                String errMsg = e.getMessage();
                // result is non-null here only if transform returned and a later step threw;
                // retryMultipleTransform then does nothing.
                if (CoeditServiceConstants.ServerResponseCode.isRetryNeeded(errMsg)) {
                    retryMultipleTransform(requestNumber, request, result);
                } else if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(errMsg)) {
                    mData.reconnect(errMsg);
                    retryMultipleTransform(requestNumber, request, result);
                } else {
                    mData.releaseLock("CONCURRENCY_ERROR_MULTIPLE_TRANSFORM_FAILED");
                }
            } finally {
                // A re-queued request keeps the queue non-empty, so the lock stays held and the
                // loop takes that request again.
                if (mData.isMultipleTransformRequestEmpty()) {
                    mData.releaseLock("MultipleTransform response");
                }
            }
        }
    }

    private void printRequest(String requestNumber, MultipleTransformRequest request) {
        if (request == null) {
            CoeditLogger.e(TAG, "Request# invalid request, requestId: " + requestNumber);
            return;
        }
        CoeditLogger.i(TAG, "Request# requestId: " + requestNumber + ", requestByte Size: " + request.toString().getBytes(StandardCharsets.UTF_8).length);

        int firstOpCount = request.getFirstCount();
        CoeditLogger.i(TAG, "Request# FirstOpCount: " + firstOpCount);

        for (int i = 0; i < firstOpCount; i++) {
            OtDetectionLogger.printIdxCedOpsPair(this, "Request/FirstOp", request.getFirst(i));
        }
        OtDetectionLogger.printIdxCedOpsPair(this, "Request/SecondOp", request.getSecond());
    }

    private void printResponse(MultipleTransformResponse result) {
        if (result == null) {
            CoeditLogger.e(TAG, "printResponse# invalid response");
            return;
        }
        int firstTransformedOpCount = result.getFirstCount();
        CoeditLogger.i(TAG, "Response# FirstTransformedOpCount: " + firstTransformedOpCount);
        for (int index = 0; index < firstTransformedOpCount; index++) {
            OtDetectionLogger.printIdxCedOpsPair(this, "Response/FirstTransformedOp", result.getFirst(index));
        }
        OtDetectionLogger.printIdxCedOpsPair(this, "Response/SecondTransformedOp", result.getSecond());
    }

    private void retryMultipleTransform(String requestNumber, MultipleTransformRequest request, MultipleTransformResponse result) {
        // A null request (the take itself failed) or a non-null result leaves nothing to retry.
        if (request != null && result == null) {
            // Once three retries have been counted, the next failure pauses for network and
            // releases the lock instead of re-queueing.
            if (3 <= getRetryCount()) {
                mData.setPausedByNetwork(getTag() + " exceed retry count");
                mData.releaseLock("retryMultipleTransform response");
                return;
            }

            try {
                CoeditLogger.d(TAG, "retryMultipleTransform");
                increaseRetryCount();
                printRequest(requestNumber, request);
                // The request goes back into the queue before the sleep, so the loop's emptiness
                // check sees it on the next pass.
                mData.putMultipleTransformRequest(request);
                Thread.sleep(1000);
            } catch (Exception e) {
                // The interrupt flag is restored so the while condition ends the loop.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                CoeditLogger.e(TAG, "retryMultipleTransform, Failed reason: " + e.getMessage());
            }
        }
    }
}
