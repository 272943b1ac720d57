/*
 * Supplies a connection that does no network work: each Connection call does nothing, and each
 * query returns a fixed value. The lifecycle state inherited from ConnectionHelper still follows
 * the state setters as usual. The fixed answers describe a link that is not usable: connection,
 * validity and success checks return false, the data result reports the gRPC UNAVAILABLE status,
 * both checkpoints are -2, operation results are null, and byte, set and string results are empty.
 */
package com.samsung.android.support.senl.nt.coedit.connection;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Status;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DummyConnectionHelperImpl extends ConnectionHelper {
    @Override
    public void initialize(GrpcRunnable.Contract requestHandler, ConnectionHelperContract sendMessageContract) {
    }

    /**
     * Does nothing and leaves the inherited state as it was; only the state setters move it to
     * STARTED or OPENED.
     */
    @Override
    public void connect(String accountId, String deviceId, String authorization, String userId, String url, String noteId, String localeLanguage) {
    }

    @Override
    public void open() {
    }

    @Override
    public boolean connectSnap(String accountId, String deviceId, String authorization, String userId, String url, String noteId, String localeLanguage) {
        // Reports the snap connection as failed, since nothing is connected.
        return false;
    }

    @Override
    public void uploadStroke(String noteId) {
    }

    @Override
    public void uploadNote(String noteId) {
    }

    @Override
    public void downloadNote(String noteId) {
    }

    @Override
    public void removeUndownloadedObjectInfo(String noteId, boolean isDownloadedResult) {
    }

    @Override
    public void requestDownloadStroke(String noteId, String serverFileId) {
    }

    @Override
    public void requestResetWorkspace(String requestId) {
    }

    @Override
    public void releaseContinuousMessageThread(String noteId) {
    }

    @Override
    public void disconnectSnap() {
    }

    @Override
    public boolean requestPermission(boolean isSettingActivity) {
        // Permission is never granted by this implementation.
        return false;
    }

    @Override
    public void getDeviceList() {
    }

    @Override
    public void getFenriRaLatestInfo(String noteId) {
    }

    @Override
    public void refreshForReopen() {
    }

    @Override
    public void reOpen(String noteId) {
    }

    /**
     * Leaves the inherited state unchanged; only setStoppedState marks it STOPPED.
     */
    @Override
    public void stop() {
    }

    /**
     * Leaves the inherited state unchanged; only setClosedState marks it CLOSED.
     */
    @Override
    public void close() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void catchup(String noteId, long startCheckpoint, long endCheckpoint) {
    }

    @Override
    public void transform(String noteId) {
    }

    @Override
    public void compose(String noteId) {
    }

    @Override
    public void multipleTransform(String noteId) {
    }

    @Override
    public void transformWithMultiple(String noteId) {
    }

    @Override
    public void submit(String noteId) {
    }

    /**
     * Transform input is dropped, and with no InterruptedException declared this call returns at
     * once.
     */
    @Override
    public void putTransformRequest(List<NoteOp> myPendings, List<NoteOp> othersOperations) {
    }

    @Override
    public void putComposeRequest(List<List<NoteOp>> transformedOperations) {
    }

    @Override
    public void putMultipleTransformRequest(List<List<NoteOp>> submittedList, List<NoteOp> myOpsToSubmit) {
    }

    @Override
    public void putTransformWithMultipleRequest(List<NoteOp> myPendings, List<List<NoteOp>> submittedList) {
    }

    @Nullable
    @Override
    public OperationPair<List<List<NoteOp>>> getMultipleTransformedOps() {
        // Null, as @Nullable allows, because the put request methods store nothing that could be
        // read back.
        return null;
    }

    @Nullable
    @Override
    public OperationPair<List<NoteOp>> getTransformedOps() {
        return null;
    }

    @Nullable
    @Override
    public OperationPair<List<List<NoteOp>>> getTransformedWithMultipleOps() {
        return null;
    }

    @Nullable
    @Override
    public List<NoteOp> getComposedOps() {
        // Null for the same reason: putComposeRequest keeps nothing.
        return null;
    }

    @Override
    public void clearTransformData() {
    }

    @Override
    public void clearMultipleTransformData() {
    }

    @Override
    public void clearTransformWithMultipleData() {
    }


    @Override
    public void clearSubmitData() {
    }

    @Override
    public boolean isChannelConnected() {
        // Reports the channel as down, which matches connect and open doing nothing.
        return false;
    }

    @Override
    public boolean isVaildState() {
        return false;
    }

    @Override
    public boolean isCoeditDataResultOk() {
        return false;
    }

    @Override
    public boolean isSnapDataResultOk() {
        return false;
    }

    @Override
    public boolean isCoeditDataResultDeadlineExceeded() {
        return false;
    }

    @Override
    public boolean isCoeditDataResultUnavailable() {
        // The only status check that answers true, so result checks see UNAVAILABLE rather than
        // OK, deadline exceeded or not found.
        return true;
    }

    @Override
    public boolean isCoeditDataResultNotFound() {
        return false;
    }

    @Override
    public int getCoeditDataResultCode() {
        // Returns the gRPC UNAVAILABLE code, so the numeric code agrees with
        // isCoeditDataResultUnavailable.
        return Status.Code.UNAVAILABLE.value();
    }

    @Override
    public long getCoeditDataNotifyCheckPoint() {
        // Fixed value shared with getCoeditDataSubmitCheckPoint; catchup and submit never change
        // it.
        return -2L;
    }

    @Override
    public long getCoeditDataSubmitCheckPoint() {
        return -2L;
    }

    @Override
    public byte[] getSnapDataDownloadStroke(String serverStrokeFileName) {
        // An empty array, not null, for any file name, so its length can be read without a null
        // check.
        return new byte[0];
    }

    @Override
    public Set<String> getSnapDataDownloadStrokeMapKeySet() {
        // A new empty set on each call, so adding to one result does not affect later calls.
        return new HashSet<>();
    }

    @Override
    public String getSnapDataDownloadXmlData() {
        return "";
    }

    @Override
    public String getSnapDataResourceId() {
        return "";
    }

    @Override
    public void handleCoeditDataReceiveMessages() {
    }

    @Override
    public boolean isCoeditDataReceiveMsgEmpty() {
        // Always true, so there is never a received message to handle.
        return true;
    }

    @Override
    public boolean removeUnuploadedContentFileData(String filePath) {
        // No upload file data is kept, so nothing is removed.
        return false;
    }

    @Override
    public boolean putCoeditDataSubmitRequest(long checkPoint, List<NoteOp> operations
            , List<NoteOpFileData> contentsFileDatas, List<NoteOpFileData> addedFiles, String requestId) {
        // The submit request is not queued, and false reports that; the checkpoint, operations,
        // file lists and request id are ignored.
        return false;
    }

    @Override
    public boolean snapDataRequestUploadFileData(List<NoteOpFileData> contentsFileDatas) {
        return false;
    }

    @Override
    public void setCoeditDataNormalNewMemberCatchType() {
    }

    @Override
    public void setCoeditDataAbnormalNotifyLostCatchType() {
    }

    @Override
    public void setCoeditDataAbnormalSubmitAckLostCatchupType() {
    }

    /**
     * Snap upload requests are dropped; unlike the interface, these overrides declare no checked
     * exceptions and never throw.
     */
    @Override
    public void putSnapDataUploadNoteRequest(String noteId, String contentJson, int requestType) {
    }

    @Override
    public void putSnapDataUploadStrokeRequest(String noteId, String strokeFilePath, byte[] strokeDatas, long version) {
    }

}
