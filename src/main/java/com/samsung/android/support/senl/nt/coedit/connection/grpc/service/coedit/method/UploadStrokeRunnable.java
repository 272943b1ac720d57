/*
 * Uploads one queued stroke through a client-streaming gRPC call and retries it on failure. Each
 * attempt takes a request pair from the shared CoeditGrpcData queue: the first request carries the
 * binary metadata and the second carries the binary itself. Both are sent, the stream is
 * completed, and the thread then blocks on a latch until the server finishes or fails, for at most
 * one minute. The response handler records the result code and stores an ObjectInfo for the
 * returned object id. After each attempt, checkRetryUploadStroke either counts the upload as
 * completed or failed, or puts the pair back on the queue and calls requestUploadStroke again.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import zalteVia.ObjectInfo;

import milaRo.BinaryInfo;
import milaRo.UploadStrokeRequest;
import milaRo.UploadStrokeResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UploadStrokeRunnable extends GrpcRunnable {
    private static final String TAG = "UploadStrokeRunnable";
    private static final int DELAYS_FOR_RETRY_TIME_MILLIS = 1000;
    /**
     * Retries stop once getRetryCount() reaches this value. The retry count belongs to this
     * runnable, not to a particular request pair.
     */
    private static final int MAX_UPLOAD_STROKE_RETRY_COUNT = 3;

    private final CoeditGrpcData mData;

    public UploadStrokeRunnable(@NonNull CoeditGrpcData data, GrpcRunnable.Contract contract) {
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

        requestUploadStroke();
    }

    /**
     * Mirrors every result code into the shared data, so readers of mData see the latest attempt's
     * outcome.
     */
    @Override
    public void setResultCode(int resultCode) {
        super.setResultCode(resultCode);
        mData.setResultCode(resultCode);
    }

    /**
     * Builds one log line from both requests. Hash and mime type appear only when non-empty, and
     * only the read size of the binary is logged, never its content.
     */
    private void printRequest(UploadStrokeRequest binaryInfoRequest,
            UploadStrokeRequest binaryDataRequest) {
        StringBuilder logBuilder = new StringBuilder("Request# ");

        if (binaryInfoRequest.hasBinaryInfo()) {
            logBuilder.append("BinaryInfo: {size: [");

            BinaryInfo binaryInfo = binaryInfoRequest.getBinaryInfo();
            logBuilder.append(binaryInfo.getSize()).append("]");
            if (!TextUtils.isEmpty(binaryInfo.getHash())) {
                logBuilder.append(", hash: [").append(binaryInfo.getHash()).append("]");
            }
            if (!TextUtils.isEmpty(binaryInfo.getMimetype())) {
                logBuilder.append(", mimeType: [").append(binaryInfo.getMimetype()).append("]");
            }
            logBuilder.append("}");
        }
        if (binaryDataRequest.hasBinary()) {
            logBuilder.append(", Binary: {readSize: [");
            logBuilder.append(binaryDataRequest.getBinary().getReadSize()).append("]}");
        }

        CoeditLogger.i(getTag(), logBuilder.toString());
    }

    private void printResponse(UploadStrokeResponse response) {
        StringBuilder logBuilder = new StringBuilder("Response# ");
        logBuilder.append("objectId: [").append(response.getObjId()).append("]");
        if (response.hasResponseResult()) {
            logBuilder.append(", ");
            logBuilder.append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }
        CoeditLogger.i(getTag(), logBuilder.toString());
    }

    /**
     * An empty queue returns before the try block, so the finally block does not run and no
     * completion or failure is counted.
     */
    private void requestUploadStroke() {
        if (mData.isUploadStrokeRequestQueueEmpty()) {
            return;
        }

        // Declared outside the try block so the finally block can hand the same pair to the retry
        // check.
        Pair<UploadStrokeRequest, UploadStrokeRequest> requests = null;
        try {
            // Only onError or onCompleted releases the latch, so a response received through
            // onNext alone does not end the wait.
            final CountDownLatch finishLatch = new CountDownLatch(1);
            requests = mData.takeUploadStrokeRequest();
            final UploadStrokeRequest binaryInfoRequest = requests.first;
            final UploadStrokeRequest binaryDataRequest = requests.second;
            StreamObserver<UploadStrokeResponse> responseObserver = new StreamObserver<UploadStrokeResponse>() {
                @Override
                public void onNext(UploadStrokeResponse response) {
                    printResponse(response);
                    // Replaces the UNKNOWN code that was preset before sending with the server's
                    // own result code.
                    setResultCode(response.getResponseResult().getCode());
                    handleUploadedStrokeObjectId(response.getObjId());
                }

                @Override
                public void onError(Throwable t) {
                    CoeditLogger.e(TAG, "responseObserver, onError : " + t.getMessage());
                    OtDetectionLogger.printCancellationCause(UploadStrokeRunnable.this);
                    // A transport error becomes UNAVAILABLE, which the retry check treats as a
                    // failure.
                    setResultCode(Status.Code.UNAVAILABLE.value());
                    finishLatch.countDown();
                }

                @Override
                public void onCompleted() {
                    finishLatch.countDown();
                }

                // Pairs the server-assigned object id with the hash, size and mime type from the
                // metadata request. An empty id stores nothing but leaves the result code as
                // received.
                private void handleUploadedStrokeObjectId(String objectId) {
                    if (TextUtils.isEmpty(objectId)) {
                        CoeditLogger.w(TAG,
                                "handleUploadedStrokeObjectId, objectId is empty.");
                        return;
                    }

                    zalteVia.BinaryInfo binaryInfo = zalteVia.BinaryInfo.newBuilder()
                            .setHash(binaryInfoRequest.getBinaryInfo().getHash())
                            .setSize(binaryInfoRequest.getBinaryInfo().getSize())
                            .setMimetype(binaryInfoRequest.getBinaryInfo().getMimetype())
                            .build();
                    ObjectInfo info = ObjectInfo.newBuilder()
                            .setBinaryInfo(binaryInfo)
                            .setObjId(objectId)
                            .build();
                    mData.addUploadedStrokeObjectInfo(info);
                }
            };
            StreamObserver<UploadStrokeRequest> requestObserver =
                    mData.getAsyncUploadStroke(responseObserver);
            try {
                // The preset matters because retries reuse this runnable. Without it, an OK from
                // an earlier attempt would survive an attempt that received no response.
                setResultCode(Status.Code.UNKNOWN.value());
                printRequest(binaryInfoRequest, binaryDataRequest);
                // Metadata is sent before the data, and onCompleted is sent only after both.
                requestObserver.onNext(binaryInfoRequest);
                requestObserver.onNext(binaryDataRequest);
                requestObserver.onCompleted();
            } catch (Exception e) {
                CoeditLogger.e(TAG, "run(), requestObserver.onNext() error : " + e.getMessage());
                // Cancel RPC
                requestObserver.onError(e);
            }

            try {
                // A timeout throws into the catch below, where it is recorded as UNAVAILABLE. An
                // InterruptedException from await ends up there as well.
                if (!finishLatch.await(1, TimeUnit.MINUTES)) {
                    throw new RuntimeException("Could not finish rpc within 1 minute, the server " +
                            "is likely down");

                }
            } catch (Exception e) {
                CoeditLogger.e(TAG, "run(), finishLatch.await() error : " + e.getMessage());
                setResultCode(Status.Code.UNAVAILABLE.value());
            }
        } catch (Exception e) {
            // Failures outside the inner handlers, such as opening the stream, are logged and
            // shown as a toast. The result code is left as it was.
            CoeditLogger.e(TAG, "Failed to request stroke. " + e.getMessage());
            showToast("stroke request error. " + e.getMessage());
        } finally {
            // Runs after every attempt that got past the empty-queue check, whether it succeeded
            // or threw.
            checkRetryUploadStroke(requests);
        }
    }

    /**
     * Retries a failed upload up to MAX_UPLOAD_STROKE_RETRY_COUNT times.
     * An ALREADY_EXISTS result is counted as a completed upload.
     */
    private void checkRetryUploadStroke(Pair<UploadStrokeRequest, UploadStrokeRequest> retryRequest) {
        // The branches are checked in order, so a successful result is counted even if the
        // runnable was interrupted. For example, UNAVAILABLE with retry count 1 and no interrupt
        // sleeps 1000 ms, re-queues the pair, raises the count to 2 and recurses on this thread.
        if (getResultCode() == Status.Code.OK.value() ||
                getResultCode() == Status.Code.ALREADY_EXISTS.value()) {
            mData.increaseUploadStrokeCompleteSize();
        } else if (isInterrupt()) {
            CoeditLogger.w(TAG, "checkRetryUploadStroke, invalid result, but retry ignore, already interrupted");
            mData.increaseUploadStrokeFailedSize();
        } else if (MAX_UPLOAD_STROKE_RETRY_COUNT <= getRetryCount()) {
            // Once the limit is reached, uploading is paused with a reason string and the pair is
            // dropped as failed.
            mData.setPausedByNetwork(getTag() + " exceed retry count");
            mData.increaseUploadStrokeFailedSize();
        } else {
            CoeditLogger.d(TAG, "checkRetryUploadStroke, retry UploadStroke");
            try {
                Thread.sleep(DELAYS_FOR_RETRY_TIME_MILLIS);
                mData.putUploadStrokeRequest(retryRequest.first, retryRequest.second);
            } catch (InterruptedException e) {
                CoeditLogger.w(TAG, "checkRetryUploadStroke, InterruptedException: " + e.getMessage());
                // Restores the interrupt flag. Because the sleep was interrupted before
                // putUploadStrokeRequest, the pair is never re-queued.
                Thread.currentThread().interrupt();
                mData.increaseUploadStrokeFailedSize();
                return;
            }
            increaseRetryCount();
            requestUploadStroke();
        }
    }

}
