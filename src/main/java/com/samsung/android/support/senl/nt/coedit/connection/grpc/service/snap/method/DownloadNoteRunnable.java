/*
 * Downloads one snap note as a server stream and loads the result into SnapGrpcData. Each attempt
 * in downloadNote opens the stream, appends every Binary chunk to a byte buffer and takes the
 * result code from the response result. On completion DownSyncUtil parses the buffer, and its
 * callbacks store strokes, the download URL map and the XML in mData. The calling thread polls
 * until the stream ends, then releases the buffer and calls checkRetryDownloadNote. That method
 * sleeps and calls downloadNote again, so retries recurse until an attempt succeeds, is
 * interrupted or passes the retry limit.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.ByteArrayInOutStream;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.ByteUtils;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.control.util.DownSyncUtil;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import fenriRaMessage.DownloadResponse;

public class DownloadNoteRunnable extends GrpcRunnable {
    private static final String TAG = "NT/DownloadNoteRunnable";

    /**
     * Retries stop once the retry count exceeds this. Starting from a count of 0, failures retry
     * at counts 0 through 5, giving one first attempt plus six retries.
     */
    private static final int MAX_DOWNLOAD_RETRY_COUNT = 5;

    private static final int DELAYS_FOR_RETRY_TIME_MILLIS = 2000;

    /**
     * Response results carry HTTP-style codes, and only 200 counts as success.
     */
    private static final int HTTP_RESULT_CODE_OK = 200;

    private final SnapGrpcData mData;

    public DownloadNoteRunnable(@NonNull SnapGrpcData data, Contract contract) {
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

        long start = System.currentTimeMillis();
        CoeditLogger.i(TAG, "run, start");

        downloadNote();

        long duration = System.currentTimeMillis() - start;
        CoeditLogger.i(TAG, "streaming, end, "
                + "duration: " + duration
                + ", try Count: " + getRetryCount()
        );
    }

    private void checkRetryDownloadNote() {
        // There is nothing to retry when the attempt ended OK.
        if (getResultCode() == Status.Code.OK.value()) {
            return;
        }

        if (isInterrupt()) {
            CoeditLogger.w(TAG, "checkRetryDownloadNote, invalid result, but retry ignore, already interrupted");
            return;
        }

        if (MAX_DOWNLOAD_RETRY_COUNT < getRetryCount()) {
            return;
        }

        CoeditLogger.d(TAG, "checkRetryDownloadNote, retry DownloadNote");
        try {
            // 바로 재시도하지 않도록...
            Thread.sleep(DELAYS_FOR_RETRY_TIME_MILLIS);
        } catch(InterruptedException ie) {
            // An interrupted wait is only logged, and the retry below still runs.
            CoeditLogger.w(TAG, "checkRetryDownloadNote, InterruptedException: " + ie.getMessage());
        }

        increaseRetryCount();
        downloadNote();
    }

    private void downloadNote() {
        ByteArrayInOutStream baos = new ByteArrayInOutStream();
        try {
            final CountDownLatch finishLatch = new CountDownLatch(1);

            // Cleared so that an XML from an earlier attempt is not read when this attempt yields
            // none.
            mData.setDownloadXmlData(null);
            // 0 is the value of Status.Code.OK, so an attempt counts as OK unless an error, an
            // interrupt or a non-200 result changes it.
            setResultCode(0);
            StreamObserver<DownloadResponse> responseObserver = new StreamObserver<DownloadResponse>() {
                @Override
                public void onNext(DownloadResponse downloadResponse) {
                    // On interrupt the observer's own onError is called, which marks the attempt
                    // UNAVAILABLE and releases the waiting thread.
                    if (isInterrupt()) {
                        setResultCode(Status.Code.UNAVAILABLE.value());
                        onError(new InterruptedException(
                                "NT/DownloadNoteRunnable"+ " onNext interrupted, download note ignored"));
                        return;
                    }

                    printResponse(downloadResponse);

                    // Only readSize bytes of each chunk are appended, in arrival order.
                    if (downloadResponse.hasBinary()) {
                        baos.write(
                                downloadResponse.getBinary().getChunk().toByteArray(),
                                0,
                                downloadResponse.getBinary().getReadSize()
                        );
                    }

                    if (downloadResponse.hasResponseResult()) {
                        int code = downloadResponse.getResponseResult().getCode();
                        if (code == HTTP_RESULT_CODE_OK) {
                            setResultCode(Status.Code.OK.value()); // pick it ok (rather than http... 200)
                        } else {
                            // onError below then sets UNAVAILABLE, so that is the code copied to
                            // mData; a 404 result, for example, ends as UNAVAILABLE.
                            setResultCode(Status.Code.NOT_FOUND.value());
                            onError(new Throwable(Status.Code.NOT_FOUND.name()));
                        }

                        mData.setResultCode(getResultCode());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    CoeditLogger.e(TAG, "FenriRaDownloadResponse, onError: "
                            + (throwable == null ? "null" : throwable.getMessage())
                    );

                    OtDetectionLogger.printCancellationCause(DownloadNoteRunnable.this);

                    setResultCode(Status.Code.UNAVAILABLE.value());
                    finishLatch.countDown();
                }

                @Override
                public void onCompleted() {
                    CoeditLogger.d(TAG, "FenriRaDownloadResponse, onCompleted");
                    // Parsing runs before the latch is released, so when the wait loop ends
                    // through the latch, the buffer has not yet been released.
                    requestDownSync(baos);

                    finishLatch.countDown();
                }
            };

            // Each attempt, retries included, gets a new request id.
            String requestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
            printRequest(requestId);
            mData.asyncDownloadNote(requestId, responseObserver);

            // Polls every 10 ms until the latch reaches zero or mData reports finished. An
            // interrupt marks the attempt UNAVAILABLE and throws, and the catch below logs it and
            // shows a toast.
            while (!mData.isFinished() && 0 < finishLatch.getCount()) {
                if (!isInterrupt()) {
                    Thread.sleep(10);
                    continue;
                }

                setResultCode(Status.Code.UNAVAILABLE.value());
                throw new InterruptedException(
                        TAG + " pending interrupted, download note ignored");
            }
        } catch (Exception e) {
            CoeditLogger.e(TAG, "[CS7-2] Failed to download note. " + e.getMessage());
            showToast("download note error. " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the buffer is released before any retry
            // allocates a new one.
            releaseByteArrayInOutStream(baos);
            checkRetryDownloadNote();
        }
    }

    private void printRequest(String requestId) {
        StringBuilder sb = new StringBuilder();
        sb.append("Request# RequestId: [").append(requestId).append("], uuid: [").append(mData.getNoteId()).append("]");

        CoeditLogger.i(getTag(), sb.toString());
    }

    /**
     * Logs only the parts the response carries: binary info, chunk size, and the result along with
     * the note and workspace ids.
     */
    private void printResponse(DownloadResponse downloadResponse) {
        StringBuilder sb = new StringBuilder("Response# ");
        if (downloadResponse.hasBinaryInfo()) {
            sb.append("{binaryInfo: name: [").append(downloadResponse.getBinaryInfo().getName()).
                    append("], type: [").append(downloadResponse.getBinaryInfo().getType()).
                    append("], length: [").append(downloadResponse.getBinaryInfo().getLength()).append("]} ");
        }
        if (downloadResponse.hasBinary()) {
            sb.append("{binary: size: [").append(downloadResponse.getBinary().getReadSize())
                    .append("], chunk: [").append(downloadResponse.getBinary().getChunk()).append("]}");
        }

        if (downloadResponse.hasResponseResult()) {
            sb.append(" uuid: [").append(mData.getNoteId()).append("] , ");
            sb.append("workspaceId: [").append(mData.getWorkspaceId()).append("] , ");
            sb.append(OtDetectionLogger.getResponseResultLog(downloadResponse.getResponseResult()));
        }

        CoeditLogger.i(getTag(), sb.toString());
    }

    /**
     * Release failures are logged and swallowed, so the finally block still reaches the retry
     * check.
     */
    private void releaseByteArrayInOutStream(ByteArrayInOutStream baos) {
        if (baos == null) {
            return;
        }

        try {
            ByteUtils.releaseByteArrayOutputStream(baos);
        } catch (Exception ignore) {
            SepVersionLogger.logExceptionMessage(ignore,
                    new StringBuilder("[CS7-2] releaseByteArrayInOutStream, Exception :"), TAG);
        }
    }

    /**
     * Skipped unless the result code is still OK, so the partial bytes of a failed stream are
     * never parsed.
     */
    private void requestDownSync(ByteArrayInOutStream baos) {
        if (baos == null) {
            return;
        }

        int resultCode = getResultCode();
        if (resultCode != Status.Code.OK.value()) {
            CoeditLogger.d(TAG, "requestDownSync, ignore, resultCode: " + resultCode);
            return;
        }

        Context context = BaseUtils.getApplicationContext();
        DownSyncUtil.requestDownSync(context, baos.getInputStream(), new DownSyncUtil.ResponseHandler() {
            @Override
            public void handleBinaryBody(String uri, byte[] stroke) {
                mData.putDownloadStrokeData(uri, stroke);
            }

            @Override
            public void handleDownloadUrlMap(Map<String, String> coeditDownloadUrlMap) {
                mData.handleDownloadUrlMap(coeditDownloadUrlMap);
            }

            @Override
            public void handleDownloadXmlData(String xmlData) {
                mData.setDownloadXmlData(xmlData);
            }
        });
    }
}
