/*
 * Forwards each ManagerControllerContract call, from stroke binaries and content file transfers to
 * server acknowledgements, locks and concurrency-pool control, to a delegate of the same
 * interface. The object is kept for the lifetime of GrpcControllerContractImpl, while the delegate
 * behind it is swapped by setGrpcContract and cleared by releaseGrpcContract. Arguments and
 * results pass through unchanged, so a delegate has to be attached before any forwarding method
 * runs.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ManagerControllerContract;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public class ManagerController implements ManagerControllerContract {
    /**
     * Delegate behind every forwarding call; null until setGrpcContract runs and null again after
     * releaseGrpcContract.
     */
    private ManagerControllerContract mManagerContract;

    @Override
    public void applyStrokeBinary(String sid, byte[] binary) {
        mManagerContract.applyStrokeBinary(sid, binary);
    }

    @Override
    public void downloadContentFile(String fileId, String sid) {
        mManagerContract.downloadContentFile(fileId, sid);
    }

    @Override
    public String getWorkspaceId() {
        return mManagerContract.getWorkspaceId();
    }

    @Override
    public void handleDownloadUrlMap(Map<String, String> resourceMap) {
        mManagerContract.handleDownloadUrlMap(resourceMap);
    }

    @Override
    public void handleReceiveServerResponse(long serverRevision, long clientRevision, long ackId, long opId, long timestamp, boolean isSnapshot) {
        // All six values are passed on in the same order, so the delegate's parameter order must
        // match this signature.
        mManagerContract.handleReceiveServerResponse(serverRevision, clientRevision, ackId, opId, timestamp, isSnapshot);
    }

    @Override
    public void handleResetWorkspaceResponse(long newRevision) {
        mManagerContract.handleResetWorkspaceResponse(newRevision);
    }

    @Override
    public void handleWorkspaceBlock() {
        mManagerContract.handleWorkspaceBlock();
    }

    @Override
    public boolean isClosing() {
        return mManagerContract.isClosing();
    }

    @Override
    public boolean isConcurrencyPausedByNetwork() {
        return mManagerContract.isConcurrencyPausedByNetwork();
    }

    @Override
    public void onError(String errorName) {
        mManagerContract.onError(errorName);
    }

    @Override
    public void onSnapError(String errorName) {
        mManagerContract.onSnapError(errorName);
    }

    @Override
    public void putNotifyNoteOpsBuffer(long revision, List<NoteOp> noteOps, String sid) {
        // The list goes on as the same reference, so the delegate sees any later changes the
        // caller makes to it.
        mManagerContract.putNotifyNoteOpsBuffer(revision, noteOps, sid);
    }

    /**
     * Called by GrpcControllerContractImpl.release only after its flag is cleared, so new lookups
     * no longer return this controller.
     */
    public void releaseGrpcContract() {
        mManagerContract = null;
    }

    @Override
    public void releaseLock(String sid) {
        mManagerContract.releaseLock(sid);
    }

    @Override
    public void runResumeRunnable() {
        mManagerContract.runResumeRunnable();
    }

    @Override
    public void setAbnormalAckCheckPoint(long revision) {
        mManagerContract.setAbnormalAckCheckPoint(revision);
    }

    /**
     * Replaces any earlier delegate; GrpcControllerContractImpl sets its flag only after this and
     * the other two delegates are in place.
     */
    public void setGrpcContract(ManagerControllerContract managerContract) {
        mManagerContract = managerContract;
    }

    @Override
    public boolean setLock(String sid) {
        // Returns the delegate's answer unchanged; any record of held locks is kept by the
        // delegate, not here.
        return mManagerContract.setLock(sid);
    }

    @Override
    public void setPausedByNetwork(String errorName) {
        mManagerContract.setPausedByNetwork(errorName);
    }

    @Override
    public void updateSnapNoteLatestInfo(long revision, long createdAt, String sid) {
        mManagerContract.updateSnapNoteLatestInfo(revision, createdAt, sid);
    }

    @Override
    public void uploadContentFile(NoteOpFileData noteOpFileData, String noteId, String jwt) {
        mManagerContract.uploadContentFile(noteOpFileData, noteId, jwt);
    }

    @Override
    public void wakeConcurrencyPool() {
        mManagerContract.wakeConcurrencyPool();
    }
}
