package com.samsung.android.support.senl.nt.coedit.connection.contract;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * contract for connect with server
 */
public interface Connection {
    /**
     * init need data
     * @param requestHandler thread handler
     * @param messageContract for send grpc message
     */
    void initialize(GrpcRunnable.Contract requestHandler, ConnectionHelperContract messageContract);

    /**
     * connect for oper api
     * @param noteId note id
     * @param deviceId device id
     * @param authorization sign key
     * @param userId account id
     * @param url  server url
     * @param clientVersion client version
     * @param localeLanguage language. example ko, en
     */
    void connect(String noteId, String deviceId, String authorization, String userId, String url, String clientVersion, String localeLanguage);

    /**
     * open connection api
     */
    void open();

    /**
     * connect for snap api
     * @param noteId note id
     * @param deviceId device id
     * @param authorization sign key
     * @param userId account id
     * @param url server url
     * @param localeLanguage language. example ko, en
     * @param requestId request id
     * @return true:success, false:fail
     */
    boolean connectSnap(String noteId, String deviceId, String authorization, String userId, String url, String localeLanguage, String requestId);

    /**
     * make stroke file upload request message
     * @param noteId note id
     */
    void uploadStroke(String noteId);

    /**
     * make note file upload request message
     * @param noteId note id
     */
    void uploadNote(String noteId);

    /**
     * make note file download request message
     * @param noteId note id
     */
    void downloadNote(String noteId);

    /**
     * Parameter names here differ from those in the implementations, so match arguments by
     * position.
     */
    void removeUndownloadedObjectInfo(String originNoteId, boolean isSnapLatestInfo);

    void requestDownloadStroke(String noteId, String resId);

    void requestResetWorkspace(String requestId);

    void releaseContinuousMessageThread(String noteId);

    void disconnectSnap();

    boolean requestPermission(boolean isSettingActivity);

    void getDeviceList();

    void getFenriRaLatestInfo(String noteId);

    void refreshForReopen();

    void reOpen(String noteId);


    void stop();

    void close();

    void refresh();

    /**
     * Takes two checkpoints that bound the catch-up range, from the ready-to-transform checkpoint
     * up to the requested one.
     */
    void catchup(String noteId, long readyToTransformCheckPoint, long requestCheckPoint);

    void transform(String noteId);

    void compose(String noteId);

    void multipleTransform(String noteId);

    void transformWithMultiple(String noteId);

    void submit(String noteId);

    /**
     * The put and get methods for transform and compose data declare InterruptedException, so
     * implementations may block while waiting. An interrupted caller gets the exception instead of
     * a result.
     */
    void putTransformRequest(List<NoteOp> sourcePendings, List<NoteOp> targetPendings) throws InterruptedException;

    void putComposeRequest(List<List<NoteOp>> multipleLocals) throws InterruptedException;

    void putMultipleTransformRequest(List<List<NoteOp>> multipleTargetPendings, List<NoteOp> sourcePendings) throws InterruptedException;

    void putTransformWithMultipleRequest(List<NoteOp> sourcePendings, List<List<NoteOp>> multipleTargetPendings) throws InterruptedException;

    /**
     * Null when no result is available; callers must check before use.
     */
    @Nullable
    OperationPair<List<List<NoteOp>>> getMultipleTransformedOps() throws InterruptedException;

    @Nullable
    OperationPair<List<NoteOp>> getTransformedOps() throws InterruptedException;

    @Nullable
    OperationPair<List<List<NoteOp>>> getTransformedWithMultipleOps() throws InterruptedException;

    @Nullable
    List<NoteOp> getComposedOps() throws InterruptedException;

    void clearTransformData();

    void clearMultipleTransformData();

    void clearTransformWithMultipleData();


    void clearSubmitData();

    boolean isChannelConnected();

    boolean isVaildState();

    boolean isCoeditDataResultOk();

    boolean isSnapDataResultOk();

    boolean isCoeditDataResultDeadlineExceeded();

    boolean isCoeditDataResultUnavailable();

    boolean isCoeditDataResultNotFound();

    int getCoeditDataResultCode();

    long getCoeditDataNotifyCheckPoint();

    long getCoeditDataSubmitCheckPoint();

    byte[] getSnapDataDownloadStroke(String resId);

    Set<String> getSnapDataDownloadStrokeMapKeySet();

    String getSnapDataDownloadXmlData();

    String getSnapDataResourceId();

    void handleCoeditDataReceiveMessages();

    boolean isCoeditDataReceiveMsgEmpty();

    boolean removeUnuploadedContentFileData(String localStrokePath);

    /**
     * The list arguments are positional. Implementations name the fourth and fifth differently, so
     * pass them in the order declared here.
     */
    boolean putCoeditDataSubmitRequest(long checkPoint, List<NoteOp> myPendings
            , List<NoteOpFileData> addedAudioFiles, List<NoteOpFileData> addedRichTextFiles, String requestId) throws InterruptedException;

    boolean snapDataRequestUploadFileData(List<NoteOpFileData> contentsFileDatas);

    void setCoeditDataNormalNewMemberCatchType();

    void setCoeditDataAbnormalNotifyLostCatchType();

    void setCoeditDataAbnormalSubmitAckLostCatchupType();

    /**
     * Also declares IOException, unlike the stroke upload request below.
     */
    void putSnapDataUploadNoteRequest(String noteId, String contentJson, int requestType) throws IOException, InterruptedException;

    void putSnapDataUploadStrokeRequest(String noteId, String serverStrokeFileName, byte[] strokeDatas, long version) throws InterruptedException;

}
