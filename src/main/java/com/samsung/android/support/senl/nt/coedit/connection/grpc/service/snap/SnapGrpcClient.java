/*
 * Routes snap-service requests, selected by an integer keyword, to handlers that all share one
 * SnapGrpcData. Start and stop act on the data directly. Upload-note, download-note and
 * latest-info runnables run on the caller's thread while the client lock is held, whereas the
 * object-upload-URL runnable is handed to a pool of five threads. release interrupts a running
 * download, shuts the pool down and releases the shared data.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.GetObjectUploadUrlRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method.DownloadNoteRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method.GetNoteLatestInfoRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method.UploadNoteRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SnapGrpcClient {
    private static final String TAG = "SnapGrpcClient";

    private final SnapGrpcData mSnapData;
    /**
     * Not final because release sets it to null after shutting it down.
     */
    private ExecutorService mMultiThreadPool;
    /**
     * Volatile because release reads it before taking the lock, while request holds the lock for
     * the whole download.
     */
    private volatile GrpcRunnable mDownloadNoteRunnable;

    private final GrpcRunnable.Contract mGrpcRunnableContract;

    public SnapGrpcClient(String editorId, String coeditToken, String language, String clientVersion,
                          String userId, String userName, String ownerId, String noteTitle,
                          SnapGrpcDataContract dataContract,
                          GrpcRunnable.Contract contract) {
        // Created as a scheduled pool but used only through execute.
        mMultiThreadPool = Executors.newScheduledThreadPool(5, new SenlThreadFactory("SnapGrpcClient_Multi"));
        mSnapData = new SnapGrpcData();
        mSnapData.initialize(editorId, coeditToken, language, clientVersion, userId, userName, ownerId, noteTitle, dataContract);
        mGrpcRunnableContract = contract;
    }

    /**
     * The field holds the runnable only while run() is executing, so release has something to
     * interrupt during that window.
     */
    private void requestDownloadNote(String message) {
        CoeditLogger.i(TAG, "requestDownloadNote(), message : " + message);
        mDownloadNoteRunnable = new DownloadNoteRunnable(mSnapData, mGrpcRunnableContract);
        mDownloadNoteRunnable.run();
        mDownloadNoteRunnable = null;
    }

    private void requestGetNoteLatestInfo(String message) {
        CoeditLogger.i(TAG, "requestGetNoteLatestInfo(), message : " + message);
        GrpcRunnable runnable = new GetNoteLatestInfoRunnable(mSnapData, mGrpcRunnableContract);
        runnable.run();
    }

    private void requestUploadNote(String message) {
        CoeditLogger.i(TAG, "requestUploadNote(), message : " + message);
        GrpcRunnable runnable = new UploadNoteRunnable(mSnapData, mGrpcRunnableContract);
        runnable.run();
    }

    private void requestStart(String message) {
        ExceptionLogger.logMessage("requestStart(), message : ", message, TAG);
        mSnapData.start("requestStart - " + TAG);
    }

    private void requestStop(String message) {
        ExceptionLogger.logMessage("requestStop(), message : ", message, TAG);
        mSnapData.stop("requestStop - SnapCoeditClient", message, false);
    }

    private void requestGetObjectUploadUrl(String message) {
        // Skips the request when the object uploader is invalid, logging it as a null stub.
        if (mSnapData.isInvalidObjectUploader()) {
            CoeditLogger.w(TAG, "requestGetObjectUploadUrl(), failed by null stub");
            return;
        }

        ExceptionLogger.logMessage("requestGetObjectUploadUrl(), message : ", message, TAG);

        GrpcRunnable runnable = new GetObjectUploadUrlRunnable(mSnapData, mGrpcRunnableContract);
        // Unlike the other handlers, this one returns without waiting, and the runnable finishes
        // on a pool thread.
        mMultiThreadPool.execute(runnable);
    }

    public SnapGrpcData getSnapData() {
        return mSnapData;
    }

    public void release() {
        // The interrupt happens outside the lock. Otherwise release would wait for request, which
        // holds the monitor until the download returns.
        GrpcRunnable downloadNoteRunnable = mDownloadNoteRunnable;
        if (downloadNoteRunnable != null) {
            downloadNoteRunnable.interrupt();
        }

        synchronized (this) {
            mDownloadNoteRunnable = null;

            if (mMultiThreadPool != null) {
                // shutdown stops new tasks, but tasks already queued still run.
                mMultiThreadPool.shutdown();
                mMultiThreadPool = null;
            }

            if (mSnapData != null) {
                mSnapData.release();
            }
        }
    }

    /**
     * Synchronized, so requests run one at a time, and a long upload or download delays every
     * later request and the locked part of release. Keywords outside 0, 4 and 101 to 104 are only
     * logged.
     */
    public synchronized void request(String message, int keyword) {
        switch (keyword) {
            case 0:
                requestStart(message);
                break;
            case 4:
                requestStop(message);
                break;
            case 101:
                requestGetObjectUploadUrl(message);
                break;
            case 102:
                requestUploadNote(message);
                break;
            case 103:
                requestDownloadNote(message);
                break;
            case 104:
                requestGetNoteLatestInfo(message);
                break;
            default:
                CoeditLogger.w(TAG, "request(), unexpected method: " + keyword +
                        ", message : " + message);
                break;
        }
    }
}
