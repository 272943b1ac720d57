/*
 * Declares the operations a manager-side controller offers: applying stroke binaries, uploading
 * and downloading content files, querying workspace and closing state, pausing and resuming
 * concurrency, taking and releasing locks per uuid, and reporting errors. It also receives server
 * results, including note-op notifications with their start revision, download URL maps, workspace
 * resets and blocks, and snap revision updates.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public interface ManagerControllerContract {
    void applyStrokeBinary(String noteUuid, byte[] binary);

    void downloadContentFile(String workspaceId, String fileId);

    String getWorkspaceId();

    boolean isClosing();

    void runResumeRunnable();

    boolean isConcurrencyPausedByNetwork();

    void setPausedByNetwork(String requestingId);

    void onError(String reason);

    void onSnapError(String reason);

    void putNotifyNoteOpsBuffer(long startRevision, List<NoteOp> opList, String noteUuid);

    void handleDownloadUrlMap(Map<String, String> urlMap);

    /**
     * Receives a session id and request id, a start and end revision, a timestamp, and a flag
     * marking the last action.
     */
    void handleReceiveServerResponse(long sessionId, long requestId, long startRevision,
        long endRevision, long timestamp, boolean isLastAction);

    void handleResetWorkspaceResponse(long workspaceRevision);

    void handleWorkspaceBlock();

    void releaseLock(String uuid);

    boolean setLock(String uuid);

    void setAbnormalAckCheckPoint(long endRevision);

    void updateSnapNoteLatestInfo(
        long workspaceRevision, long contentRevision, String noteUuid);

    void uploadContentFile(NoteOpFileData data, String workspaceId, String fileId);

    void wakeConcurrencyPool();
}
