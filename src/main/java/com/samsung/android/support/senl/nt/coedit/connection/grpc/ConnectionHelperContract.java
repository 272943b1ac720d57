/*
 * Declares the callbacks that the gRPC connection layer expects from its host. They cover applying
 * downloaded stroke binaries, downloading and uploading content files, and handling server
 * responses with their checkpoints. They also cover workspace reset and block events, snap errors,
 * named locks, and pausing or waking work when the network changes.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public interface ConnectionHelperContract {

    void applyStrokeBinary(final String fileId, final String fileName, final byte[] data);

    void downloadContentFile(final String url, final String fileId);

    String getUuid();

    String getWorkspaceId();

    void handleDownloadUrlMap(final Map<String, String> downloadUrlList);

    void handleReceiveDeviceList(String deviceList);

    /**
     * Receives every checkpoint value of one server response in a single call, together with a
     * flag that marks an empty notify response.
     */
    void handleReceiveServerResponse(long checkPoint, long submitCheckPoint, long notifyCheckPoint,
                                     long workspaceVersion, long lastCheckPoint, boolean isEmptyNotifyResponse);

    void handleResetWorkspaceResponse(final long workspaceVersion);

    void handleWorkspaceBlock();

    boolean isConcurrencyPausedByNetwork();

    void onContentFileUploadError(final int errorCode);

    void onEditorUpdate(final String requestType, final String workspaceUuid);

    void onSnapError(final String errorMessage);

    void putNotifyNoteOpsBuffer(long notifyCheckPoint, List<NoteOp> notifyNoteOps, final String requestType);

    void reconnect(String message);

    void releaseLock(final String tag);

    void saveDownloadStrokeData(final String key, final String data);

    void setAbnormalAckCheckPoint(long abnormalAckCheckPoint);

    /**
     * Returns a boolean, unlike the other calls. releaseLock takes the same tag string to undo a
     * lock.
     */
    boolean setLock(final String tag);

    void setPausedByNetwork(String requester);

    void updateSnapNoteLatestInfo(long version, long checkPoint, String eTag);

    void uploadContentFile(final NoteOpFileData fileData, final String serverUrl, final String httpUrl);

    void wakeConcurrencyPool();
}
