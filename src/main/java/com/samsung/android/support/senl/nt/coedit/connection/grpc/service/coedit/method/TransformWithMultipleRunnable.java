/*
 * Drains the multiple-transform request queue of the shared transform data, sending each request,
 * logging it and storing the response, until the queue is empty or the thread is interrupted. A
 * request is sent only if it has a first op and at least one second op. Otherwise run calls
 * releaseLock and returns at once, leaving any later requests queued. Timeouts, retry-needed
 * errors and connect-needed errors all go through retryTransformWithMultiple, which re-queues the
 * request with a one-second pause until the data object says to block coedit. Any other error
 * releases with a failure reason, and the finally block releases again whenever the queue is found
 * empty.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import jalroTor.TransformWithMultipleRequest;
import jalroTor.TransformWithMultipleResponse;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

public class TransformWithMultipleRunnable extends GrpcRunnable {

    private final CoeditTransformData mData;
    private static final String TAG = "TransformWithMultipleRunnable";

    public TransformWithMultipleRunnable(@NonNull CoeditTransformData data, Contract contract) {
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
        while(!mData.isTransformWithMultipleRequestEmpty() && !Thread.currentThread().isInterrupted()) {
            TransformWithMultipleRequest request = null;
            TransformWithMultipleResponse response = null;
            try {
                request = mData.takeTransformWithMultipleRequest();
                String requestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
                printRequest(requestId, request);
                // Both parts must be present: a request whose second list is empty is not sent.
                if (request.hasFirst() && !request.getSecondList().isEmpty()) {
                    response = mData.transform(requestId, request);
                    printResponse(response);
                    mData.putTransformWithMultipleResponse(response);
                } else {
                    mData.releaseLock("TransformWithMultipleRunnable no one list");
                    // Returning from inside try still runs the finally block, which calls
                    // releaseLock a second time if the queue is now empty.
                    return;
                }
            } catch (TimeoutException te) {
                CoeditLogger.e(TAG, "Failed to TransformWithMultiple. " + te.getMessage());
                showToast("TransformWithMultiple, Timeout, " + te.getMessage());
                retryTransformWithMultiple(request, null);
            } catch (Exception e) {
                CoeditLogger.e(TAG, "Failed to TransformWithMultiple. " + e.getMessage());
                if (CoeditServiceConstants.ServerResponseCode.isRetryNeeded(e.getMessage())) {
                    retryTransformWithMultiple(request, response);
                } else if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(e.getMessage())) {
                    mData.reconnect(e.getMessage());
                    // After reconnecting, the same request is queued again, subject to the same
                    // retry limit as a retry-needed error.
                    retryTransformWithMultiple(request, response);
                } else {
                    mData.releaseLock("CONCURRENCY_ERROR_MULTIPLE_TRANSFORM_FAILED");
                }
            } finally {
                // A re-queued request keeps the queue non-empty, so a pending retry does not
                // trigger the release.
                if (mData.isTransformWithMultipleRequestEmpty()) {
                    mData.releaseLock("TransformWithMultiple response");
                }
            }
        }
    }

    /**
     * Skips the retry when no request was taken or a response was already received, so an answered
     * request is never resent. When the data object reports that coedit must be blocked for the
     * current retry count, it returns without re-queuing. Otherwise the count is raised before
     * re-queuing, so each retry is counted even if the sleep fails. An interrupted sleep restores
     * the interrupt flag, which ends the loop in run.
     */
    private void retryTransformWithMultiple(TransformWithMultipleRequest request, TransformWithMultipleResponse response) {
        if (request == null || response != null) {
            return;
        }

        if(mData.needBlockCoedit(getRetryCount())) {
            return;
        }

        try {
            increaseRetryCount();
            mData.putTransformWithMultipleRequest(request);
            Thread.sleep(1000);
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            SepVersionLogger.logError(e, new StringBuilder("retryTransformWithMultiple, Failed reason: "), TAG);
        }
    }

    private void printRequest(String requestNumber, TransformWithMultipleRequest request) {
        if (request == null) {
            CoeditLogger.e(getTag(), "Request# invalid request, requestId: " + requestNumber);
            return;
        }

        CoeditLogger.i(getTag(), "Request# "
                + "requestId: " + requestNumber + ", "
                + "requestByte Size: " + request.toString().getBytes(StandardCharsets.UTF_8).length);

        OtDetectionLogger.printIdxCedOpsPair(this, "Request/FirstOp", request.getFirst());

        // Logs the count, then every second op by index; with a count of 3, three entries follow
        // the count line.
        int size = request.getSecondCount();
        CoeditLogger.i(getTag(), "Request# SecondOpCount: " + size);
        for(int i = 0; i < size; i++) {
            OtDetectionLogger.printIdxCedOpsPair(this, "Request/SecondOp",request.getSecond(i));
        }
    }

    private void printResponse(TransformWithMultipleResponse response) {
        if (response == null) {
            CoeditLogger.e(getTag(), "Response# invalid response");
            return;
        }

        OtDetectionLogger.printIdxCedOpsPair(this, "Response/FirstTransformedOp", response.getFirst());

        // The transformed second ops are logged the same way, first the count and then each entry
        // in index order.
        int size = response.getSecondCount();
        CoeditLogger.i(getTag(), "Response# SecondTransformedOpCount: " + size);
        for(int i = 0; i < size; i++) {
            OtDetectionLogger.printIdxCedOpsPair(this, "Response/SecondTransformedOp", response.getSecond(i));
        }
    }
}
