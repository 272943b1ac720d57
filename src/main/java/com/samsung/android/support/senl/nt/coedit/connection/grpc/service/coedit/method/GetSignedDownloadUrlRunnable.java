/*
 * Fills in a signed download URL for one waiting content-file object and hands the object back to
 * the shared CoeditGrpcData. run takes one ObjectInfo from the data holder. If it already carries
 * a URL, it is passed straight to downloadContentFileObjectInfos. Otherwise a
 * SignedDownloadUrlRequest built from its object id goes through mData.getSignedDownloadUrl, and
 * the reply's URL, hash and mimetype are copied into a rebuilt ObjectInfo first. Any exception is
 * logged and shown as a toast.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import zalteVia.BinaryInfo;
import zalteVia.ObjectInfo;

import milaRo.SignedDownloadUrlRequest;
import milaRo.SignedDownloadUrlResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

public class GetSignedDownloadUrlRunnable extends GrpcRunnable {
    private static final String TAG = "GetSignedDownloadUrlRunnable";

    private final CoeditGrpcData mData;

    public GetSignedDownloadUrlRunnable(@NonNull CoeditGrpcData data, Contract contract) {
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

        // When no object info is waiting, run returns before any request is built.
        if (!mData.isDownloadContentFileObjectInfoExist()) {
            return;
        }

        try {
            // The take happens inside the try, so a failure here or in any later step lands in the
            // catch below.
            ObjectInfo objectInfo = mData.takeDownloadContentFileObjectInfo();
            String objectId = objectInfo.getObjId();
            String downloadSignedUrl = objectInfo.getDownloadSignedUrl();
            CoeditLogger.i(getTag(), "run# objectId: [" + objectId + "], downloadSignedUrl: [" + CoeditLogger.getEncode(downloadSignedUrl) + "]");
            // TextUtils.isEmpty treats both null and "" as a missing URL; a non-empty URL skips
            // the server call entirely.
            if (TextUtils.isEmpty(downloadSignedUrl)) {
                SignedDownloadUrlRequest request = SignedDownloadUrlRequest.newBuilder()
                        .setObjId(objectId)
                        .build();
                printRequest(request);
                SignedDownloadUrlResponse response = mData.getSignedDownloadUrl(request);
                printResponse(response);

                // newBuilder(objectInfo) keeps every other field of the taken object and
                // overwrites only the URL and binary info; the new BinaryInfo holds just the hash
                // and mimetype from the response.
                objectInfo = ObjectInfo.newBuilder(objectInfo)
                        .setDownloadSignedUrl(response.getDownloadSignedUrl())
                        .setBinaryInfo(BinaryInfo.newBuilder()
                                .setHash(response.getBinaryInfo().getHash())
                                .setMimetype(response.getBinaryInfo().getMimetype())
                                .build())
                        .build();
            }

            mData.downloadContentFileObjectInfos(objectInfo);
        } catch (Exception e) {
            CoeditLogger.e(TAG, "Failed to getSignedDownloadUrl. " + e.getMessage());
            showToast("getSignedDownloadUrl error. " + e.getMessage());
        }
    }

    private void printRequest(SignedDownloadUrlRequest request) {
        CoeditLogger.i(getTag(), "Request# objectId: [" + request.getObjId() + "]");
    }

    private void printResponse(SignedDownloadUrlResponse response) {
        StringBuilder sb = new StringBuilder();
        sb.append("Response# signedDownloadUrl: [");
        // The URL is passed through CoeditLogger.getEncode before logging, as in run.
        sb.append(CoeditLogger.getEncode(response.getDownloadSignedUrl()));
        sb.append("]");
        // The result part is appended only when the response carries one.
        if (response.hasResponseResult()) {
            sb.append(", ");
            sb.append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }
        CoeditLogger.i(
                getTag(),
                sb.toString()
        );
    }
}
