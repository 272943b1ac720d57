/*
 * Fronts the gRPC co-editing connection by forwarding nearly every IGrpcController call to a
 * connection helper, while shared session state lives in a separate GrpcControllerContractImpl.
 * Both objects sit behind ObjectBuilder holders, and the code reaches them through getInstance().
 * The helper holder starts as a dummy, the constructor swaps it for the real helper, and
 * closeHelper() swaps the dummy back in. initialize() hands the helper two inner callback objects,
 * which route the helper's events back into the state object. Connection setup takes a JWT from
 * the state object, and connect() pauses or resumes concurrency under the key "SNAP_UPLOADING".
 */
package com.samsung.android.support.senl.nt.coedit.control.controller;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.ObjectBuilder;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.coedit.connection.ConnectionHelper;
import com.samsung.android.support.senl.nt.coedit.connection.ConnectionHelperImpl;
import com.samsung.android.support.senl.nt.coedit.connection.DummyConnectionHelperImpl;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.GrpcControllerContractImpl;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ConnectionControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ManagerControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ViewControllerContract;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.IGrpcController;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GrpcController implements IGrpcController {
    /**
     * Log tag shared by every CoeditLogger and SepVersionLogger call in this class and its inner
     * classes.
     */
    private static final String TAG = "GrpcController";

    /**
     * Holder for the state and contract object; final, so one holder serves the controller's whole
     * life and is released only in release(). Both inner callback classes read through it as well.
     */
    private final ObjectBuilder<GrpcControllerContractImpl> mGrpcControllerState = new ObjectBuilder<GrpcControllerContractImpl>() {
        @Override
        public GrpcControllerContractImpl build() {
            return new GrpcControllerContractImpl();
        }
    };
    /**
     * Holder for the active helper, deliberately not final because it is replaced. The field
     * initializer builds a DummyConnectionHelperImpl, createConnectionHelpers() puts in a holder
     * that builds ConnectionHelperImpl, and closeHelper() restores a dummy holder.
     */
    private ObjectBuilder<ConnectionHelper> mConnectionHelper = new ObjectBuilder<ConnectionHelper>() {
        @Override
        public ConnectionHelper build() {
            return new DummyConnectionHelperImpl();
        }
    };

    /**
     * Installs the real helper holder before the three contracts reach the state object, so the
     * connection helper is already in place when the contracts are set.
     */
    public GrpcController(ConnectionControllerContract connectionControllerContract,
            ViewControllerContract viewControllerContract, ManagerControllerContract managerControllerContract) {
        createConnectionHelpers();

        mGrpcControllerState.getInstance().setGrpcContract(connectionControllerContract, viewControllerContract, managerControllerContract);
    }

    /**
     * If the current holder reports isValid(), it is released before the field is pointed at a new
     * holder that builds a ConnectionHelperImpl. At construction the holder checked here is the
     * dummy one from the field initializer.
     */
    private void createConnectionHelpers() {
        if (mConnectionHelper.isValid()) {
            mConnectionHelper.release();
        }
        mConnectionHelper = new ObjectBuilder<ConnectionHelper>() {
            @Override
            public ConnectionHelper build() {
                return new ConnectionHelperImpl();
            }
        };
    }

    /**
     * moduleId is a caller label; connect() passes "connect" and connectSnap() passes
     * "connectSnap". The returned item supplies both the region domain and the JWT used to open a
     * connection.
     */
    private ConnectionControllerContract.JwtResultItem getJWT(String accountId, String deviceId, String appVersion, String moduleId) {
        return mGrpcControllerState.getInstance().getJWT(accountId, deviceId, appVersion, moduleId);
    }

    private boolean isAlreadySnapReleased() {
        return mGrpcControllerState.getInstance().isAlreadySnapReleased();
    }

    @Override
    public void catchup(String noteId, long catchupRevision, long notifyRevision) {
        mConnectionHelper.getInstance().catchup(noteId, catchupRevision, notifyRevision);
    }

    @Override
    public void clearMultipleTransformData() {
        mConnectionHelper.getInstance().clearMultipleTransformData();
    }

    @Override
    public void clearSubmitData() {
        mConnectionHelper.getInstance().clearSubmitData();
    }

    @Override
    public void clearTransformData() {
        mConnectionHelper.getInstance().clearTransformData();
    }

    @Override
    public void clearTransformWithMultipleData() {
        mConnectionHelper.getInstance().clearTransformWithMultipleData();
    }

    /**
     * Stops the current helper, releases its holder, then installs a holder that builds a dummy
     * helper, so later calls reach a dummy object instead of the released helper. initialize() and
     * the constructor path must run again before real traffic can flow.
     */
    @Override
    public void closeHelper() {
        mConnectionHelper.getInstance().stop();

        mConnectionHelper.release();
        mConnectionHelper = new ObjectBuilder<ConnectionHelper>() {
            @Override
            public ConnectionHelper build() {
                return new DummyConnectionHelperImpl();
            }
        };
    }

    @Override
    public void compose(String noteId) {
        mConnectionHelper.getInstance().compose(noteId);
    }

    /**
     * Does nothing unless the helper reports isVaildState(). When the snapshot is already
     * released, it fetches a JWT, connects with its region domain and token, and then resumes
     * concurrency under "SNAP_UPLOADING". Otherwise it pauses concurrency under that same key, so
     * one pause reason is paired with one resume. deviceId is used only for the JWT request.
     */
    @Override
    public void connect(String noteType, String createType, String noteId, String accountId, String deviceId, String appVersion) {
        if (!mConnectionHelper.getInstance().isVaildState()) {
            return;
        }

        if (isAlreadySnapReleased()) {
            CoeditLogger.d(TAG, "connect, isAlreadySnapReleased");
            final ConnectionControllerContract.JwtResultItem jwtResultItem = getJWT(accountId, deviceId, appVersion, "connect");
            mConnectionHelper.getInstance().connect(jwtResultItem.getRegionDomain(), noteType, createType, noteId, jwtResultItem.getJwt(), accountId, appVersion);
            // Resume runs only after connect() has been issued on the helper, so paused work
            // restarts against the new connection.
            mGrpcControllerState.getInstance().resumeConcurrency("SNAP_UPLOADING");
        } else {
            CoeditLogger.d(TAG, "connect, pause");
            pauseConcurrency("SNAP_UPLOADING");
        }
    }

    /**
     * Returns the JWT mode that the state object keeps for accountId when the helper's connectSnap
     * succeeds, and -1 when it fails. For example, a false helper result returns -1 without
     * consulting the state object.
     */
    @Override
    public int connectSnap(String noteType, String createType, String noteId, String accountId, String deviceId, String appVersion, int mode) {
        final ConnectionControllerContract.JwtResultItem jwtResultItem = getJWT(accountId, deviceId, appVersion, "connectSnap");
        final boolean isResult = mConnectionHelper.getInstance().connectSnap(jwtResultItem.getRegionDomain(), noteType, createType, noteId, jwtResultItem.getJwt(), accountId, appVersion);
        if (isResult) {
            return mGrpcControllerState.getInstance().getJwtMode(accountId);
        } else {
            return -1;
        }
    }

    @Override
    public void disconnect() {
        mConnectionHelper.getInstance().close();
    }

    @Override
    public void disconnectSnap() {
        mConnectionHelper.getInstance().disconnectSnap();
    }

    @Override
    public void downloadNote(String accountId) {
        mConnectionHelper.getInstance().downloadNote(accountId);
    }

    @Override
    public long getCoeditDataNotifyCheckPoint() {
        return mConnectionHelper.getInstance().getCoeditDataNotifyCheckPoint();
    }

    @Override
    public int getCoeditDataResultCode() {
        return mConnectionHelper.getInstance().getCoeditDataResultCode();
    }

    @Override
    public long getCoeditDataSubmitCheckPoint() {
        return mConnectionHelper.getInstance().getCoeditDataSubmitCheckPoint();
    }

    /**
     * Waits on the helper for composed ops; if the wait is interrupted, the message is logged and
     * null is returned, so callers must handle null.
     */
    @Nullable
    @Override
    public List<NoteOp> getComposedOps() {
        try {
            return mConnectionHelper.getInstance().getComposedOps();

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "getComposedOps. " + e.getMessage());
        }
        return null;
    }

    @Override
    public void getDeviceList() {
        mConnectionHelper.getInstance().getDeviceList();
    }

    /**
     * Same interrupt handling as getComposedOps: the exception is logged and null is returned
     * instead of a pair.
     */
    @Nullable
    @Override
    public OperationPair<List<List<NoteOp>>> getMultipleTransformedOps() {
        try {
            return mConnectionHelper.getInstance().getMultipleTransformedOps();

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "getMultipleTransformedOps. " + e.getMessage());
        }
        return null;
    }

    @Override
    public void getFenriRaLatestInfo(String noteId) {
        mConnectionHelper.getInstance().getFenriRaLatestInfo(noteId);
    }

    @Override
    public byte[] getSnapDataDownloadStroke(String uniqueId) {
        return mConnectionHelper.getInstance().getSnapDataDownloadStroke(uniqueId);
    }

    @Override
    public Set<String> getSnapDataDownloadStrokeMapKeySet() {
        return mConnectionHelper.getInstance().getSnapDataDownloadStrokeMapKeySet();
    }

    @Override
    public String getSnapDataDownloadXmlData() {
        return mConnectionHelper.getInstance().getSnapDataDownloadXmlData();
    }

    @Override
    public String getSnapDataResourceId() {
        return mConnectionHelper.getInstance().getSnapDataResourceId();
    }

    /**
     * Returns the helper's transformed pair, or null after logging when the thread is interrupted
     * while waiting.
     */
    @Nullable
    @Override
    public OperationPair<List<NoteOp>> getTransformedOps() {
        try {
            return mConnectionHelper.getInstance().getTransformedOps();

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "getTransformedOps. " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns null after logging if interrupted; otherwise it passes through the helper's pair of
     * op-list lists.
     */
    @Nullable
    @Override
    public OperationPair<List<List<NoteOp>>> getTransformedWithMultipleOps() {
        try {
            return mConnectionHelper.getInstance().getTransformedWithMultipleOps();

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "getTransformedWithMultipleOps. " + e.getMessage());
        }
        return null;
    }

    @Override
    public void handleCoeditDataReceiveMessages() {
        mConnectionHelper.getInstance().handleCoeditDataReceiveMessages();
    }

    @Override
    public void initialize() {
        // Gives the helper fresh instances of both inner callback classes, so helper events reach
        // the state object behind mGrpcControllerState. This runs against whichever helper the
        // holder currently serves.
        mConnectionHelper.getInstance().initialize(new GrpcRunnableContractImpl(), new ConnectionHelperContractImpl());
    }

    public boolean isChannelConnected() {
        return mConnectionHelper.getInstance().isChannelConnected();
    }

    @Override
    public boolean isCoeditDataReceiveMsgEmpty() {
        return mConnectionHelper.getInstance().isCoeditDataReceiveMsgEmpty();
    }

    public boolean isCoeditDataResultDeadlineExceeded() {
        return mConnectionHelper.getInstance().isCoeditDataResultDeadlineExceeded();
    }

    public boolean isCoeditDataResultNotFound() {
        return mConnectionHelper.getInstance().isCoeditDataResultNotFound();
    }

    @Override
    public boolean isCoeditDataResultOk() {
        return mConnectionHelper.getInstance().isCoeditDataResultOk();
    }

    @Override
    public boolean isCoeditDataResultUnavailable() {
        return mConnectionHelper.getInstance().isCoeditDataResultUnavailable();
    }

    @Override
    public boolean isSnapDataResultOk() {
        return mConnectionHelper.getInstance().isSnapDataResultOk();
    }

    @Override
    public void multipleTransform(String noteId) {
        mConnectionHelper.getInstance().multipleTransform(noteId);
    }

    /**
     * Records the applied stroke in the coedit cache under the state object's UUID, which is the
     * same key that applyStrokeBinary below uses.
     */
    @Override
    public void onStrokeApplied(String uniqueId) {
        CoeditCacheUtils.onStrokeApplied(mGrpcControllerState.getInstance().getUuid(), uniqueId);
    }

    @Override
    public void open() {
        mConnectionHelper.getInstance().open();
    }

    /**
     * Public entry to the state object's pause; connect() uses it with the "SNAP_UPLOADING"
     * reason.
     */
    public void pauseConcurrency(String reason) {
        mGrpcControllerState.getInstance().pauseConcurrency(reason);
    }

    /**
     * Returns the helper's acceptance result, or false if queuing the submit is interrupted, so a
     * false result can mean either rejection or interruption.
     */
    @Override
    public boolean putCoeditDataSubmitRequest(long ackCheckPoint, List<NoteOp> submitOps, List<NoteOpFileData> addFiles, List<NoteOpFileData> deleteFiles, String noteId) {
        try {
            return mConnectionHelper.getInstance().putCoeditDataSubmitRequest(ackCheckPoint, submitOps, addFiles, deleteFiles, noteId);

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "putCoeditDataSubmitRequest. " + e.getMessage());
        }
        return false;
    }

    /**
     * Queuing may block; an interruption is logged and the request is dropped without telling the
     * caller.
     */
    @Override
    public void putComposeRequest(List<List<NoteOp>> composeOps) {
        try {
            mConnectionHelper.getInstance().putComposeRequest(composeOps);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "putComposeRequest. " + e.getMessage());
        }
    }

    @Override
    public void putMultipleTransformRequest(List<List<NoteOp>> multipleTransformOps, List<NoteOp> transformedOps) {
        try {
            mConnectionHelper.getInstance().putMultipleTransformRequest(multipleTransformOps, transformedOps);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "putMultipleTransformRequest. " + e.getMessage());
        }
    }

    /**
     * Besides interruption, this also catches IOException from the helper and logs both through
     * SepVersionLogger with a message prefix, so neither failure reaches the caller.
     */
    @Override
    public void putSnapDataUploadNoteRequest(String noteId, String xmlData, int restoreSequence) {
        try {
            mConnectionHelper.getInstance().putSnapDataUploadNoteRequest(noteId, xmlData, restoreSequence);

        } catch (InterruptedException | IOException e) {
            SepVersionLogger.logException(e, new StringBuilder("putSnapDataUploadNoteRequest. "), TAG);
        }
    }

    @Override
    public void putSnapDataUploadStrokeRequest(String id, String resourceId, byte[] data, long resourceVersion) {
        try {
            mConnectionHelper.getInstance().putSnapDataUploadStrokeRequest(id, resourceId, data, resourceVersion);

        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "putSnapDataUploadStrokeRequest. " + e.getMessage());
        }
    }

    /**
     * Interruption while queuing is logged and swallowed; the caller gets no sign that the request
     * was dropped.
     */
    @Override
    public void putTransformRequest(List<NoteOp> thisOps, List<NoteOp> otherOps) {
        try {
            mConnectionHelper.getInstance().putTransformRequest(thisOps, otherOps);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "putTransformRequest. " + e.getMessage());
        }
    }

    @Override
    public void putTransformWithMultipleRequest(List<NoteOp> thisOps, List<List<NoteOp>> multipleOps) {
        try {
            mConnectionHelper.getInstance().putTransformWithMultipleRequest(thisOps, multipleOps);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "putMultipleTransformRequest. " + e.getMessage());
        }
    }

    @Override
    public void reOpen(String noteType) {
        mConnectionHelper.getInstance().reOpen(noteType);
    }

    @Override
    public void refresh() {
        mConnectionHelper.getInstance().refresh();
    }

    public void refreshForReopen() {
        mConnectionHelper.getInstance().refreshForReopen();
    }

    /**
     * The state object's own release() runs while its holder still holds it; then its holder and
     * the helper holder are released. The helper is not stopped here, unlike in closeHelper().
     */
    public void release() {
        mGrpcControllerState.getInstance().release();
        mGrpcControllerState.release();

        mConnectionHelper.release();
    }

    /**
     * Appends a fixed suffix to the caller's tag; for example, "Editor" becomes
     * "Editor/releaseContinuousMessageThread".
     */
    public void releaseContinuousMessageThread(String tag) {
        mConnectionHelper.getInstance().releaseContinuousMessageThread(tag + "/releaseContinuousMessageThread");
    }

    @Override
    public void removeUndownloadedObjectInfo(String key, boolean isPageInfo) {
        mConnectionHelper.getInstance().removeUndownloadedObjectInfo(key, isPageInfo);
    }

    @Override
    public boolean removeUnuploadedContentFileData(String fileUuid) {
        return mConnectionHelper.getInstance().removeUnuploadedContentFileData(fileUuid);
    }

    public void requestDownloadStroke(String uuid, String strokeUuid) {
        mConnectionHelper.getInstance().requestDownloadStroke(uuid, strokeUuid);
    }

    @Override
    public boolean requestPermission(boolean isForceOperation) {
        return mConnectionHelper.getInstance().requestPermission(isForceOperation);
    }

    @Override
    public void requestResetWorkspace(String noteType) {
        mConnectionHelper.getInstance().requestResetWorkspace(noteType);
    }

    /**
     * Runs the resume task kept by the state object, not by the helper.
     */
    @Override
    public void runResumeRunnable() {
        mGrpcControllerState.getInstance().runResumeRunnable();
    }

    @Override
    public void setCoeditDataAbnormalNotifyLostCatchType() {
        mConnectionHelper.getInstance().setCoeditDataAbnormalNotifyLostCatchType();
    }

    @Override
    public void setCoeditDataAbnormalSubmitAckLostCatchupType() {
        mConnectionHelper.getInstance().setCoeditDataAbnormalSubmitAckLostCatchupType();
    }

    @Override
    public void setCoeditDataNormalNewMemberCatchType() {
        mConnectionHelper.getInstance().setCoeditDataNormalNewMemberCatchType();
    }

    /**
     * fileDataList must be non-null, because its size is logged before the helper is called. The
     * boolean comes straight from the helper.
     */
    @Override
    public boolean snapDataRequestUploadFileData(List<NoteOpFileData> fileDataList) {
        CoeditLogger.d(TAG, "snapDataRequestUploadFileData size : " + fileDataList.size());
        return mConnectionHelper.getInstance().snapDataRequestUploadFileData(fileDataList);
    }

    @Override
    public void submit(String noteId) {
        mConnectionHelper.getInstance().submit(noteId);
    }

    @Override
    public void transform(String thisNoteId) {
        mConnectionHelper.getInstance().transform(thisNoteId);
    }

    @Override
    public void transformWithMultiple(String noteId) {
        mConnectionHelper.getInstance().transformWithMultiple(noteId);
    }

    @Override
    public void uploadNote(String noteId) {
        mConnectionHelper.getInstance().uploadNote(noteId);
    }

    @Override
    public void uploadStroke(String uuid) {
        mConnectionHelper.getInstance().uploadStroke(uuid);
    }

    /**
     * Inner, non-static class, so each instance reads the enclosing controller's state holder.
     * initialize() passes an instance to the helper as the callback for closing checks, errors and
     * toasts.
     */
    public class GrpcRunnableContractImpl implements GrpcRunnable.Contract {
        @Override
        public boolean isClosing() {
            return mGrpcControllerState.getInstance().isClosing();
        }

        @Override
        public void onError(String reason) {
            mGrpcControllerState.getInstance().onError(reason);
        }

        @Override
        public void showToast(String text) {
            mGrpcControllerState.getInstance().showToast(text);
        }
    }

    /**
     * Callback surface the helper uses to reach controller state. Every method forwards to the
     * state object from the enclosing controller's holder, and a few are renamed on the way.
     */
    public class ConnectionHelperContractImpl implements ConnectionHelperContract {
        @Override
        public void applyStrokeBinary(String key, String id, byte[] data) {
            // Stroke data is ignored unless the state object reports isImplementation(), so
            // nothing is cached or applied in that case.
            if (!mGrpcControllerState.getInstance().isImplementation()) {
                return;
            }

            // The undownloaded record is removed by key before the data is saved by id. If saving
            // fails, the record is already gone and only a warning is logged. The stroke is
            // applied to the state object only after a successful save.
            CoeditCacheUtils.removeUndownloadedStrokeInfo(getUuid(), key);
            final boolean result = CoeditCacheUtils.saveDownloadedStrokeInfo(getUuid(), id, data);
            if (result) {
                mGrpcControllerState.getInstance().applyStrokeBinary(id, data);
            } else {
                // The warning logs the key rather than the id, along with the byte count, so data
                // must be non-null here.
                CoeditLogger.w(TAG, "applyStrokeBinary. can't saveDownloadedStrokeInfo id = " + key + ", size = " + data.length);
            }
        }

        @Override
        public void downloadContentFile(String key, String info) {
            mGrpcControllerState.getInstance().downloadContentFile(key, info);
        }

        /**
         * Also used by applyStrokeBinary to scope cache entries to the current session.
         */
        @Override
        public String getUuid() {
            return mGrpcControllerState.getInstance().getUuid();
        }

        @Override
        public String getWorkspaceId() {
            return mGrpcControllerState.getInstance().getWorkspaceId();
        }

        @Override
        public void handleDownloadUrlMap(Map<String, String> downloadUrlMap) {
            mGrpcControllerState.getInstance().handleDownloadUrlMap(downloadUrlMap);
        }

        /**
         * Forwards to the state object's handleDeviceListChange; the helper's device-list string
         * is passed through as is.
         */
        @Override
        public void handleReceiveDeviceList(String deviceList) {
            mGrpcControllerState.getInstance().handleDeviceListChange(deviceList);
        }

        /**
         * Passes all six server-response values through unchanged; any interpretation of type and
         * the revisions happens in the state object.
         */
        @Override
        public void handleReceiveServerResponse(long newCheckPoint, long type, long latestRevision, long catchupRevision, long notifyRevision, boolean toastPeers) {
            mGrpcControllerState.getInstance().handleReceiveServerResponse(newCheckPoint, type, latestRevision, catchupRevision, notifyRevision, toastPeers);
        }

        @Override
        public void handleResetWorkspaceResponse(long resetReason) {
            mGrpcControllerState.getInstance().handleResetWorkspaceResponse(resetReason);
        }

        @Override
        public void handleWorkspaceBlock() {
            mGrpcControllerState.getInstance().handleWorkspaceBlock();
        }

        /**
         * Lets the helper ask whether concurrency is paused because of the network;
         * setPausedByNetwork below sets that state.
         */
        @Override
        public boolean isConcurrencyPausedByNetwork() {
            return mGrpcControllerState.getInstance().isConcurrencyPausedByNetwork();
        }

        @Override
        public void onContentFileUploadError(int errorCode) {
            mGrpcControllerState.getInstance().onContentFileUploadError(errorCode);
        }

        @Override
        public void onEditorUpdate(String accountId, String xmlData) {
            mGrpcControllerState.getInstance().onEditorUpdate(accountId, xmlData);
        }

        @Override
        public void onSnapError(String reason) {
            mGrpcControllerState.getInstance().onSnapError(reason);
        }

        @Override
        public void putNotifyNoteOpsBuffer(long newCheckPoint, List<NoteOp> noteOps, String xmlData) {
            mGrpcControllerState.getInstance().putNotifyNoteOpsBuffer(newCheckPoint, noteOps, xmlData);
        }

        @Override
        public void reconnect(String reason) {
            mGrpcControllerState.getInstance().reconnect(reason);
        }

        @Override
        public void releaseLock(String reason) {
            mGrpcControllerState.getInstance().releaseLock(reason);
        }

        /**
         * Forwards to saveUndownloadedStrokeInfo; this records a stroke that has not been
         * downloaded yet, which applyStrokeBinary later removes by the same key.
         */
        @Override
        public void saveDownloadStrokeData(String key, String info) {
            mGrpcControllerState.getInstance().saveUndownloadedStrokeInfo(key, info);
        }

        @Override
        public void setAbnormalAckCheckPoint(long newCheckPoint) {
            mGrpcControllerState.getInstance().setAbnormalAckCheckPoint(newCheckPoint);
        }

        /**
         * Returns whether the state object accepted the lock for key; releaseLock takes a reason
         * rather than the key.
         */
        @Override
        public boolean setLock(String key) {
            return mGrpcControllerState.getInstance().setLock(key);
        }

        @Override
        public void setPausedByNetwork(String reason) {
            mGrpcControllerState.getInstance().setPausedByNetwork(reason);
        }

        /**
         * Updates the snapshot note's latest checkpoint and revision for accountId in the state
         * object.
         */
        @Override
        public void updateSnapNoteLatestInfo(long newCheckPoint, long latestRevision, String accountId) {
            mGrpcControllerState.getInstance().updateSnapNoteLatestInfo(newCheckPoint, latestRevision, accountId);
        }

        @Override
        public void uploadContentFile(NoteOpFileData fileData, String info1, String info2) {
            mGrpcControllerState.getInstance().uploadContentFile(fileData, info1, info2);
        }

        /**
         * Asks the state object to wake its concurrency pool, for example after network-paused
         * work may resume.
         */
        @Override
        public void wakeConcurrencyPool() {
            mGrpcControllerState.getInstance().wakeConcurrencyPool();
        }
    }
}
