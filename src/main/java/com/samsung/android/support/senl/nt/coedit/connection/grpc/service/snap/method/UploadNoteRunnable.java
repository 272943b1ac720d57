package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fenriRaMessage.UploadRequest;
import fenriRaMessage.UploadResponse;

/**
 * Sends the queued upload requests of one SnapGrpcData over a single client stream, then waits up
 * to one minute for the server to end the call.
 */
public class UploadNoteRunnable extends GrpcRunnable {
    private static final String TAG = "UploadNoteRunnable";

    private final SnapGrpcData mData;

    /**
     * mIsFinished is set once a response or an error arrives; mIsCompleted is set once the request
     * side has been half-closed.
     */
    private volatile boolean mIsFinished;
    private boolean mIsCompleted;

    private static final int REQUESTED = 0;
    private static final int COMPLETED = 1;
    private static final int CLOSED = -2;
    private static final int ERROR = -1;

    /**
     * mState is only written to the log; it does not steer the send loop.
     */
    private int mState = REQUESTED;
    private Throwable mFailed;

    public UploadNoteRunnable(@NonNull SnapGrpcData data, Contract contract) {
        super(contract);
        this.mData = data;
    }

    /**
     * Call gRpc and reply every 10 ms until the grpc is closed or response receives
     *
     * @param latch finished latch
     * @return false if the iteration has to be stopped
     */
    private boolean requestNoteUpload(StreamObserver<UploadRequest> requestObserver, String requestID, CountDownLatch latch) throws InterruptedException {
        // A response or error has ended the call. The latch is released here as well. A second
        // countDown on a latch of one has no effect.
        if (mIsFinished) {
            latch.countDown();
            return false;
        }
        if (isClosing()) {
            ExceptionLogger.log("streaming, finish. handler is closing : ", requestID, TAG);
            mState = CLOSED;
            latch.countDown();
            return false;
        }

        // After the half-close, leave the loop; the timed wait on the latch then ends the call.
        if (mIsCompleted) {
            return false;
        }
        // While the queue is empty, wait 10 ms and poll again for a response, closing or error.
        if (mData.isUploadRequestQueueEmpty()) {
            Thread.sleep(INFINITE_LOOP_SLEEP_DELAY);
            return true;
        }

        // The result stays UNKNOWN until a response overwrites it with the server's code.
        setResultCode(Status.Code.UNKNOWN.value());
        mData.setResultCode(getResultCode());
        requestObserver.onNext(mData.takeUploadRequest());

        // Half-close right after the last queued request. Requests queued later are not sent on
        // this stream.
        if (mData.isUploadRequestQueueEmpty()) {
            requestObserver.onCompleted();
            mIsCompleted = true;
        }
        return true;

    }


    private int streaming() {
        // Count 1. It is released by the send loop, onNext, onError or onCompleted.
        final CountDownLatch finishLatch = new CountDownLatch(1);

        CoeditLogger.d(TAG, "[CS5] streaming(), request");

        mIsFinished = false;
        mIsCompleted = false;
        String requestID = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
        // Send multiple onNext() to connection.
        StreamObserver<UploadRequest> requestObserver = getRequestObserver(requestID, finishLatch);

        final long startTimeMillis = System.currentTimeMillis();
        SepVersionLogger.log("FenriRaUploadNoteRequest request id : ", requestID, TAG);
        boolean iteration = true;
        while (iteration) {
            try {
                iteration = requestNoteUpload(requestObserver, requestID, finishLatch);
            } catch (Exception e) {
                CoeditLogger.e(TAG, "[CS5-2] streaming(), requestObserver.onNext() error : " + e.getMessage());
                requestObserver.onError(e);
                break;
            }
        }

        try {
            // Waits up to one minute, polling every 10 ms so that a closing handler also ends the
            // wait. A timeout and an interruption both return UNAVAILABLE without rethrowing mFailed.
            final long deadlineMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1L);
            while (!finishLatch.await(INFINITE_LOOP_SLEEP_DELAY, TimeUnit.MILLISECONDS)) {
                if (isClosing()) {
                    ExceptionLogger.log("streaming, finish. handler is closing : ", requestID, TAG);
                    mState = CLOSED;
                    break;
                }
                if (deadlineMillis < System.currentTimeMillis()) {
                    throw new RuntimeException("Could not finish rpc within 1 minute, the server is likely down");
                }
            }
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("[CS5-2] streaming(), finishLatch.await() error : "), TAG);
            return Status.Code.UNAVAILABLE.value();
        }

        final long endTimeMillis = System.currentTimeMillis();

        CoeditLogger.i(TAG, "streaming, requestID: " + requestID + ", state : " + mState + ", duration: " + (endTimeMillis - startTimeMillis));
        // A stream error is rethrown here and logged by run(). Otherwise the server's code, or
        // UNKNOWN, is returned.
        if (mFailed != null) {
            throw new RuntimeException(mFailed);
        }

        return getResultCode();
    }

    /**
     * Uploads the queued requests over one stream unless nothing is pending.
     */
    @Override
    public void run() {
        // Resets the result code to UNKNOWN before this upload.
        super.run();

        // With nothing to send, no stream is opened and the result stays UNKNOWN.
        if (mIsCompleted || mData.isUploadRequestQueueEmpty()) {
            return;
        }
        try {
            final int contentsResult = streaming();
            CoeditLogger.d(TAG, "run, result : " + contentsResult);
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("[CS5-2] failed to upload note. "), TAG);
        }
    }

    private StreamObserver<UploadRequest> getRequestObserver(String requestID, CountDownLatch latch) {
        StreamObserver<UploadResponse> responseObserver = new StreamObserver<UploadResponse>() {
            @Override
            public void onNext(UploadResponse response) {
                printResponse(response);
                setResultCode(response.getResponseResult().getCode());
                mData.setResultCode(getResultCode());
                mData.setResourceId(response.getWorkspaceId());
                // Stops the send loop on its next pass and releases the latch.
                mIsFinished = true;
                latch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                CoeditLogger.e(TAG, "[CS5-2] responseObserver, onError1 : " + (t == null ? "null" : t.getMessage()));
                OtDetectionLogger.printCancellationCause(UploadNoteRunnable.this);
                mState = ERROR;
                mData.setResultCode(getResultCode());
                mFailed = t;

                // Releases the latch only if no response came first, so an error after a response
                // only records mFailed.
                if (!mIsFinished) {
                    latch.countDown();
                    mIsFinished = true;
                }
            }

            @Override
            public void onCompleted() {
                CoeditLogger.d(TAG, "[CS5-1] responseObserver, onCompleted");
                mState = COMPLETED;

                latch.countDown();
            }
        };

        return mData.asyncUploadNote(requestID, responseObserver);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private void printResponse(UploadResponse response) {
        StringBuilder sb = new StringBuilder();
        sb.append("Response# workspaceId: [").append(response.getWorkspaceId()).append("]");
        if (response.hasResponseResult()) {
            sb.append(", ").append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }

        CoeditLogger.i(getTag(), sb.toString());
    }
}
