/*
 * Sends at most one queued submit request per run through the shared coedit data object, then
 * records the response, its checkpoint and its result code there. A result string starts as the
 * success marker and is replaced by the exception message if any step throws. The finally block
 * tests that string against server response-code categories in a fixed order, so a message
 * matching several categories takes the first matching branch. Each branch reports an error
 * through onError, pauses for the network, reconnects or calls releaseLock on the data object.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import zalteVia.SubmitRequest;
import zalteVia.SubmitResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import io.grpc.Status;

import java.nio.charset.StandardCharsets;

public class SubmitRunnable extends GrpcRunnable {

    /**
     * Marker compared at the end of run to separate a finished submit, or an empty queue, from a
     * failure message.
     */
    private static final String SUCESS = "Success";

    private final CoeditGrpcData mData;
    private static final String TAG = "SubmitRunnable";

    public SubmitRunnable(@NonNull CoeditGrpcData data, Contract contract) {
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
        // Stays SUCESS unless the submit throws
        String result = SUCESS;
        try {
            // With an empty queue nothing is sent, the result stays the success marker, and the
            // finally block still calls releaseLock with it.
            if(mData.hasSubmitRequestQueue()) {
                SubmitRequest request = mData.takeSubmitRequest();
                // One request number, derived from the workspace id, is used for both the log line
                // and the call, so the two can be matched in logs.
                String requestNumber = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
                printRequest(requestNumber, request);
                SubmitResponse response = mData.submitRequest(requestNumber, request);
                printResponse(response);
                mData.putReceiveMsg(response);
                mData.setSubmitCheckPoint(response.getCheckpoint());
                // Takes the server's own result code; the catch block replaces it with the gRPC
                // UNAVAILABLE value if anything above throws.
                setResultCode(response.getResponseResult().getCode());
            }
        } catch (Exception e) {
            setResultCode(Status.Code.UNAVAILABLE.value());
            // The exception message becomes the string matched against the response-code
            // categories in the finally block.
            result = e.getMessage();
        } finally {
            CoeditLogger.d(TAG, result);
            // Copied into the shared data on every path and before any branch, so the code is
            // recorded even when onError is called.
            mData.setResultCode(getResultCode());
            if (CoeditServiceConstants.ServerResponseCode.isWorkspaceBlocked(result)) {
                onError("WORKSPACE_ERROR_BLOCK");
            } else if (CoeditServiceConstants.ServerResponseCode.isUnavailable(result)) {
                mData.setPausedByNetwork(result);
                mData.releaseLock(result);
            } else if (CoeditServiceConstants.ServerResponseCode.isRetryNeeded(result)) {
                mData.releaseLock(result);
            } else if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(result)) {
                mData.reconnect(result);
                mData.releaseLock(result);
            } else if (CoeditServiceConstants.ServerResponseCode.isUploadNeeded(result)) {
                onError("CONCURRENCY_ERROR_SUBMIT_UPLOAD_FAILED");
            } else if (SUCESS.equals(result)) {
                mData.releaseLock(result);
            } else {
                onError("CONCURRENCY_ERROR_SUBMIT_FAILED");
            }
        }
    }

    private void printRequest(String requestNumber, SubmitRequest request) {
        if(request == null) {
            return;
        }

        // The size is the UTF-8 byte length of the request's text form, not of its serialized wire
        // form.
        CoeditLogger.i(getTag(), "Request# " +
                "RequestId: [" + requestNumber  + "], "
                + "uuid: [" + mData.getNoteId() + "], "
                + "requestByte Size: " + request.toString().getBytes(StandardCharsets.UTF_8).length);

        CoeditLogger.i(getTag(), "Request# "
                + "clientCmd: [" + request.getClientCmd()  + "], "
                + "isValidate: [" + request.getIsValidate() + "], "
                +"workspaceVersion: [" + request.getWorkspaceVersion() + "]");

        OtDetectionLogger.printCheckPointOperationPair(this, "Request", request.getCheckpointCoeditopPair());
    }

    private void printResponse(SubmitResponse response) {
        StringBuilder sb = new StringBuilder();
        sb.append("Response# ")
            .append("uuid: [").append(mData.getNoteId())
            .append("], checkPoint: [").append(response.getCheckpoint()).append("]");

        if(response.hasResponseResult()) {
            sb.append(", ")
                .append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }

        CoeditLogger.i(getTag(), sb.toString());
    }
}
