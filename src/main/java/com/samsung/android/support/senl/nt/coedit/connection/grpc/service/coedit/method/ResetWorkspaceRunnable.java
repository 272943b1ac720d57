/*
 * Asks the server to reset the workspace, retrying, and then records the outcome.
 * requestResetWorkspace loops while the retry count is below three. A returned response, or an
 * error whose message says no reset is needed, ends the loop as a success. Any other error
 * reconnects when the message calls for it, counts a retry and waits one second. A response is
 * logged, put into the data's received messages and supplies the result code, which is copied to
 * mData. Failure calls onError, while success stores the note's workspace version in the cache.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import androidx.annotation.NonNull;

import zalteVia.ResetWorkspaceResponse;

import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

/**
 * ResetWorkspace Runnable
 */
public class ResetWorkspaceRunnable extends GrpcRunnable {

    private static final String TAG = "ResetWorkspaceRunnable";

    private final CoeditGrpcData mData;


    public ResetWorkspaceRunnable(@NonNull CoeditGrpcData data, GrpcRunnable.Contract contract) {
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
        requestResetWorkspace();
    }

    /**
     * Requests a workspace reset, retrying on failure up to three times.
     */
    private void requestResetWorkspace() {
        boolean isSucceed = false;
        ResetWorkspaceResponse response = null;
        // The count lives in GrpcRunnable and is only raised here; starting from 0, at most three
        // requests are sent.
        while (getRetryCount() < 3) {
            try {
                String requestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());
                CoeditLogger.d(TAG, "run(), requestResetWorkspace, requestId: " + requestId);
                response = mData.requestResetWorkspace(requestId);
                // Setting the flag only after the call returns means a thrown exception never
                // counts as success.
                isSucceed = true;
                break;
            } catch (Exception e) {
                String message = e.getMessage();
                showToast("requestResetWorkspace error. " + message);
                CoeditLogger.e(TAG, "requestResetWorkspace, error: " + message);

                // a reset that is not needed counts as done
                if (CoeditServiceConstants.ServerResponseCode.isResetNotNeeded(message)) {
                    isSucceed = true;
                    break;
                }

                if (CoeditServiceConstants.ServerResponseCode.isConnectNeeded(message)) {
                    mData.reconnect(message);
                }
                // Counted after any reconnect, so a reconnecting attempt uses up one of the three
                // tries.
                increaseRetryCount();
                try {
                    // An interrupt is only logged; the loop goes on to the next attempt without
                    // waiting.
                    Thread.sleep(1000);
                } catch (InterruptedException ied) {
                    CoeditLogger.e(TAG, "requestResetWorkspace, finally handle response");
                }
            }
        }

        try {
            // response is null after the reset-not-needed path or after all three attempts failed,
            // and then no code is set here.
            if (null != response) {
                try {
                    printResponse(response);
                    mData.putReceiveMsg(response);
                    setResultCode(response.getResponseResult().getCode());
                } catch (InterruptedException ied) {
                    CoeditLogger.e(TAG, "requestResetWorkspace, finally handle response");
                }
            }
        } finally {
            // Copied even without a response, so mData gets whatever code this runnable already
            // holds.
            mData.setResultCode(getResultCode());
        }

        // Fails only when all three attempts threw and none of them reported that no reset was
        // needed.
        if (!isSucceed) {
            onError("RESET_WORKSPACE_DURATION");
        } else {
            // On the reset-not-needed path response is null, so the version falls back to
            // mData.getResponsedWorkspaceVersion.
            CoeditCacheUtils.setWorkspaceVersion(mData.getNoteId(), null != response ? response.getWorkspaceVersion() : mData.getResponsedWorkspaceVersion());
        }
    }

    private void printResponse(@NonNull ResetWorkspaceResponse response) {
        StringBuilder sb = new StringBuilder();
        sb.append("Response# workspaceId: [").append(response.getWorkspaceId());
        sb.append("], workspaceVersion: [").append(response.getWorkspaceVersion());
        sb.append("], latestSnapShotCheckPoint: [").append(response.getLatestSnapshotCheckpoint());
        sb.append("], isBlocked: [").append(response.getIsBlocked()).append("]");
        if (response.hasResponseResult()) {
            sb.append(", ").append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }
        CoeditLogger.i(
                getTag(),
                sb.toString()
        );
    }
}
