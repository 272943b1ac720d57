/*
 * Fallback ManagerControllerContract that GrpcControllerContractImpl uses whenever no real manager
 * is attached, before setGrpcContract or after release. Every void method ignores its arguments
 * and does nothing, so server responses, note-op batches, stroke binaries and upload or download
 * requests that arrive while detached are dropped, not queued. Its boolean getters report the
 * session as closing and paused by the network, and it never grants a lock.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ManagerControllerContract;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public class DummyManagerController implements ManagerControllerContract {
    @Override
    public void applyStrokeBinary(String sid, byte[] binary) {

    }

    @Override
    public void downloadContentFile(String fileId, String sid) {

    }

    @Override
    public String getWorkspaceId() {
        return "";
    }

    @Override
    public void handleDownloadUrlMap(Map<String, String> resourceMap) {

    }

    @Override
    public void handleReceiveServerResponse(long serverRevision, long clientRevision, long ackId, long opId, long timestamp, boolean isSnapshot) {

    }

    @Override
    public void handleResetWorkspaceResponse(long newRevision) {

    }

    @Override
    public void handleWorkspaceBlock() {

    }

    @Override
    public boolean isClosing() {
        // Fixed true, so GrpcControllerContractImpl.isClosing reports closing whenever no manager
        // is attached; isConcurrencyPausedByNetwork below does the same for the paused state.
        return true;
    }

    @Override
    public boolean isConcurrencyPausedByNetwork() {
        return true;
    }

    @Override
    public void onError(String errorName) {

    }

    @Override
    public void onSnapError(String errorName) {

    }

    @Override
    public void putNotifyNoteOpsBuffer(long revision, List<NoteOp> noteOps, String sid) {

    }

    @Override
    public void releaseLock(String sid) {

    }

    @Override
    public void runResumeRunnable() {

    }

    @Override
    public void setAbnormalAckCheckPoint(long revision) {

    }

    @Override
    public boolean setLock(String sid) {
        // Never grants a lock, so GrpcControllerContractImpl.setLock returns false while detached;
        // releaseLock above has nothing to release.
        return false;
    }

    @Override
    public void setPausedByNetwork(String errorName) {

    }

    @Override
    public void updateSnapNoteLatestInfo(long revision, long createdAt, String sid) {

    }

    @Override
    public void uploadContentFile(NoteOpFileData noteOpFileData, String noteId, String jwt) {

    }

    @Override
    public void wakeConcurrencyPool() {

    }
}
