/*
 * Sends at most one queued permission request and records a gRPC-style result code both on this
 * runnable and on CoeditGrpcData. A response is put into the data's received messages, and its own
 * response code becomes the result. An empty queue yields UNAVAILABLE. Exceptions are mapped by
 * their message to NOT_FOUND after a reconnect, DEADLINE_EXCEEDED, UNAVAILABLE or UNKNOWN.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import zalteVia.PermissionRequest;
import zalteVia.PermissionResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import io.grpc.Status;

/**
 * PermissionRequest Runnable
 */
public class PermissionRequestRunnable extends GrpcRunnable {

    private static final String TAG = "PermissionRequestRunnable";

    private final CoeditGrpcData mData;

    public PermissionRequestRunnable(@NonNull CoeditGrpcData data, GrpcRunnable.Contract contract) {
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

        PermissionResponse response = null;
        try {

            if (!mData.isPermissionRequestQueueEmpty()) {
                PermissionRequest request = mData.takePermissionRequest();
                String permissionRequestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
                CoeditLogger.d(TAG, "run(), permission request id : " + permissionRequestId);
                response = mData.requestPermission(permissionRequestId, request);
                mData.putReceiveMsg(response);
                setResultCode(response.getResponseResult().getCode());
                // A code of 0, the value of gRPC OK, is logged as success; any other code is
                // logged as failure.
                CoeditLogger.d(TAG, "permission response : " + ((0 == getResultCode()) ? "SUCCSS" : "FAIL"));
                // The return still passes through finally, so the server's code reaches mData.
                return;
            }
            // Reached only when nothing was queued.
            setResultCode(Status.Code.UNAVAILABLE.value());
        } catch (Exception e) {
            String errorMessage = e.getMessage();

            // Checks run in this order, so a message matching several categories gets the first
            // one.
            if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(errorMessage)) {
                mData.reconnect(errorMessage);
                setResultCode(Status.Code.NOT_FOUND.value());
            } else if (CoeditServiceConstants.ServerResponseCode.isDeadlineExceeded(errorMessage)) {
                setResultCode(Status.Code.DEADLINE_EXCEEDED.value());
            } else if (CoeditServiceConstants.ServerResponseCode.isUnavailable(errorMessage)) {
                setResultCode(Status.Code.UNAVAILABLE.value());
            } else {
                setResultCode(Status.Code.UNKNOWN.value());
            }

            // response is non-null here only if requestPermission returned and a later step threw.
            CoeditLogger.e(TAG, "Failed to requestPermission. " + errorMessage +
                    " " + ((response != null) ? response.getResponseResult().getCode() : null));
        } finally {
            // Runs on every path, including the early return, so mData always ends up with this
            // runnable's code.
            mData.setResultCode(getResultCode());
        }
    }
}
