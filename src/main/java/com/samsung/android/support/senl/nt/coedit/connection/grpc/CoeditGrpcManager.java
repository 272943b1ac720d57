/*
 * Manages two gRPC clients, a coedit client and a transform client, which createChannel builds
 * together and release drops together. Most methods forward to one client's data object: put
 * methods queue requests, get methods take and deserialize queued responses, and clear methods
 * empty the request and response queues. Many coedit-side getters return a fallback when no
 * channel exists (-2, the UNAVAILABLE code, 0, null, an empty list or true), but the
 * transform-side methods and several coedit methods dereference the clients directly, so
 * createChannel must run first. Upload and download requests first queue their data on the client,
 * then send a request with a numeric method code.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import zalteVia.BinaryInfo;
import zalteVia.CatchupType;
import zalteVia.ObjectInfo;

import jalroTor.IdxCedOpsPair;
import jalroTor.MultipleTransformResponse;
import jalroTor.TransformResponse;
import jalroTor.TransformWithMultipleResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.CoeditGrpcClient;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.CoeditTransformClient;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.ProtoBufUtils;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Status;

import java.util.ArrayList;
import java.util.List;

public class CoeditGrpcManager {

    private static final String TAG = "CoeditGrpcManager";

    /**
     * Both clients are null before createChannel and after release. isChannelConnected looks only
     * at this one.
     */
    private CoeditGrpcClient mCoeditClient;
    private CoeditTransformClient mCoeditTransformClient;

    /**
     * Without a client the file data is not queued at all, not just left unsent. Otherwise the
     * data is queued first, so it is already there when the request with method code 101 is sent.
     */
    public void addUploadContentFileData(NoteOpFileData fileData) {
        if (null == mCoeditClient) {
            return;
        }
        mCoeditClient.getCoeditData().addUploadContentFileData(fileData);
        String message = "GetObjectUploadUrl";
        requestCoedit(message, 101);
    }

    /**
     * Clears both the request queue and the response queue. putComposeRequest calls this, so
     * getComposedOps cannot return a response left over from an earlier compose.
     */
    public void clearComposeData() {
        mCoeditTransformClient.getTransformData().clearComposeRequestQueue();
        mCoeditTransformClient.getTransformData().clearComposeResponseQueue();
    }

    public void clearMultipleTransformData() {
        mCoeditTransformClient.getTransformData().clearMultipleTransformRequestQueue();
        mCoeditTransformClient.getTransformData().clearMultipleTransformResponseQueue();
    }

    public void clearSubmitData() {
        mCoeditClient.getCoeditData().clearSubmitRequestQueue();
    }

    public void clearTransformData() {
        mCoeditTransformClient.getTransformData().clearTransformRequestQueue();
        mCoeditTransformClient.getTransformData().clearTransformResponseQueue();
    }

    public void clearTransformWithMultipleData() {
        mCoeditTransformClient.getTransformData().clearTransformWithMultipleRequestQueue();
        mCoeditTransformClient.getTransformData().clearTransformWithMultipleResponseQueue();
    }

    /**
     * Sends one request per file: three files produce three queued entries and three requests. An
     * empty list sends nothing.
     */
    public void coeditDataRequestUploadObjects(List<NoteOpFileData> fileDataList) {
        for (NoteOpFileData fileData : fileDataList) {
            addUploadContentFileData(fileData);
        }
    }

    /**
     * Both clients connect to the given host on port "443". The transform client is built without
     * clientId. The "createChannel" request with method code 0 goes to the coedit client first,
     * then to the transform client.
     */
    public void createChannel(final String host, final String groupId, final String accountId, final String token,
                              final String deviceId, final String clientId, final String workspaceId,
                              final GrpcRunnable.Contract contract,
                              final CoeditGrpcDataContract coeditGrpcDataContract,
                              final CoeditTransformDataContract coeditTransformDataContract) {
        CoeditLogger.d(TAG, "createChannel workspaceId : " + workspaceId);
        mCoeditClient = new CoeditGrpcClient(host, "443",
                groupId, accountId, token, deviceId, clientId, workspaceId, coeditGrpcDataContract, contract);
        mCoeditTransformClient = new CoeditTransformClient(host, "443",
                groupId, accountId, token, deviceId, workspaceId, coeditTransformDataContract, contract);

        String message = "createChannel";

        requestCoedit(message, 0);
        requestCoeditTransform(message, 0);
    }

    /**
     * Requires createChannel to have run, because mCoeditClient is dereferenced without a check.
     */
    public CoeditGrpcData.StrokeData findStrokeData(byte[] strokeId) {
        return mCoeditClient.getCoeditData().findStrokeData(strokeId);
    }

    /**
     * Returns -2 when no channel exists, so callers can tell that case apart from a checkpoint the
     * client actually reports.
     */
    public long getCoeditDataNotifyCheckPoint() {
        if (null == mCoeditClient) {
            return -2;
        }
        return mCoeditClient.getCoeditData().getNotifyCheckPoint();
    }

    /**
     * Returns null only when no client exists. Otherwise it returns whatever takeReceiveMsg
     * yields, and an interruption propagates to the caller.
     */
    public Object getCoeditDataReceiveMsgData() throws InterruptedException {
        if (mCoeditClient == null) {
            return null;
        }
        return mCoeditClient.getCoeditData().takeReceiveMsg();
    }

    /**
     * Falls back to the UNAVAILABLE code, so without a client the isCoeditDataResult predicates
     * below report only isCoeditDataResultUnavailable as true.
     */
    public int getCoeditDataResultCode() {
        if (null == mCoeditClient) {
            return Status.Code.UNAVAILABLE.value();
        }
        return mCoeditClient.getCoeditData().getResultCode();
    }

    public long getCoeditDataSubmitCheckPoint() {
        if (null == mCoeditClient) {
            return -2;
        }
        return mCoeditClient.getCoeditData().getSubmitCheckPoint();
    }

    @Nullable
    public List<NoteOp> getComposedOps() throws InterruptedException {
        // Checks for emptiness before taking, so an empty queue yields null and a log line instead
        // of a take call.
        if (mCoeditTransformClient.getTransformData().isComposeResponseEmpty()) {
            CoeditLogger.e(TAG, "getComposeResponse is empty");
            return null;
        }
        // Takes one compose response and deserializes the ops list nested inside its pairs into
        // NoteOp objects.
        return ProtoBufUtils.deserialize(mCoeditTransformClient.getTransformData().takeComposeResponse().getPairs()
                .getCedOps().getTelneNiaList());
    }

    @Nullable
    public OperationPair getMultipleTransformedOps() throws InterruptedException {
        if (mCoeditTransformClient.getTransformData().isMultipleTransformResponseEmpty()) {
            CoeditLogger.e(TAG, "getMultipleTransformedOps is empty");
            return null;
        }
        MultipleTransformResponse response = mCoeditTransformClient.getTransformData()
                .takeMultipleTransformResponse();

        // Each entry of the first list becomes its own deserialized op list, in response order. A
        // response with 3 first entries gives 3 inner lists, paired with the single deserialized
        // second list.
        List<List<NoteOp>> firsts = new ArrayList<>();
        for (IdxCedOpsPair pair : response.getFirstList()) {
            firsts.add(ProtoBufUtils.deserialize(pair.getCedOps().getTelneNiaList()));
        }

        return new OperationPair<>(firsts,
                ProtoBufUtils.deserialize(response.getSecond().getCedOps().getTelneNiaList()));
    }

    @Nullable
    public OperationPair<List<NoteOp>> getTransformedOps() throws InterruptedException {
        if (mCoeditTransformClient.getTransformData().isTransformResponseEmpty()) {
            CoeditLogger.e(TAG, "TransformedOps is empty");
            return null;
        }
        // Consumes exactly one response and deserializes both of its transformed sides, which
        // become the two halves of the returned pair.
        TransformResponse transformResponse = mCoeditTransformClient.getTransformData().takeTransformResponse();
        return new OperationPair<>(
                ProtoBufUtils.deserialize(transformResponse.getFirstTransformed().getCedOps().getTelneNiaList()),
                ProtoBufUtils.deserialize(transformResponse.getSecondTransformed().getCedOps().getTelneNiaList()));
    }

    @Nullable
    public OperationPair getTransformedWithMultipleOps() throws InterruptedException {
        if (mCoeditTransformClient.getTransformData().isTransformWithMultipleResponseEmpty()) {
            CoeditLogger.e(TAG, "getTransformedWithMultipleOps is empty");
            return null;
        }
        TransformWithMultipleResponse response = mCoeditTransformClient.getTransformData()
                .takeTransformWithMultipleResponse();

        // Mirrors getMultipleTransformedOps with the sides swapped: here the first side is one op
        // list and the second side is a list of op lists.
        List<List<NoteOp>> seconds = new ArrayList<>();
        for (IdxCedOpsPair pair : response.getSecondList()) {
            seconds.add(ProtoBufUtils.deserialize(pair.getCedOps().getTelneNiaList()));
        }

        return new OperationPair<>(ProtoBufUtils.deserialize(response.getFirst().getCedOps().getTelneNiaList()),
                seconds);
    }


    public List<ObjectInfo> getUndownloadedObjectInfo() {
        return mCoeditClient.getCoeditData().getUndownloadedObjectInfo();
    }

    public List<NoteOpFileData> getUnuploadedNoteOpFileDatas() {
        if (null == mCoeditClient) {
            // Returns a new empty list when no client exists, rather than null.
            return new ArrayList<>();
        }
        return mCoeditClient.getCoeditData().getUnuploadedNoteOpFileDatas();
    }

    public String getWorkspaceId() {
        return mCoeditClient.getCoeditData().getWorkspaceId();
    }

    public long getWorkspaceVersion() {
        if (mCoeditClient == null) {
            // Without a client this logs a warning and reports version 0.
            CoeditLogger.w(TAG, "getWorkspaceVersion. CoeditClient is invalid");
            return 0;
        }
        return mCoeditClient.getCoeditData().getWorkspaceVersion();
    }

    public void initUploadedStroke(List<NoteOpFileData> noteOpFileDataList) {
        // Resets the uploaded stroke object infos and sets the expected upload request count to
        // the list size (4 files gives 4). Call it before queuing the stroke uploads.
        mCoeditClient.getCoeditData().initUploadedStrokeObjectInfos();
        mCoeditClient.getCoeditData().initUploadStrokeRequestSize(noteOpFileDataList.size());
    }

    public boolean isChannelConnected() {
        return mCoeditClient != null;
    }

    public boolean isCoeditDataReceiveMsgEmpty() {
        if (null == mCoeditClient) {
            return true;
        }
        return mCoeditClient.getCoeditData().isReceiveMsgQueueEmpty();
    }

    public boolean isCoeditDataResultDeadlineExceeded() {
        // Each of these predicates compares the code from getCoeditDataResultCode with one gRPC
        // status code.
        return getCoeditDataResultCode() == Status.Code.DEADLINE_EXCEEDED.value();
    }

    public boolean isCoeditDataResultNotFound() {
        return getCoeditDataResultCode() == Status.Code.NOT_FOUND.value();
    }

    public boolean isCoeditDataResultOk() {
        return getCoeditDataResultCode() == Status.Code.OK.value();
    }

    public boolean isCoeditDataResultUnavailable() {
        return getCoeditDataResultCode() == Status.Code.UNAVAILABLE.value();
    }

    public boolean isUploadStrokeFailed() {
        return mCoeditClient.getCoeditData().isUploadStrokeFailed();
    }

    public boolean isUploadStrokeFinished() {
        return mCoeditClient.getCoeditData().isUploadStrokeFinished();
    }

    public void putCoeditDataDownloadStrokeMsgQueue(final String requestId) throws InterruptedException {
        if (mCoeditClient == null) {
            return;
        }
        // Silently does nothing when no client exists, as putCoeditDataUploadStrokeMsgQueue below
        // also does.
        mCoeditClient.getCoeditData().putDownloadStrokeRequest(requestId);
    }

    public void putCoeditDataUploadStrokeMsgQueue(final String workspaceId, final long version, final String objectId,
                                                  final byte[] strokeData) throws InterruptedException {
        if (mCoeditClient == null) {
            return;
        }
        mCoeditClient.getCoeditData().putUploadStrokeRequest(workspaceId, version, objectId, strokeData);
    }

    public void putComposeRequest(final List<List<NoteOp>> opList) throws InterruptedException {
        // Clears earlier compose requests and responses first, so only the response to this
        // request can be read back.
        clearComposeData();
        mCoeditTransformClient.getTransformData().putComposeRequest(opList);
    }

    public void putDownloadStrokeData(final String objectId, final String strokeData) {
        if (mCoeditClient != null) {
            mCoeditClient.getCoeditData().putDownloadStrokeData(objectId, strokeData);
        }
    }

    public void putMultipleTransformRequest(final List<List<NoteOp>> firsts, final List<NoteOp> second)
                                                                            throws InterruptedException {
        // Unlike putComposeRequest, this does not clear old queue entries first;
        // clearMultipleTransformData is the separate call for that.
        mCoeditTransformClient.getTransformData().putMultipleTransformRequest(firsts, second);
    }

    public void putPermissionRequest(boolean isOnline) throws InterruptedException {
        mCoeditClient.getCoeditData().putPermissionRequest(isOnline);
    }


    public void putSubmitRequest(List<NoteOp> opList, long clientVersion, String workspaceId,
                                 final List<ObjectInfo> objectInfoList) throws InterruptedException {
        mCoeditClient.getCoeditData().putSubmitRequest(opList, clientVersion, workspaceId, objectInfoList);
    }

    public void putTransformRequest(List<NoteOp> ops1, List<NoteOp> ops2) throws InterruptedException {
        mCoeditTransformClient.getTransformData().putTransformRequest(ops1, ops2);
    }

    public void putTransformWithMultipleRequest(List<NoteOp> first, List<List<NoteOp>> seconds)
                                                                                    throws InterruptedException {
        mCoeditTransformClient.getTransformData().putTransformWithMultipleRequest(first, seconds);
    }

    /**
     * Each client is refreshed independently, so a refresh still happens when only one of them
     * exists.
     */
    public void refreshForReopen() {
        if (null != mCoeditClient) {
            mCoeditClient.refreshForReopen();
        }
        if (null != mCoeditTransformClient) {
            mCoeditTransformClient.refreshForReopen();
        }
    }

    public void release() {
        if (null != mCoeditClient) {
            // Nulling the field after releasing makes later guarded calls take their no-channel
            // fallback.
            mCoeditClient.release();
            mCoeditClient = null;
        }
        if (null != mCoeditTransformClient) {
            mCoeditTransformClient.release();
            mCoeditTransformClient = null;
        }
    }

    public void releaseContinuousMessageThread(final String clientId) {
        if (null == mCoeditClient) {
            return;
        }
        // The client id is appended after a slash, giving for example
        // "releaseContinuousMessageThread/abc".
        String message = "releaseContinuousMessageThread" + "/" + clientId;
        mCoeditClient.releaseContinuousMessageThread(message);
    }

    public void removeDownloadStrokeData(final String httpUrl) {
        mCoeditClient.getCoeditData().removeDownloadStrokeData(httpUrl);
    }

    public void removeUndownloadedObjectInfo(final String httpUrl, final boolean isFailed) {
        mCoeditClient.getCoeditData().removeUndownloadedObjectInfo(httpUrl, isFailed);
    }

    public boolean removeUnuploadedContentFileData(final String binaryId) {
        return mCoeditClient.getCoeditData().removeUnuploadedContentFileData(binaryId);
    }

    /**
     * Only stores the start and end checkpoints on the coedit data. No request is sent here.
     */
    public void requestCatchup(long catchupStartCheckPoint, long catchupEndCheckPoint) {
        mCoeditClient.getCoeditData().setCatchupStartCheckPoint(catchupStartCheckPoint);
        mCoeditClient.getCoeditData().setCatchupEndCheckPoint(catchupEndCheckPoint);
    }

    public void requestCoedit(String message, int method) {
        if (mCoeditClient == null) {
            // Logs the skipped message and method code, so a request made without a channel leaves
            // a trace instead of failing.
            CoeditLogger.w(TAG, "requestCoedit, skip, CoeditClient is invalid, message : "
                    + message + ", method : " + method);
            return;
        }
        mCoeditClient.request(message, method);
    }

    public void requestCoeditTransform(String message, int method) {
        if (mCoeditTransformClient == null) {
            CoeditLogger.w(TAG, "requestCoeditTransform, skip, CoeditTransformClient is invalid, message : "
                    + message + ", method : " + method);
            return;
        }
        mCoeditTransformClient.request(message, method);
    }

    public void requestDownloadObject(final ObjectInfo objectInfo) {
        // Queues the object info before sending the request with method code 102, so the info is
        // already queued when the request goes out.
        mCoeditClient.getCoeditData().addDownloadContentFileObjectInfo(objectInfo);
        String message = "GetSignedDownloadUrl";
        requestCoedit(message, 102);
    }

    public void setCoeditDataCatchupType(final CatchupType catchupType) {
        if (mCoeditClient == null) {
            return;
        }
        mCoeditClient.getCoeditData().setCatchupType(catchupType);
    }

    public void setCoeditDataNotifyCheckPoint(long checkPoint) {
        if (mCoeditClient == null) {
            return;
        }
        mCoeditClient.getCoeditData().setNotifyCheckPoint(checkPoint);
    }

    public void setCoeditDataSubmitCheckPoint(long checkPoint) {
        if (mCoeditClient == null) {
            return;
        }
        mCoeditClient.getCoeditData().setSubmitCheckPoint(checkPoint);
    }

    /**
     * Appends one ObjectInfo to objectInfoList for each op that has an object id, or whose file
     * data id matches the hash of an uploaded stroke. Matched ops are updated in place with that
     * stroke's hash, size, MIME type and object id. For example, an op with an empty object id and
     * file data id "h1", plus an uploaded stroke with hash "h1" and object id "o1", leaves the op
     * holding "o1" and adds one entry. An op with no match adds nothing.
     */
    public void setObjectInfo(List<ObjectInfo> objectInfoList, List<NoteOp> opList) {
        List<ObjectInfo> uploadedStrokeInfos = mCoeditClient.getCoeditData().getUploadedStrokeObjectInfos();
        for (NoteOp op : opList) {
            // Skips ops that have neither an object id nor file data. This also guarantees
            // getFileData is non-null in the loop below.
            if (TextUtils.isEmpty(op.getObjectId()) && op.getFileData() == null) {
                continue;
            }
            boolean isAdd = !TextUtils.isEmpty(op.getObjectId());
            if (!isAdd) {
                // no object id yet: take it from the matching uploaded stroke
                for (ObjectInfo strokeObjectInfo : uploadedStrokeInfos) {
                    // Only the first uploaded stroke whose hash equals the file data id is used,
                    // because the loop breaks after it.
                    if (strokeObjectInfo.getBinaryInfo().getHash().equals(op.getFileData().getId())) {
                        op.setBinaryHash(strokeObjectInfo.getBinaryInfo().getHash());
                        op.setBinarySize(strokeObjectInfo.getBinaryInfo().getSize());
                        op.setBinaryMimeType(strokeObjectInfo.getBinaryInfo().getMimetype());
                        op.setObjectId(strokeObjectInfo.getObjId());
                        isAdd = true;
                        break;
                    }
                }
            }

            if (isAdd) {
                // The entry is built from the op's own fields. An op that already had an object id
                // therefore contributes the binary values it already carries.
                ObjectInfo objectInfo = ObjectInfo.newBuilder()
                        .setBinaryInfo(BinaryInfo.newBuilder()
                                .setHash(op.getBinaryHash())
                                .setSize(op.getBinarySize())
                                .setMimetype(op.getBinaryMimeType())
                                .build())
                        .setObjId(op.getObjectId()).build();
                objectInfoList.add(objectInfo);
            }
        }
    }

    public void setResponsedWorkspaceVersion(long version) {
        if (mCoeditClient != null) {
            mCoeditClient.getCoeditData().setResponsedWorkspaceVersion(version);
        }
    }

    public void stopChannel() {
        String message = "stopChannel";
        // Sends method code 4 to the transform client first, then to the coedit client. Neither
        // client is released here; release does that.
        requestCoeditTransform(message, 4);
        requestCoedit(message, 4);
    }
}
