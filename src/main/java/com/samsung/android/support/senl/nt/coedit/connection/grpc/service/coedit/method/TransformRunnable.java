/*
 * Drains the transform request queue of the shared transform data, sending each request and
 * storing its response, until the queue is empty or the thread is interrupted. A failed request is
 * either put back on the queue after a one-second pause, while the data object does not ask to
 * block coedit for the current retry count, or ends with releaseLock carrying an error reason. A
 * connect-needed error calls reconnect before releasing. After every pass the finally block calls
 * releaseLock once the queue is empty, so the last request in the queue ends in a release whether
 * it succeeded or not.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import jalroTor.TransformRequest;
import jalroTor.TransformResponse;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

public class TransformRunnable extends GrpcRunnable {

    private final CoeditTransformData mData;
    private static final String TAG = "TransformRunnable";

    public TransformRunnable(@NonNull CoeditTransformData data, Contract contract) {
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

        // Emptiness is tested on every pass because retries put requests back. The interrupt check
        // lets an interrupt restored in retryTransform end the loop.
        while (!mData.isTransformRequestEmpty() && !Thread.currentThread().isInterrupted()) {
            TransformRequest request = null;
            TransformResponse response = null;
            try {
                request = mData.takeTransformRequest();
                String requestNumber = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
                printRequest(requestNumber, request);
                response = mData.transform(requestNumber, request);
                printResponse(response);
                mData.putTransformResponse(response);
            } catch (TimeoutException te) {
                CoeditLogger.e(TAG, "Failed to Transform. " + te.getMessage());
                showToast("Transform, Timeout, " + te.getMessage());
                retryTransform(request, null);
            } catch (Exception e) {
                CoeditLogger.e(TAG, "Failed to Transform. " + e.getMessage());
                if (CoeditServiceConstants.ServerResponseCode.isRetryNeeded(e.getMessage())) {
                    // The response is non-null only if transform returned and a later step threw;
                    // in that case retryTransform skips the resend, so an answered request is not
                    // sent twice.
                    retryTransform(request, response);
                } else if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(e.getMessage())) {
                    mData.reconnect(e.getMessage());
                    mData.releaseLock("CONCURRENCY_ERROR_MULTIPLE_TRANSFORM_FAILED");
                } else {
                    mData.releaseLock("CONCURRENCY_ERROR_MULTIPLE_TRANSFORM_FAILED");
                }
            } finally {
                // A request that was re-queued keeps the queue non-empty, so the lock is not
                // released while a retry is pending.
                if (mData.isTransformRequestEmpty()) {
                    mData.releaseLock("TransformWithMultiple response");
                }
            }
        }
    }

    /**
     * Does nothing when no request was taken or a response already exists, or when the data object
     * says coedit must be blocked at the current retry count. Otherwise it raises the count,
     * re-queues the request and sleeps one second before the loop takes it again. If that sleep is
     * interrupted, the flag is restored so the while condition stops the loop, while the request
     * stays queued.
     */
    private void retryTransform(TransformRequest request, TransformResponse response) {
        if (request == null || (response != null)) {
            return;
        }

        if(mData.needBlockCoedit(getRetryCount())) {
            return;
        }

        try {
            increaseRetryCount();
            mData.putTransformRequest(request);
            Thread.sleep(1000);
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            SepVersionLogger.logError(e, new StringBuilder("retryTransform, Failed reason: "), TAG);
        }
    }

    /**
     * A null request is logged as an error with its request number, and nothing else is printed.
     */
    private void printRequest(String requestNumber, TransformRequest request) {
        if (request == null) {
            CoeditLogger.e(getTag(), "Request# invalid request, requestId: " + requestNumber);
            return;
        }

        CoeditLogger.i(getTag(), "Request# "
                + "requestId: " + requestNumber + ", "
                + "requestByte Size: " + request.toString().getBytes(StandardCharsets.UTF_8).length);

        OtDetectionLogger.printIdxCedOpsPair(this, "Request/FirstOp", request.getFirst());
        OtDetectionLogger.printIdxCedOpsPair(this, "Request/SecondOp", request.getSecond());
    }

    private void printResponse(TransformResponse response) {
        if (response == null) {
            CoeditLogger.e(getTag(), "Response# invalid request");
            return;
        }

        OtDetectionLogger.printIdxCedOpsPair(this, "Response/FirstTransformedOp", response.getFirstTransformed());
        OtDetectionLogger.printIdxCedOpsPair(this, "Response/SecondTransformedOp", response.getSecondTransformed());
    }
}
