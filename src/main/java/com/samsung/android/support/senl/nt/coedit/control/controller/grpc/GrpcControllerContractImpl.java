/*
 * Routes each co-edit callback, in three groups (connection, view and manager), to either a
 * forwarding controller or a no-op fallback. One forwarding controller and one fallback per group
 * are built up front and never replaced; only the flag mImplementation decides which of each pair
 * getConnection, getViewer and getManager return. setGrpcContract attaches the three external
 * contracts and then sets the flag, and release clears the flag and then detaches them, so calls
 * made before attachment or after release reach the fallbacks. Every other method looks up its
 * group through one of those getters and delegates to it.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc;

import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ConnectionControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ManagerControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ViewControllerContract;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public class GrpcControllerContractImpl {
    /**
     * Fallback and forwarding controller for each group, built once in the constructor; attaching
     * new contracts changes what the forwarding controllers point to, not these references.
     */
    private final DummyConnectionController mDummyConnectionController;
    private final ConnectionController mConnectionController;
    private final DummyViewController mDummyViewController;
    private final ViewController mViewController;
    private final DummyManagerController mDummyManagerController;
    private final ManagerController mManagerController;

    /**
     * Written only under this object's monitor, by setGrpcContract and release; true from
     * setGrpcContract until the next release.
     */
    private boolean mImplementation = false;

    /**
     * All six controllers exist from construction, so each getter returns a non-null object even
     * before any contract is attached.
     */
    public GrpcControllerContractImpl() {
        mDummyConnectionController = new DummyConnectionController();
        mConnectionController = new ConnectionController();
        mDummyViewController = new DummyViewController();
        mViewController = new ViewController();
        mDummyManagerController = new DummyManagerController();
        mManagerController = new ManagerController();
    }

    public void applyStrokeBinary(String sid, byte[] binary) {
        getManager().applyStrokeBinary(sid, binary);
    }

    public void downloadContentFile(String fileId, String sid) {
        getManager().downloadContentFile(fileId, sid);
    }

    /**
     * Chooses the controller under the lock and returns it, so the call that follows runs outside
     * the lock and does not hold up setGrpcContract or release; getViewer and getManager use the
     * same pattern.
     */
    public ConnectionControllerContract getConnection() {
        ConnectionControllerContract result;
        synchronized (this) {
            if (mImplementation) {
                result = mConnectionController;
            } else {
                result = mDummyConnectionController;
            }
        }
        return result;
    }

    /**
     * The result comes from the attached contract, or from the fallback's fixed error result while
     * detached.
     */
    public ConnectionControllerContract.JwtResultItem getJWT(final String authCode, final String jwt, final String coeditInfoJson, final String serverUrl) {
        return getConnection().getJWT(authCode, jwt, coeditInfoJson, serverUrl);
    }

    public int getJwtMode(final String authCode) {
        return getConnection().getJwtMode(authCode);
    }

    public ManagerControllerContract getManager() {
        ManagerControllerContract result;
        synchronized (this) {
            if (mImplementation) {
                result = mManagerController;
            } else {
                result = mDummyManagerController;
            }
        }
        return result;
    }

    public String getUuid() {
        return getConnection().getUuid();
    }

    public ViewControllerContract getViewer() {
        ViewControllerContract result;
        synchronized (this) {
            if (mImplementation) {
                result = mViewController;
            } else {
                result = mDummyViewController;
            }
        }
        return result;
    }

    public String getWorkspaceId() {
        return getManager().getWorkspaceId();
    }

    public void handleDeviceListChange(String sid) {
        getViewer().handleDeviceListChange(sid);
    }

    public void handleDownloadUrlMap(Map<String, String> resourceMap) {
        getManager().handleDownloadUrlMap(resourceMap);
    }

    public void handleReceiveServerResponse(long serverRevision, long clientRevision, long ackId, long opId, long timestamp, boolean isSnapshot) {
        getManager().handleReceiveServerResponse(serverRevision, clientRevision, ackId, opId, timestamp, isSnapshot);
    }

    public void handleResetWorkspaceResponse(long newRevision) {
        getManager().handleResetWorkspaceResponse(newRevision);
    }

    public void handleWorkspaceBlock() {
        getManager().handleWorkspaceBlock();
    }

    public boolean isAlreadySnapReleased() {
        return getConnection().isAlreadySnapReleased();
    }

    public boolean isClosing() {
        return getManager().isClosing();
    }

    public boolean isConcurrencyPausedByNetwork() {
        return getManager().isConcurrencyPausedByNetwork();
    }

    public boolean isImplementation() {
        return mImplementation;
    }

    public void onContentFileUploadError(final int responseCode) {
        getConnection().onContentFileUploadError(responseCode);
    }

    public void onEditorUpdate(String sid, String currentDeviceId) {
        getViewer().onEditorUpdate(sid, currentDeviceId);
    }

    public void onError(String errorName) {
        getManager().onError(errorName);
    }

    public void onSnapError(String errorName) {
        getManager().onSnapError(errorName);
    }

    /**
     * The int that ConnectionControllerContract.pauseConcurrency returns is dropped here;
     * resumeConcurrency does the same.
     */
    public void pauseConcurrency(String noteId) {
        getConnection().pauseConcurrency(noteId);
    }

    public void putNotifyNoteOpsBuffer(long revision, List<NoteOp> noteOps, String sid) {
        getManager().putNotifyNoteOpsBuffer(revision, noteOps, sid);
    }

    public void reconnect(final String errorName) {
        getConnection().reconnect(errorName);
    }

    /**
     * Switches callers back to the dummies, then clears all three delegates. setGrpcContract can
     * attach new contracts afterwards.
     */
    public synchronized void release() {
        // Clearing the flag inside the lock the getters also take means that once release returns,
        // new lookups get the fallbacks instead of a forwarding controller whose delegate is being
        // set to null.
        mImplementation = false;
        mConnectionController.releaseGrpcContract();
        mViewController.releaseGrpcContract();
        mManagerController.releaseGrpcContract();
    }

    public void releaseLock(String sid) {
        getManager().releaseLock(sid);
    }

    public void resumeConcurrency(String noteId) {
        getConnection().resumeConcurrency(noteId);
    }

    public void runResumeRunnable() {
        getManager().runResumeRunnable();
    }

    public void saveUndownloadedStrokeInfo(String sid, String workspaceId) {
        getViewer().saveUndownloadedStrokeInfo(sid, workspaceId);
    }

    public void setAbnormalAckCheckPoint(long revision) {
        getManager().setAbnormalAckCheckPoint(revision);
    }

    /**
     * Setting the three delegates and the flag in one synchronized block keeps the getters, which
     * lock the same object, from seeing the flag true while a delegate is still unset. A second
     * call replaces the current contracts without needing a release in between.
     */
    public synchronized void setGrpcContract(ConnectionControllerContract connectionContract, ViewControllerContract viewContract, ManagerControllerContract managerContract) {
        mConnectionController.setGrpcContract(connectionContract);
        mViewController.setGrpcContract(viewContract);
        mManagerController.setGrpcContract(managerContract);
        mImplementation = true;
    }

    /**
     * False while detached, because the fallback manager never grants a lock.
     */
    public boolean setLock(String sid) {
        return getManager().setLock(sid);
    }

    public void setPausedByNetwork(String errorName) {
        getManager().setPausedByNetwork(errorName);
    }

    public void showToast(String message) {
        getViewer().showToast(message);
    }

    public void updateSnapNoteLatestInfo(long revision, long createdAt, String sid) {
        getManager().updateSnapNoteLatestInfo(revision, createdAt, sid);
    }

    public void uploadContentFile(NoteOpFileData noteOpFileData, String noteId, String jwt) {
        getManager().uploadContentFile(noteOpFileData, noteId, jwt);
    }

    public void wakeConcurrencyPool() {
        getManager().wakeConcurrencyPool();
    }
}
