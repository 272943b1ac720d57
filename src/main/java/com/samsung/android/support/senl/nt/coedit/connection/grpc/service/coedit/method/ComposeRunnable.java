/*
 * Performs one blocking compose call. It takes the pending compose request from the shared
 * CoeditTransformData, sends it, logs the request and response, and stores the response back in
 * the data object. Each of the three paths in run (empty request, success and failure) ends by
 * releasing the lock.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import jalroTor.ComposeRequest;
import jalroTor.ComposeResponse;
import jalroTor.IdxCedOpsPair;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

public class ComposeRunnable extends GrpcRunnable {
    private static final String TAG = "ComposeRunnable";
    private final CoeditTransformData mData;

    public ComposeRunnable(@NonNull CoeditTransformData data, Contract contract) {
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
        if (mData.isComposeRequestEmpty()) {
            mData.releaseLock("ComposeRunnable, Warning request is empty");
            return;
        }

        // Created before the try so that the failure log can include it.
        String requestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
        try {
            ComposeRequest request = mData.takeComposeRequest();
            printRequest(requestId, request);

            // compose returns the response directly rather than through a stream observer, so the
            // response is stored and the lock released right after the call.
            ComposeResponse response = mData.compose(requestId, request);
            printResponse(response);

            mData.putComposeResponse(response);
            mData.releaseLock("ComposeRunnable, Success");
        } catch (Exception e) {
            CoeditLogger.e(TAG, "Failed to compose, requestId: [" + requestId + "]" + ", error: " + e.getMessage());
            mData.reconnect(getTag() + " error: " + e.getMessage());
            mData.releaseLock("ComposeRunnable, Error, " + e.getMessage());
        }
    }

    private void printRequest(String requestId, ComposeRequest request) {
        if (request == null) {
            CoeditLogger.e(TAG, "Request# invalid request, requestId: " + requestId);
            return;
        }

        CoeditLogger.i(TAG, "Request# requestId: " + requestId);
        CoeditLogger.i(TAG, "Request# pairsCount: " + request.getPairsCount());
        // Logs each pair in the request; an empty list logs only the count line.
        for (IdxCedOpsPair pair : request.getPairsList()) {
            OtDetectionLogger.printIdxCedOpsPair(this, "Request", pair);
        }
    }

    private void printResponse(ComposeResponse response) {
        if (response == null) {
            CoeditLogger.e(TAG, "Response# invalid request");
            return;
        }

        boolean hasPairs = response.hasPairs();
        CoeditLogger.i(TAG, "Response# hasPairs: " + hasPairs);
        // The response carries a single pair field, which is logged only when it is set.
        if (hasPairs) {
            IdxCedOpsPair pair = response.getPairs();
            OtDetectionLogger.printIdxCedOpsPair(this, "Response", pair);
        }
    }
}
