/*
 * Requests a signed upload URL for one queued content file and hands the file, object id and URL
 * back to mData for the upload. run clears the held file, then getObjectUploadUrl takes the next
 * file, builds the request from its hash, size and MIME type, and calls mData synchronously.
 * mFileData and mResponse are shared between an attempt and retryRunnable, so an interrupted call
 * is retried for the same file after a 5 s pause. Once the retry rule no longer holds, mData gets
 * an upload error of -1.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import milaRo.BinaryInfo;
import milaRo.ObjUploadUrlRequest;
import milaRo.ObjUploadUrlResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

public class GetObjectUploadUrlRunnable extends GrpcRunnable {
    private static final String TAG = "GetObjectUploadUrlRunnable";
    private final CoeditGrpcData mData;
    private NoteOpFileData mFileData = null;
    private ObjUploadUrlResponse mResponse = null;

    public GetObjectUploadUrlRunnable(@NonNull CoeditGrpcData data, Contract contract) {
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
        // Clearing the held file makes each run take a new queue entry instead of reusing one left
        // from earlier.
        mFileData = null;
        getObjectUploadUrl();
    }

    private void getObjectUploadUrl() {
        // An empty queue ends the run quietly, unless a file is already held for a retry.
        if (mFileData == null && !mData.isUploadContentFileDataExist()) {
            return;
        }

        try {
            // On a retry the held file is reused, so the same entry is requested again.
            if (mFileData == null) {
                mFileData = mData.takeUploadContentFileData();
            }
            ObjUploadUrlRequest request =  ObjUploadUrlRequest.newBuilder()
                    .setBinaryInfo(BinaryInfo.newBuilder()
                            .setHash(mFileData.getHash())
                            .setSize(mFileData.getBinarySize())
                            .setMimetype(mFileData.getMimeType())
                            .build())
                    .build();
            printRequest(request);

            // A blocking call; only InterruptedException is caught here, and it leads to a retry.
            mResponse = mData.getObjUploadUrl(request);

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "Failed to getObjectUploadUrl. " + e.getMessage());
            showToast("getObjectUploadUrl error. " + e.getMessage());
            retryRunnable();
            return;
        }

        // A null response uploads nothing and reports no error.
        if (mResponse != null) {
            printResponse(mResponse);
            mData.uploadContentFileData(mFileData, mResponse.getObjId(), mResponse.getUploadSignedUrl());
        }
    }

    private void printRequest(ObjUploadUrlRequest request) {
        CoeditLogger.i(getTag(), "Request# "
                + " hash: [" + request.getBinaryInfo().getHash() +
                "], mimeType: [" + request.getBinaryInfo().getMimetype() +
                "], size: [" + request.getBinaryInfo().getSize() + "]");
    }

    private void printResponse(ObjUploadUrlResponse response) {
        // The signed URL grants upload access, so only its presence is logged
        StringBuilder log = new StringBuilder("Response# ")
                .append("objectId: [").append(response.getObjId()).append("], ")
                .append("uploadSignedUrl: [").append(response.getUploadSignedUrl().isEmpty() ? "" : "***").append("]");

        if (response.hasResponseResult()) {
            log.append(", ").append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }
        CoeditLogger.i(getTag(), log.toString());
    }

    private void retryRunnable() {
        // Retries only while the count is below 5, a file is held and no response exists. For
        // example, at count 4 one more attempt runs at count 5; a further failure reports -1. Each
        // retry calls getObjectUploadUrl, which may call this again, so retries nest on the stack.
        if (5 > getRetryCount() && mFileData != null && mResponse == null) {
            increaseRetryCount();
            CoeditLogger.d(TAG, "Retry submit. " + getRetryCount() + "fileData :  " + mFileData);

            try {
                // An interrupted pause is logged and the retry still runs.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                CoeditLogger.e(TAG, "retryRunnable, e: " + e.getMessage());
            }
            // The retry requests a URL for the entry held in mFileData.
            getObjectUploadUrl();
        } else {
            mData.onContentFileUploadError(-1);
        }
    }
}
