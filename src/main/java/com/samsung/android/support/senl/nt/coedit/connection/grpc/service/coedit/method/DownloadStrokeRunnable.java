/*
 * Runs one stroke download per run. It takes a request from mData's queue, opens a streaming call,
 * and for each response stores the binary chunk under the request's object id before handing the
 * response itself to mData. run blocks its thread by polling every 10 ms until the stream
 * completes or fails, mData reports it is finished, or the task is interrupted. Failures are
 * logged and shown as a toast, not rethrown.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import milaRo.DownloadStrokeRequest;
import milaRo.DownloadStrokeResponse;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;

public class DownloadStrokeRunnable extends GrpcRunnable {
    private final static String TAG = "DownloadStrokeRunnable";
    private final CoeditGrpcData mData;

    public DownloadStrokeRunnable(@NonNull CoeditGrpcData data, Contract contract) {
        super(contract);
        mData = data;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @SuppressWarnings("checkstyle:FinalLocalVariable")
    @Override
    public void run() {
        super.run();
        // An empty queue returns without opening a call.
        if (mData.isDownloadStrokeRequestQueueEmpty()) {
            return;
        }

        // Counted down by either onCompleted or onError; the wait loop below watches its count.
        final CountDownLatch mFinishLatch = new CountDownLatch(1);
        try {
            DownloadStrokeRequest request = mData.takeDownloadStrokeRequest();
            mData.asyncDownloadStroke(request, new StreamObserver<DownloadStrokeResponse>() {
                @Override
                public void onNext(DownloadStrokeResponse response) {
                    // An interrupted task stops taking chunks by throwing out of the callback
                    // instead of storing them.
                    if (isInterrupt()) {
                        throw new RuntimeException("interrupted during download stroke");
                    }
                    // The object id comes from the request, since each chunk is filed under the
                    // object it was asked for.
                    readDownloadResponse(request.getObjId(), response);
                }

                @Override
                public void onCompleted() {
                    mFinishLatch.countDown();
                }

                @Override
                public void onError(Throwable t) {
                    // A null throwable is reported with the text "null".
                    String message = "null";
                    if (t != null) {
                        message = t.getMessage();
                    }
                    CoeditLogger.e(TAG, "DownloadStrokeResponse, onError: " + message);
                    showToast("DownloadStrokeResponse error: " + message);

                    OtDetectionLogger.printCancellationCause(DownloadStrokeRunnable.this);
                    mFinishLatch.countDown();
                }
            });

            long pollIntervalMillis = 10;
            // The loop exits on whichever comes first. If onCompleted fires, the count drops to 0
            // and run returns within about 10 ms; if mData reports finished, run returns even
            // while the stream is still open.
            while (mData.isFinished() == false && 0 < mFinishLatch.getCount() && isInterrupt() == false) {
                Thread.sleep(pollIntervalMillis);
            }
        } catch (Exception e) {
            CoeditLogger.e(TAG, "Failed to DownloadStroke. " + e.getMessage());
            showToast("DownloadStrokeResponse error: " + e.getMessage());
        }
    }


    private void printResponse(DownloadStrokeResponse response) {
        StringBuilder log = new StringBuilder("Response# ");
        if (response.hasBinary()) {
            log.append("size: [").append(response.getBinary().getReadSize()).append("]");
        }

        if (response.hasResponseResult()) {
            log.append(", ").append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }
        CoeditLogger.i(getTag(), log.toString());
    }

    /**
     * Records the result code only when the response has one. The chunk is stored before the
     * response is queued. Any failure is logged and swallowed, so later chunks are still read.
     */
    private void readDownloadResponse(String objId, DownloadStrokeResponse response) {
        if (response.hasResponseResult()) {
            setResultCode(response.getResponseResult().getCode());
        }
        printResponse(response);

        try {
            if (response.hasBinary()) {
                mData.putDownloadStrokeData(objId, response.getBinary().getChunk().toByteArray());
            }
            mData.putReceiveMsg(response);
        } catch (Exception e) {
            SepVersionLogger.appendMessageAndLog(e,
                    new StringBuilder("readDownloadResponse, Failed to DownloadStrokeResponse. "), TAG);
        }
    }
}
