/*
 * Holds the per-note state of a co-editing connection on top of GrpcData. It builds gRPC stubs on
 * the inherited channel with shared headers, and it keeps unbounded blocking queues that pass
 * client messages, submit requests, stroke uploads and downloads, permission requests and received
 * messages from the callers that put them to the threads that take them. In-flight object ids and
 * content file ids are mirrored into a per-note cache, so unfinished transfers can be listed again
 * later, but only while nothing is in flight. Callbacks go to a contract; after release() clears
 * it, the methods that forward to it do nothing or return defaults. initialize must run before any
 * RPC method, because every stub is null until then.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import galleNia.CatcherGrpc;
import galleNia.ContinuerGrpc;
import galleNia.PolicyManagerGrpc;
import galleNia.SubmitterGrpc;
import galleNia.WorkspaceManagerGrpc;

import zalteVia.CatchupRequest;
import zalteVia.CatchupResponse;
import zalteVia.CatchupType;
import zalteVia.CheckPointCoeditOpPair;
import zalteVia.ClientCmd;
import zalteVia.ClientMsg;
import zalteVia.ObjectInfo;
import zalteVia.PermissionRequest;
import zalteVia.PermissionResponse;
import zalteVia.PermissionType;
import zalteVia.ResetWorkspaceRequest;
import zalteVia.ResetWorkspaceResponse;
import zalteVia.ServerMsg;
import zalteVia.SubmitRequest;
import zalteVia.SubmitResponse;

import garlaLor.DownloaderGrpc;
import garlaLor.UploaderGrpc;

import milaRo.Binary;
import milaRo.BinaryInfo;
import milaRo.DownloadStrokeRequest;
import milaRo.DownloadStrokeResponse;
import milaRo.ObjUploadUrlRequest;
import milaRo.ObjUploadUrlResponse;
import milaRo.SignedDownloadUrlRequest;
import milaRo.SignedDownloadUrlResponse;
import milaRo.UploadStrokeRequest;
import milaRo.UploadStrokeResponse;

import com.google.protobuf.ByteString;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.data.GrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.ProtoBufUtils;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CoeditGrpcData extends GrpcData {

    private static final String TAG = "CoeditGrpcData";
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes. It is applied only to submit responses, in submitRequest.
     */
    private static final int MAX_INBOUND = 8 * 1024 * 1024; // 8M


    /**
     * Null before initialize and after release. Forwarding methods copy it into a local before the
     * null check, so a release() between the check and the call cannot cause a
     * NullPointerException.
     */
    private CoeditGrpcDataContract mContract;

    // Catcher
    private CatcherGrpc.CatcherStub mCatcherAsyncStub;
    private long mResponsedWorkspaceVersion = 0;
    private CatchupType mCatchupType;

    // Submitter
    private SubmitterGrpc.SubmitterBlockingStub mSubmitterStub;

    // PolicyManager
    private PolicyManagerGrpc.PolicyManagerBlockingStub mPolicyStub;

    // WorkspaceManager
    private WorkspaceManagerGrpc.WorkspaceManagerBlockingStub mWorkspaceStub;

    // OBJECT_UPLOADER
    protected UploaderGrpc.UploaderBlockingStub mObjectUploaderStub;
    /**
     * Async uploader stub used for the client-streaming uploadStroke call returned by
     * getAsyncUploadStroke.
     */
    private UploaderGrpc.UploaderStub mObjectUploaderAsyncStub;

    // OBJECT_DOWNLOADER
    protected DownloaderGrpc.DownloaderBlockingStub mObjectDownloaderStub;
    protected DownloaderGrpc.DownloaderStub mObjectDownloaderAsyncStub;

    /**
     * Stroke upload progress for one batch. The batch counts as finished once complete + failed
     * reaches the request size. initUploadStrokeRequestSize resets all three counters.
     */
    private long mUploadStrokeCompleteSize = 0L;    // default : 0L
    private long mUploadStrokeFailedSize = 0L;      // default : 0L
    private long mUploadStrokeRequestSize = 0L;     // default : 0L

    private String mResourceId;
    private String mNoteId;
    private String mWorkspaceId;
    private int mResultCode;

    private long mCatchupStartCheckPoint;
    private long mCatchupEndCheckPoint;
    private long mSubmitCheckPoint;
    private long mNotifyCheckPoint;

    /**
     * Unbounded queues, so put never waits for space, while take blocks until an element is
     * present.
     */
    private final LinkedBlockingQueue<ClientMsg> mClientMsgQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<SubmitRequest> mSubmitMsgQueue = new LinkedBlockingQueue<>();
    /**
     * Each entry pairs a request that carries only BinaryInfo (hash, size, mimetype) with a
     * request that carries the binary chunk. The consumer gets both together from
     * takeUploadStrokeRequest.
     */
    private final LinkedBlockingQueue<Pair<UploadStrokeRequest, UploadStrokeRequest>> mUploadStrokeRequest = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<DownloadStrokeRequest> mDownloadStrokeRequest = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<PermissionRequest> mPermissionRequestQueue = new LinkedBlockingQueue<>();
    /**
     * Typed as Object so any received message kind can be queued. putReceiveMsg wakes the
     * contract's pool after each put.
     */
    private final LinkedBlockingQueue<Object> mReceiveMsgQueue = new LinkedBlockingQueue<>();
    /**
     * Keyed by object id. Because it is a LinkedHashMap, findStrokeData scans entries in
     * registration order and returns the earliest match.
     */
    private final Map<String, StrokeData> mDownloadStrokeMap = new LinkedHashMap<>();
    /**
     * In-flight download object ids. While this set is non-empty, getUndownloadedObjectInfo
     * returns an empty list, so cached entries are not queued a second time.
     */
    private final Set<String> mDownloadingObjectId = new HashSet<>();
    /**
     * In-flight upload file ids. While this set is non-empty, getUnuploadedNoteOpFileDatas returns
     * an empty list.
     */
    private final Set<String> mUploadingContentFileId = new HashSet<>();
    private final LinkedBlockingQueue<NoteOpFileData> mUploadContentFileDatas = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<ObjectInfo> mDownloadContentFileObjectInfos = new LinkedBlockingQueue<>();

    /**
     * Returned as-is by getUploadedStrokeObjectInfos. It is cleared by
     * initUploadedStrokeObjectInfos and refreshForReopen.
     */
    private final List<ObjectInfo> mUploadedStrokeObjectInfos = new ArrayList<>();

    /**
     * Object id, expected hash and the downloaded bytes of one stroke object. The bytes stay null
     * until putDownloadStrokeData(String, byte[]) supplies them.
     */
    public static class StrokeData {
        final String mObjId;
        final String mObjectBinaryHash;
        byte[] mBytes;

        public StrokeData(String objId, String objectBinaryHash) {
            mObjId = objId;
            mObjectBinaryHash = objectBinaryHash;
        }

        public String getObjId() {
            return mObjId;
        }

        public String getObjectBinaryHash() {
            return mObjectBinaryHash;
        }

        public void setBytes(byte[] bytes) {
            mBytes = bytes;
        }

        /**
         * Compares the stored bytes with data by content through Arrays.equals, not by hash. If
         * both are null, Arrays.equals returns true.
         */
        public boolean findObjectBinaryHash(byte[] data) {
            return Arrays.equals(mBytes, data);
        }

        /**
         * Drops only the byte array; the map entry stays until removeDownloadStrokeData removes
         * it.
         */
        public void release() {
            mBytes = null;
        }
    }

    /**
     * Registers an entry without bytes. An existing entry with the same id is replaced, and its
     * bytes are lost.
     */
    public synchronized void putDownloadStrokeData(String objId, String objectBinaryHash){
        mDownloadStrokeMap.put(objId, new StrokeData(objId, objectBinaryHash));
    }

    public void putUploadStrokeRequest(UploadStrokeRequest infoRequest, UploadStrokeRequest chunkRequest)
        throws InterruptedException {
        mUploadStrokeRequest.put(new Pair<>(infoRequest, chunkRequest));
    }

    /**
     * Bytes are stored only for an id that the other overload registered first; unknown ids are
     * ignored. The array is copied, so later changes by the caller do not reach the entry. bytes
     * must be non-null because bytes.length is read.
     */
    public synchronized void putDownloadStrokeData(String objId, byte[] bytes){
        StrokeData data = mDownloadStrokeMap.get(objId);
        if(data == null) {
            return;
        }
        data.setBytes(Arrays.copyOf(bytes, bytes.length));
    }

    /**
     * Builds two messages: the first carries only the metadata, and the second carries the whole
     * array as a single Binary chunk. ByteString.copyFrom copies the array. It blocks only if
     * interrupted, since the queue is unbounded.
     */
    public void putUploadStrokeRequest(String hash, long size, String mimetype, byte[] chunk) throws InterruptedException {
        UploadStrokeRequest infoRequest = UploadStrokeRequest.newBuilder()
            .setBinaryInfo(BinaryInfo.newBuilder()
                .setHash(hash)
                .setSize(size)
                .setMimetype(mimetype)
                .build())
            .build();

        UploadStrokeRequest chunkRequest = UploadStrokeRequest.newBuilder()
            .setBinary(Binary.newBuilder()
                .setChunk(ByteString.copyFrom(chunk))
                .build())
            .build();

        putUploadStrokeRequest(infoRequest, chunkRequest);
    }

    /**
     * These private helpers are synchronized on the same monitor as their synchronized callers.
     * Java monitors are reentrant, so the nested calls do not deadlock.
     */
    private synchronized void addDownloadingObjectId(String objId) {
        mDownloadingObjectId.add(objId);
    }

    private synchronized void addUploadingContentFileId(String fileId) {
        mUploadingContentFileId.add(fileId);
    }

    private synchronized boolean isDownloadingObjectIdExist() {
        return !mDownloadingObjectId.isEmpty();
    }

    private synchronized boolean isUploadingContentFileIdExist() {
        return !mUploadingContentFileId.isEmpty();
    }

    private synchronized void removeDownloadingObjectId(String objId) {
        mDownloadingObjectId.remove(objId);
    }

    private synchronized void removeUploadingContentFileId(String fileId) {
        mUploadingContentFileId.remove(fileId);
    }

    /**
     * Queues the object, marks its id as in flight, and records the id with its signed URL in the
     * note's cache, so the download can be rebuilt later by getUndownloadedObjectInfo.
     */
    public synchronized void addDownloadContentFileObjectInfo(ObjectInfo objectInfo) {
        mDownloadContentFileObjectInfos.add(objectInfo);
        addDownloadingObjectId(objectInfo.getObjId());
        CoeditCacheUtils.addUndownloadedObjectInfo(mNoteId, objectInfo.getObjId(), objectInfo.getDownloadSignedUrl());
    }

    /**
     * Data with an empty id is dropped without queueing. Otherwise it is queued, marked in flight,
     * and saved to a cache file whose path comes from the note id and the file id.
     */
    public synchronized void addUploadContentFileData(@NonNull NoteOpFileData fileData) {
        if(TextUtils.isEmpty(fileData.getId())) {
            return;
        }
        mUploadContentFileDatas.add(fileData);
        addUploadingContentFileId(fileData.getId());
        fileData.saveCoeditCache(CoeditCacheUtils.getUnuploadedContentFileCachePath(
                BaseUtils.getApplicationContext(), mNoteId, fileData.getId()));
    }

    public synchronized void addUploadedStrokeObjectInfo(ObjectInfo objectInfo) {
        mUploadedStrokeObjectInfos.add(objectInfo);
    }

    /**
     * attachHeaders returns a new stub, so the requestId header applies to this call only.
     * mCatchupAsyncStub keeps its shared headers for later calls.
     */
    public void asyncCatchup(String requestId, CatchupRequest request
        , StreamObserver<CatchupResponse> responseObserver) {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        CatcherGrpc.CatcherStub stub = MetadataUtils.attachHeaders(mCatcherAsyncStub, metadata);
        stub.catchup(request, responseObserver);
    }


    /**
     * Builds a fresh stub on each call from mChannel and mMetadata. The returned observer is where
     * the caller writes ClientMsg items for the stream.
     */
    public StreamObserver<ClientMsg> asyncContinuousMessage(StreamObserver<ServerMsg> responseObserver) {
        ContinuerGrpc.ContinuerStub asyncStub = ContinuerGrpc.newStub(mChannel);
        asyncStub = MetadataUtils.attachHeaders(asyncStub, mMetadata);
        return asyncStub.continuousMessage(responseObserver);
    }

    public void asyncDownloadStroke(DownloadStrokeRequest request, StreamObserver<DownloadStrokeResponse> responseObserver) {
        mObjectDownloaderAsyncStub.downloadStroke(request, responseObserver);
    }


    public void clearSubmitRequestQueue() {
        mSubmitMsgQueue.clear();
    }

    /**
     * Forwards the single ObjectInfo to the contract, or does nothing when the contract is
     * cleared.
     */
    public synchronized void downloadContentFileObjectInfos(ObjectInfo objectInfo) {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return;
        }
        contract.downloadContentFile(objectInfo);
    }

    /**
     * Linear scan comparing the full byte content of each entry. Returns the first match, or null
     * when no entry matches.
     */
    public synchronized StrokeData findStrokeData(byte[] data){

        for(StrokeData strokeData : mDownloadStrokeMap.values()){
            if(strokeData.findObjectBinaryHash(data)){
                return strokeData;
            }
        }

        return null;
    }

    /**
     * The caller streams UploadStrokeRequest items into the returned observer; replies arrive at
     * response.
     */
    public StreamObserver<UploadStrokeRequest> getAsyncUploadStroke(StreamObserver<UploadStrokeResponse> response) {
        return mObjectUploaderAsyncStub.uploadStroke(response);
    }

    public long getCatchupEndCheckPoint() {
        return mCatchupEndCheckPoint;
    }

    public long getCatchupStartCheckPoint() {
        return mCatchupStartCheckPoint;
    }

    public CatchupType getCatchupType() {
        return mCatchupType;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public String getNoteId() {
        return mNoteId;
    }

    public long getNotifyCheckPoint() {
        return mNotifyCheckPoint;
    }

    public ObjUploadUrlResponse getObjUploadUrl(ObjUploadUrlRequest objUploadUrlRequest) {
        return mObjectUploaderStub.getObjectUploadUrl(objUploadUrlRequest);
    }

    public String getResourceId() {
        return mResourceId;
    }

    public long getResponsedWorkspaceVersion() {
        return mResponsedWorkspaceVersion;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public SignedDownloadUrlResponse getSignedDownloadUrl(SignedDownloadUrlRequest signedDownloadUrlRequest) {
        return mObjectDownloaderStub.getSignedDownloadUrl(signedDownloadUrlRequest);
    }

    public long getSubmitCheckPoint() {
        return mSubmitCheckPoint;
    }
    /**
     * Rebuilds ObjectInfo items from the note's cache, where the key is the object id and the
     * value is the signed URL. Entries with an empty key are skipped; for example,
     * {"a":"u1","":"u2"} yields one item, "a". The result is empty whenever any download is still
     * in flight.
     */
    public synchronized List<ObjectInfo> getUndownloadedObjectInfo() {
        List<ObjectInfo> objectInfoList = new ArrayList<>();
        if(isDownloadingObjectIdExist()) {
            return objectInfoList;
        }
        Map<String, String> caches = CoeditCacheUtils.getUndownloadedObjectInfo(mNoteId);
        for(Map.Entry<String, String> entry : caches.entrySet()) {
            if(entry == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            objectInfoList.add(ObjectInfo.newBuilder().setObjId(entry.getKey())
                .setDownloadSignedUrl(entry.getValue())
                .build());
        }
        if(objectInfoList.size() > 0) {
            CoeditLogger.d(TAG, "getUndownloadedObjectInfo: " + objectInfoList.size());
        }
        return objectInfoList;
    }

    /**
     * Loads one NoteOpFileData from each cached file path for the note. Like the download
     * counterpart, it returns an empty list while any upload id is still in flight.
     */
    public List<NoteOpFileData> getUnuploadedNoteOpFileDatas() {
        List<NoteOpFileData> fileDataList = new ArrayList<>();
        if(isUploadingContentFileIdExist()) {
            return fileDataList;
        }
        List<String> cacheFiles = CoeditCacheUtils.getUnuploadedContentFiles(
                BaseUtils.getApplicationContext(), mNoteId);
        for(String cacheFile : cacheFiles) {
            NoteOpFileData fileData = new NoteOpFileData();
            fileData.loadCoeditCache(cacheFile);
            fileDataList.add(fileData);
        }
        if(fileDataList.size() > 0) {
            CoeditLogger.d(TAG, "getUnuploadedNoteOpFileDatas: " + fileDataList.size());
        }
        return fileDataList;
    }

    /**
     * Returns the live internal list, not a copy, so a later clear also empties what callers hold.
     */
    public synchronized List<ObjectInfo> getUploadedStrokeObjectInfos() {
        return mUploadedStrokeObjectInfos;
    }

    /**
     * Fetches the id from the contract the first time it is empty and keeps it. With no contract,
     * it returns whatever was set, even if that is empty.
     */
    public String getWorkspaceId() {
        if(mContract == null) {
            return mWorkspaceId;
        }
        if(TextUtils.isEmpty(mWorkspaceId)) {
            mWorkspaceId = mContract.getWorkspaceId();
        }
        return mWorkspaceId;
    }

    /**
     * Read from the note's cache on each call rather than from a field.
     */
    public long getWorkspaceVersion() {
        return CoeditCacheUtils.getWorkspaceVersion(mNoteId);
    }

    public boolean hasSubmitRequestQueue() {
        return !mSubmitMsgQueue.isEmpty();
    }

    /**
     * Counts one success and releases the contract lock once the batch is finished. Any later
     * increment before the next initUploadStrokeRequestSize also satisfies the check and calls
     * releaseLock again.
     */
    public synchronized void increaseUploadStrokeCompleteSize() {
        mUploadStrokeCompleteSize++;
        CoeditLogger.d(TAG, "increaseUploadStrokeCompleteSize: complete[" + mUploadStrokeCompleteSize
            + "]/failed[" + mUploadStrokeFailedSize
            + "]/request[" + mUploadStrokeRequestSize + "]");
        if(isUploadStrokeFinished()) {
            releaseLock("UploadStroke Object Finished");
        }
    }

    public synchronized void increaseUploadStrokeFailedSize() {
        mUploadStrokeFailedSize++;
        CoeditLogger.w(TAG, "increaseUploadStrokeFailedSize: complete[" + mUploadStrokeCompleteSize
            + "]/failed[" + mUploadStrokeFailedSize
            + "]/request[" + mUploadStrokeRequestSize + "]");
        if(isUploadStrokeFinished()) {
            releaseLock("UploadStroke Object Finished");
        }
    }

    /**
     * Must run before a batch is counted. With requestSize 0, isUploadStrokeFinished stays false,
     * so the increments never release the lock.
     */
    public synchronized void initUploadStrokeRequestSize(long requestSize) {
        mUploadStrokeCompleteSize = 0L;
        mUploadStrokeFailedSize = 0L;
        mUploadStrokeRequestSize = requestSize;
        CoeditLogger.d(TAG, "initUploadStrokeRequestSize: request[" + mUploadStrokeRequestSize + "]");
    }

    public synchronized void initUploadedStrokeObjectInfos() {
        mUploadedStrokeObjectInfos.clear();
    }

    /**
     * The base initialize runs first because each stub below is built on mChannel and wrapped with
     * mMetadata. Each attachHeaders result is assigned back because it returns a new stub rather
     * than changing the old one.
     */
    public void initialize(String host, String redirect, String accessKey, String appVersion, String senlVersion, String sdkVersion,
        String noteId, String workspaceId, CoeditGrpcDataContract contract) {
        super.initialize(host, redirect, accessKey, appVersion, senlVersion, sdkVersion);
        setWorkspaceId(workspaceId);
        setNoteId(noteId);

        mContract = contract;

        mSubmitterStub = SubmitterGrpc.newBlockingStub(mChannel);
        mSubmitterStub = MetadataUtils.attachHeaders(mSubmitterStub, mMetadata);

        mCatcherAsyncStub = CatcherGrpc.newStub(mChannel);
        mCatcherAsyncStub = MetadataUtils.attachHeaders(mCatcherAsyncStub, mMetadata);

        mPolicyStub = PolicyManagerGrpc.newBlockingStub(mChannel);
        mPolicyStub = MetadataUtils.attachHeaders(mPolicyStub, mMetadata);

        mWorkspaceStub =  WorkspaceManagerGrpc.newBlockingStub(mChannel);
        mWorkspaceStub = MetadataUtils.attachHeaders(mWorkspaceStub, mMetadata);

        mObjectUploaderStub = UploaderGrpc.newBlockingStub(mChannel);
        mObjectUploaderStub = MetadataUtils.attachHeaders(mObjectUploaderStub, mMetadata);

        mObjectUploaderAsyncStub = UploaderGrpc.newStub(mChannel);
        mObjectUploaderAsyncStub = MetadataUtils.attachHeaders(mObjectUploaderAsyncStub, mMetadata);

        mObjectDownloaderStub = DownloaderGrpc.newBlockingStub(mChannel);
        mObjectDownloaderStub = MetadataUtils.attachHeaders(mObjectDownloaderStub, mMetadata);

        mObjectDownloaderAsyncStub = DownloaderGrpc.newStub(mChannel);
        mObjectDownloaderAsyncStub = MetadataUtils.attachHeaders(mObjectDownloaderAsyncStub, mMetadata);
    }

    public boolean isCatchupRequestDataValid() {
        return (mCatchupStartCheckPoint != -2 && mCatchupEndCheckPoint != -2);
    }

    public boolean isClientMsgEmpty() {
        return mClientMsgQueue.isEmpty();
    }

    public boolean isConcurrencyPausedByNetwork() {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return false;
        }
        return contract.isConcurrencyPausedByNetwork();
    }

    public synchronized boolean isDownloadContentFileObjectInfoExist() {
        return !mDownloadContentFileObjectInfos.isEmpty();
    }

    public boolean isDownloadStrokeRequestQueueEmpty() {
        return mDownloadStrokeRequest.isEmpty();
    }

    public boolean isInvalidAsyncCatcher() {
        return mCatcherAsyncStub == null;
    }

    public boolean isInvalidAsyncObjectUploader() {
        return mObjectUploaderAsyncStub == null;
    }

    public boolean isInvalidObjectAsyncDownloader() {
        return mObjectDownloaderAsyncStub == null;
    }

    public boolean isInvalidObjectDownloader() {
        return mObjectDownloaderStub == null;
    }

    public boolean isInvalidObjectUploader() {
        return mObjectUploaderStub == null;
    }

    public boolean isInvalidPolicyManager() {
        return mPolicyStub == null;
    }

    /**
     * Only the submitter and catcher stubs decide overall validity; the other stubs have their own
     * isInvalid checks.
     */
    @Override
    public boolean isInvalidStub() {
        return isInvalidSubmitter() || isInvalidAsyncCatcher();
    }

    public boolean isInvalidSubmitter() {
        return mSubmitterStub == null;
    }

    public boolean isInvalidWorkspaceManager() {
        return mWorkspaceStub == null;
    }

    public boolean isPermissionRequestQueueEmpty() {
        return mPermissionRequestQueue.isEmpty();
    }

    public boolean isReceiveMsgQueueEmpty() {
        return mReceiveMsgQueue.isEmpty();
    }

    public synchronized boolean isUploadContentFileDataExist() {
        return !mUploadContentFileDatas.isEmpty();
    }

    public synchronized boolean isUploadStrokeFailed() {
        return 0 < mUploadStrokeFailedSize;
    }

    /**
     * Example: with a request size of 3, complete = 2 and failed = 1 give 3 <= 3, so the batch is
     * finished. With complete = 2 and failed = 0 it is not. A request size of 0 never counts as
     * finished.
     */
    public synchronized boolean isUploadStrokeFinished() {
        return 0 < mUploadStrokeRequestSize && mUploadStrokeRequestSize <= mUploadStrokeCompleteSize + mUploadStrokeFailedSize;
    }

    public boolean isUploadStrokeRequestQueueEmpty() {
        return mUploadStrokeRequest.isEmpty();
    }

    public void notify(ServerMsg message) {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return;
        }
        contract.notify(message);
    }

    public void onContentFileUploadError(int failedCount) {
    }

    public void putClientMsg(ClientMsg message) throws InterruptedException {
        mClientMsgQueue.put(message);
    }

    public void putDownloadStrokeRequest(String objIds) throws InterruptedException {
        mDownloadStrokeRequest.put(DownloadStrokeRequest.newBuilder()
            .setObjId(objIds)
            .build());
    }

    /**
     * true asks for EDIT permission and false asks for VIEW.
     */
    public void putPermissionRequest(boolean canEdit) throws InterruptedException {
        mPermissionRequestQueue.put(PermissionRequest.newBuilder()
            .setPermissionType(canEdit ? PermissionType.EDIT : PermissionType.VIEW)
            .build());
    }

    /**
     * The wake happens after the put, so the pool finds the message when it runs. With no
     * contract, the message is still queued but nothing is woken.
     */
    public void putReceiveMsg(Object receiveMsg) throws InterruptedException {
        mReceiveMsgQueue.put(receiveMsg);
        CoeditGrpcDataContract contract = mContract;
        if(contract != null) {
            contract.wakeConcurrencyPool();
        }
    }

    /**
     * The checkpoint inside the op pair is the workspaceVersion argument, while the request's own
     * workspace version is read from the cache, so the two can differ. groupId travels as the
     * pair's extra data.
     */
    public void putSubmitRequest(List<NoteOp> coEditOPs, long workspaceVersion, String groupId, List<ObjectInfo> objectInfos) throws InterruptedException {
        List submitOps = ProtoBufUtils.serialize(coEditOPs);
        SubmitRequest request = SubmitRequest.newBuilder()
            .setClientCmd(ClientCmd.SUBMIT)
            .setCheckpointCoeditopPair(CheckPointCoeditOpPair.newBuilder()
                .setCheckpoint(workspaceVersion)
                .setExtraData(groupId)
                .addAllTelneNia(submitOps)
                .addAllObjectInfo(objectInfos)
                .build())
            .setIsValidate(CoeditConstants.IS_VALIDATION)
            .setWorkspaceVersion(getWorkspaceVersion())
            .build();
        mSubmitMsgQueue.put(request);
    }

    public void reconnect(String reason) {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return;
        }
        contract.reconnect(reason);
    }

    /**
     * Clears the stroke download map, the uploaded stroke list and the pending content-file
     * downloads. The in-flight id sets, the other queues and the upload counters are left as they
     * are.
     */
    public synchronized void refreshForReopen() {
        mDownloadStrokeMap.clear();
        mUploadedStrokeObjectInfos.clear();
        mDownloadContentFileObjectInfos.clear();
    }

    /**
     * Only drops the contract; the stubs and queues remain.
     */
    public void release() {
        mContract = null;
    }

    public void releaseLock(String reason) {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return;
        }
        contract.releaseLock(reason);
    }

    /**
     * Frees the bytes before removing the entry; unknown ids are ignored.
     */
    public synchronized void removeDownloadStrokeData(String objId) {
        StrokeData data = mDownloadStrokeMap.get(objId);
        if(data == null) {
            return;
        }
        data.release();
        mDownloadStrokeMap.remove(objId);
    }

    /**
     * Empty ids are ignored. Otherwise it clears the in-flight mark and passes isDownloaded on to
     * the cache removal.
     */
    public synchronized void removeUndownloadedObjectInfo(String objectId, boolean isDownloaded) {
        if(TextUtils.isEmpty(objectId)) {
            return;
        }
        removeDownloadingObjectId(objectId);
        CoeditCacheUtils.removeUndownloadedObjectInfo(mNoteId, objectId, isDownloaded);
    }

    /**
     * Returns false for an empty id. Otherwise it clears the in-flight mark and returns the result
     * of removing the cache file.
     */
    public synchronized boolean removeUnuploadedContentFileData(String id) {
        if(TextUtils.isEmpty(id)) {
            return false;
        }
        removeUploadingContentFileId(id);
        return CoeditCacheUtils.removeUnuploadedContentFileCache(
                BaseUtils.getApplicationContext(), mNoteId, id);
    }

    /**
     * Blocking call with a 3000 ms deadline. If the deadline passes, the gRPC blocking stub throws
     * a StatusRuntimeException.
     */
    public PermissionResponse requestPermission(String requestId, PermissionRequest request) {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        PolicyManagerGrpc.PolicyManagerBlockingStub stub = MetadataUtils.attachHeaders(mPolicyStub, metadata);
        return stub.withDeadlineAfter(3000L, TimeUnit.MILLISECONDS)
            .requestPermission(request);
    }

    /**
     * Blocking call with a 10000 ms deadline that sends the cached workspace version.
     */
    public ResetWorkspaceResponse requestResetWorkspace(String requestId) {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        WorkspaceManagerGrpc.WorkspaceManagerBlockingStub stub = MetadataUtils.attachHeaders(mWorkspaceStub, metadata);
        return stub.withDeadlineAfter(10000L, TimeUnit.MILLISECONDS)
            .resetWorkspace(ResetWorkspaceRequest.newBuilder()
                .setWorkspaceVersion(getWorkspaceVersion()).build());
    }

    public void setCatchupEndCheckPoint(long mCatchupEndCheckPoint) {
        this.mCatchupEndCheckPoint = mCatchupEndCheckPoint;
    }

    public void setCatchupStartCheckPoint(long mCatchupStartCheckPoint) {
        this.mCatchupStartCheckPoint = mCatchupStartCheckPoint;
    }

    public void setCatchupType(CatchupType mCatchupType) {
        this.mCatchupType = mCatchupType;
    }

    public void setNoteId(String noteId) {
        mNoteId = noteId;
    }

    public void setNotifyCheckPoint(long notifyCheckPoint) {
        mNotifyCheckPoint = notifyCheckPoint;
    }

    public void setPausedByNetwork(String reason) {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return;
        }
        contract.setPausedByNetwork(reason);
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public void setResponsedWorkspaceVersion(long now) {
        mResponsedWorkspaceVersion = now;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public void setSubmitCheckPoint(long submitCheckPoint) {
        mSubmitCheckPoint = submitCheckPoint;
    }
    public void setWorkspaceId(String workspaceId) {
        mWorkspaceId = workspaceId;
    }

    /**
     * No deadline is set. Responses larger than MAX_INBOUND fail instead of being received.
     */
    public SubmitResponse submitRequest(String requestId, SubmitRequest submitRequest) {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        SubmitterGrpc.SubmitterBlockingStub stub = MetadataUtils.attachHeaders(mSubmitterStub, metadata);
        stub = stub.withMaxInboundMessageSize(MAX_INBOUND);
        return stub.submit(submitRequest);
    }

    /**
     * Each take method blocks the calling thread until its queue has an element, and throws
     * InterruptedException if that thread is interrupted while waiting.
     */
    public ClientMsg takeClientMsg() throws InterruptedException {
        return mClientMsgQueue.take();
    }

    public ObjectInfo takeDownloadContentFileObjectInfo() throws InterruptedException {
        return mDownloadContentFileObjectInfos.take();
    }

    public DownloadStrokeRequest takeDownloadStrokeRequest() throws InterruptedException {
        return mDownloadStrokeRequest.take();
    }

    public PermissionRequest takePermissionRequest() throws InterruptedException {
        return mPermissionRequestQueue.take();
    }

    public Object takeReceiveMsg() throws InterruptedException {
        return mReceiveMsgQueue.take();
    }

    public SubmitRequest takeSubmitRequest() throws InterruptedException {
        return mSubmitMsgQueue.take();
    }

    public NoteOpFileData takeUploadContentFileData() throws InterruptedException {
        return mUploadContentFileDatas.take();
    }

    public Pair<UploadStrokeRequest, UploadStrokeRequest> takeUploadStrokeRequest() throws InterruptedException {
        return mUploadStrokeRequest.take();
    }

    /**
     * Passes the file data, object id and upload URL to the contract, or does nothing when the
     * contract is cleared.
     */
    public void uploadContentFileData(NoteOpFileData noteOpFileData, String objId, String uploadUrl) {
        CoeditGrpcDataContract contract = mContract;
        if(contract == null) {
            return;
        }
        contract.uploadContentFile(noteOpFileData, objId, uploadUrl);
    }

}
