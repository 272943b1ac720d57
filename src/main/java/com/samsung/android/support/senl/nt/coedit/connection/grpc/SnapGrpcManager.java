/*
 * Wraps a single snap gRPC client, which exists between createChannel and release. Each method
 * forwards to the client or its snap data object, and all but createChannel check for a missing
 * client first and then return a fallback: an empty array, set or string, false, or no action.
 * Unlike the coedit manager, createChannel here sends no request, so nothing reaches the server
 * until requestSnap or an upload call runs.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.SnapGrpcClient;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Status;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapGrpcManager {

    private static final String TAG = "SnapGrpcManager";

    private SnapGrpcClient mSnapClient;

    public void createChannel(final String host, final String groupId, final String accountId, final String credentialId,
                              final String token, final String deviceId, final String workspaceId,
                              final GrpcRunnable.Contract contract, final SnapGrpcDataContract snapGrpcDataContract) {
        // Only constructs the client on port "443". Calling this again replaces the field with a
        // new client.
        mSnapClient = new SnapGrpcClient(host, "443", groupId, accountId, credentialId,
                token, deviceId, workspaceId, snapGrpcDataContract, contract);
    }

    public byte[] getSnapDataDownloadStroke(final String userRequestId) {
        if (mSnapClient == null) {
            // Returns a new zero-length array when no channel exists, not null.
            return new byte[0];
        }
        return mSnapClient.getSnapData().getDownloadStroke(userRequestId);
    }

    public Set<String> getSnapDataDownloadStrokeMapKeySet() {
        if (null == mSnapClient) {
            return new HashSet<>();
        }
        return mSnapClient.getSnapData().getDownloadStrokeMapKeySet();
    }

    public String getSnapDataDownloadXmlData() {
        if (null == mSnapClient) {
            return "";
        }
        return mSnapClient.getSnapData().getDownloadXmlData();
    }

    public String getSnapDataResourceId() {
        if (mSnapClient == null) {
            return "";
        }
        return mSnapClient.getSnapData().getResourceId();
    }

    public boolean isChannelConnected() {
        return mSnapClient != null;
    }

    public boolean isSnapDataResultOk() {
        // Reports false when no channel exists, so a missing client never looks like success.
        if (null == mSnapClient) {
            return false;
        }
        return mSnapClient.getSnapData().getResultCode() == Status.Code.OK.value();
    }

    public void putSnapDataUploadStrokeRequest(final String resourceId, final String workspaceId, final byte[] strokeData,
                                               final long strokeCreatedTime) throws InterruptedException {
        // Like putUploadNoteRequest below, this silently does nothing without a client.
        if (mSnapClient == null) {
            return;
        }
        mSnapClient.getSnapData().putUploadStrokeRequest(resourceId, workspaceId, strokeData, strokeCreatedTime);
    }

    public void putUploadNoteRequest(String resourceId, String workspaceId, int version) throws IOException, InterruptedException {
        if (mSnapClient == null) {
            return;
        }
        mSnapClient.getSnapData().putUploadNoteRequest(resourceId, workspaceId, version);
    }

    public void release() {
        if (null != mSnapClient) {
            mSnapClient.release();
            // Nulling the field sends later calls to their fallbacks and makes isChannelConnected
            // false.
            mSnapClient = null;
        }
    }

    public void removeUndownloadedObjectInfo(final String httpUrl, final boolean isFailed) {
        if (mSnapClient == null) {
            return;
        }
        mSnapClient.getSnapData().removeUndownloadedObjectInfo(httpUrl, isFailed);
    }

    public boolean removeUnuploadedContentFileData(final String binaryId) {
        if (mSnapClient == null) {
            return false;
        }
        return mSnapClient.getSnapData().removeUnuploadedContentFileData(binaryId);
    }

    public void requestSnap(String message, int method) {
        if (mSnapClient == null) {
            // Logs the skipped message and method code when no client exists.
            CoeditLogger.w(TAG, "requestSnap, skip, SnapClient is invalid, message : "
                    + message + ", method : " + method);
            return;
        }
        mSnapClient.request(message, method);
    }

    public boolean snapDataRequestUploadFileData(final List<NoteOpFileData> fileDataList) {
        // An empty list returns false and sends nothing.
        if (fileDataList.isEmpty()) {
            return false;
        }
        // Each file is queued and then followed by its own request with method code 101, tagged
        // with the file id. Two files with a live client give two requests and a result of true.
        // Without a client nothing is queued, each request is only logged, and the result is
        // false.
        for (NoteOpFileData fileData : fileDataList) {
            snapDataRequestUploadObjects(fileData);
            String message = "GetObjectUploadUrl for Snap: " + fileData.getId();
            requestSnap(message, 101);
        }
        return isChannelConnected();
    }

    public void snapDataRequestUploadObjects(NoteOpFileData fileData) {
        if (null == mSnapClient) {
            return;
        }
        // Only queues the file data and sends no request; snapDataRequestUploadFileData sends the
        // request after it.
        mSnapClient.getSnapData().addUploadContentFileData(fileData);
    }
}
