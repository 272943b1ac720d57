/*
 * Declares the operations a network controller offers for co-editing: connecting and
 * disconnecting, queuing submit, transform and compose requests, running them, and reading back
 * results and result codes. The put methods take inputs, but the matching getters take no
 * arguments, so an implementation has to keep that data between calls. Transform results come back
 * as OperationPair values that keep the client side and the server side apart.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Set;

public interface IGrpcController {
    void catchup(String noteId, long oldCp, long newCp);

    void clearMultipleTransformData();

    void clearSubmitData();

    void clearTransformData();

    void clearTransformWithMultipleData();

    void closeHelper();

    void compose(String startSerial);

    /**
     * All six strings are required and share one type, so they are easy to swap by mistake at a
     * call site.
     */
    void connect(@NonNull final String noteId, @NonNull final String userName, @NonNull final String userId, @NonNull final String metaData, @NonNull final String targetSerial, @NonNull final String serverUrl);

    /**
     * Unlike connect, this returns an int and its parameters carry no nullability annotations, so
     * null handling is up to the implementation.
     */
    int connectSnap(String noteId, String serverUrl, String tokenString, String insertionPointId, String Annotation, String tag, int requestMode);

    void disconnect();

    void disconnectSnap();

    void downloadNote(String targetUrl);

    long getCoeditDataNotifyCheckPoint();

    int getCoeditDataResultCode();

    long getCoeditDataSubmitCheckPoint();

    List<NoteOp> getComposedOps();

    void getDeviceList();

    /**
     * Each side of the pair is a list of operation lists, one inner list per batch, unlike
     * getTransformedOps where each side is a single list.
     */
    OperationPair<List<List<NoteOp>>> getMultipleTransformedOps();

    void getFenriRaLatestInfo(@NonNull final String requestedId);

    byte[] getSnapDataDownloadStroke(@NonNull final String filePath);

    Set<String> getSnapDataDownloadStrokeMapKeySet();

    String getSnapDataDownloadXmlData();

    String getSnapDataResourceId();

    OperationPair<List<NoteOp>> getTransformedOps();

    OperationPair<List<List<NoteOp>>> getTransformedWithMultipleOps();

    void handleCoeditDataReceiveMessages();

    void initialize();

    boolean isCoeditDataReceiveMsgEmpty();

    boolean isCoeditDataResultOk();

    boolean isCoeditDataResultUnavailable();

    boolean isSnapDataResultOk();

    void multipleTransform(String noteId);

    void onStrokeApplied(String byteArray);

    void open();

    /**
     * Returns a boolean result; the two file lists carry items to insert and items to delete
     * alongside the client operations.
     */
    boolean putCoeditDataSubmitRequest(long snapShotId, List<NoteOp> clientOps, List<NoteOpFileData> sJsonInsertList, List<NoteOpFileData> sJsonDeleteList, String serverUrl);

    void putComposeRequest(List<List<NoteOp>> serverOps);

    /**
     * Here the server side is a list of lists and the client side a single list;
     * putTransformWithMultipleRequest takes the reverse shapes, so the two are easy to confuse.
     */
    void putMultipleTransformRequest(List<List<NoteOp>> serverOps, List<NoteOp> clientOps);

    void putSnapDataUploadNoteRequest(@NonNull final String targetPath, @NonNull final String noteId, int addDrawingCount);

    /**
     * The stroke bytes are required non-null here, while ICoeditManager.applyStrokeBinary accepts
     * null bytes.
     */
    void putSnapDataUploadStrokeRequest(@NonNull final String noteId, @NonNull final String targetPath, @NonNull final byte[] byteArray, long strokeAddedCount);

    void putTransformRequest(List<NoteOp> serverOps, List<NoteOp> clientOps);

    void putTransformWithMultipleRequest(List<NoteOp> serverOps, List<List<NoteOp>> clientOps);

    void reOpen(String targetUrl);

    void refresh();

    void removeUndownloadedObjectInfo(String sKey, boolean isSnapMode);

    boolean removeUnuploadedContentFileData(String filePath);

    boolean requestPermission(boolean smartTagOpen);

    void requestResetWorkspace(@NonNull final String workspaceId);

    void runResumeRunnable();

    void setCoeditDataAbnormalNotifyLostCatchType();

    void setCoeditDataAbnormalSubmitAckLostCatchupType();

    void setCoeditDataNormalNewMemberCatchType();

    boolean snapDataRequestUploadFileData(List<NoteOpFileData> snapDataUploadFiles);

    void submit(@NonNull final String targetSerial);

    void transform(@NonNull final String targetSerial);

    void transformWithMultiple(String targetSerial);

    void uploadNote(@NonNull final String targetDataPath);

    void uploadStroke(@NonNull final String targetFilePath);
}
