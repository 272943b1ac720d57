/*
 * Holds the state and gRPC plumbing for one snap note session, on top of CoeditGrpcData.
 * initialize stores the session ids and the contract, and builds the blocking stubs. Each async or
 * blocking call builds its own stub carrying the shared metadata plus a per-call requestId header.
 * Uploads are staged in a blocking queue: the put methods enqueue a BinaryInfo header followed by
 * Binary chunks, and takeUploadRequest hands them out in that same order. Download results stay
 * here as a stroke map keyed by URI and an XML string; other events go to the SnapGrpcDataContract
 * and are dropped when no contract is set.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data;

import com.google.protobuf.ByteString;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import fenriRa.DownloaderGrpc;
import fenriRa.NoteInfoGetterGrpc;
import fenriRa.UploaderGrpc;

import fenriRaMessage.Binary;
import fenriRaMessage.BinaryInfo;
import fenriRaMessage.DownloadRequest;
import fenriRaMessage.DownloadResponse;
import fenriRaMessage.NoteInfoRequest;
import fenriRaMessage.NoteInfoResponse;
import fenriRaMessage.UploadRequest;
import fenriRaMessage.UploadResponse;

public class SnapGrpcData extends CoeditGrpcData {
    private static final String TAG = "SnapGrpcData";

    /**
     * Unbounded, so put never waits for space, while take waits until a request is queued; FIFO
     * order keeps each header ahead of its chunks.
     */
    private final LinkedBlockingQueue<UploadRequest> mUploadNoteMsgQueue = new LinkedBlockingQueue<>();
    private SnapGrpcDataContract mContract;

    private Map<String, byte[]> mDownloadStrokeMap;
    private String mDownloadXmlData;
    {
        // The instance initializer runs before any constructor body, so the stroke map is never
        // null; LinkedHashMap keeps the key set in insertion order.
        setDownloadStrokeMap(new LinkedHashMap<>());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * The stubs at the end read the inherited mChannel and mMetadata, so they are built only after
     * super.initialize has run; coeditId becomes the note id.
     */
    public void initialize(String url, String accessToken, String deviceId, String userId, String requestAccessTokenUrl,
            String projectId, String coeditId, String workspaceId, SnapGrpcDataContract contract) {
        super.initialize(url, accessToken, deviceId, userId, requestAccessTokenUrl, projectId);
        setWorkspaceId(workspaceId);
        setNoteId(coeditId);

        mContract = contract;
        mObjectUploaderStub = MetadataUtils.attachHeaders(garlaLor.UploaderGrpc.newBlockingStub(mChannel), mMetadata);
        mObjectDownloaderStub = MetadataUtils.attachHeaders(garlaLor.DownloaderGrpc.newBlockingStub(mChannel), mMetadata);
    }

    /**
     * Returns at once and responses arrive on the given observer; the request itself is empty, so
     * only the attached headers identify the call.
     */
    public void asyncDownloadNote(String requestId, StreamObserver<DownloadResponse> response) {
        DownloaderGrpc.DownloaderStub stub = MetadataUtils.attachHeaders(DownloaderGrpc.newStub(mChannel), mMetadata);

        Metadata headers = new Metadata();
        headers.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        stub = MetadataUtils.attachHeaders(stub, headers);

        stub.downloadNote(DownloadRequest.newBuilder().build(), response);
    }

    /**
     * The caller writes UploadRequests, such as those taken from the queue, to the returned
     * observer; the server's replies go to response.
     */
    public StreamObserver<UploadRequest> asyncUploadNote(String requestId, StreamObserver<UploadResponse> response) {
        UploaderGrpc.UploaderStub stub = MetadataUtils.attachHeaders(UploaderGrpc.newStub(mChannel), mMetadata);

        Metadata headers = new Metadata();
        headers.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        stub = MetadataUtils.attachHeaders(stub, headers);

        return stub.uploadNote(response);
    }

    /**
     * Returns null for a URI that has not been stored.
     */
    public byte[] getDownloadStroke(String uri) {
        return mDownloadStrokeMap.get(uri);
    }

    public Set<String> getDownloadStrokeMapKeySet() {
        return mDownloadStrokeMap.keySet();
    }

    public String getDownloadXmlData() {
        return mDownloadXmlData;
    }

    /**
     * Blocks for at most 10000 ms; past that deadline gRPC throws a StatusRuntimeException with
     * DEADLINE_EXCEEDED instead of returning.
     */
    public NoteInfoResponse getLatestNoteInfo(String requestId, NoteInfoRequest request) {
        NoteInfoGetterGrpc.NoteInfoGetterBlockingStub stub = MetadataUtils.attachHeaders(
                NoteInfoGetterGrpc.newBlockingStub(mChannel), mMetadata);

        Metadata headers = new Metadata();
        headers.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), requestId);
        stub = MetadataUtils.attachHeaders(stub, headers);

        return stub.withDeadlineAfter(10000, TimeUnit.MILLISECONDS).getLatestNoteInfo(request);
    }

    public void handleDownloadUrlMap(Map<String, String> coeditDownloadUrlMap) {
        if (mContract == null) {
            return;
        }

        mContract.handleDownloadUrlMap(coeditDownloadUrlMap);
    }

    @Override
    public boolean isInvalidStub() {
         return true;
    }

    public boolean isUploadRequestQueueEmpty() {
        return mUploadNoteMsgQueue.isEmpty();
    }

    @Override
    public void onContentFileUploadError(int resultCode) {
        if (mContract == null) {
            return;
        }
        mContract.onContentFileUploadError(resultCode);
    }

    /**
     * A repeated URI replaces the earlier stroke bytes.
     */
    @Override
    public void putDownloadStrokeData(String uri, byte[] stroke) {
        mDownloadStrokeMap.put(uri, stroke);
    }

    /**
     * Enqueues one BinaryInfo header carrying xmlDataSize as given, then the UTF-8 bytes of
     * xmlData in chunks; the size is not checked against the encoded length.
     */
    public void putUploadNoteRequest(String hash, String xmlData, int xmlDataSize) throws IOException, InterruptedException {
        BinaryInfo binaryInfo = BinaryInfo.newBuilder()
                .setName(hash)
                .setType("application/xml")
                .setLength(xmlDataSize)
                .build();
        putUploadRequest(UploadRequest.newBuilder().setBinaryInfo(binaryInfo).build());

        InputStream ins = new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8));
        // Each chunk holds up to 2,097,152 bytes (2 MiB). A 5,000,000-byte XML goes out as chunks
        // of 2,097,152, 2,097,152 and 805,696 bytes.
        byte[] buff = new byte[2097152];

        int readSize;
        // ByteArrayInputStream returns -1 at the end, which stops the loop; an empty xmlData
        // yields the header alone with no chunk.
        while ((readSize = ins.read(buff)) > 0) {
            // copyFrom copies the bytes, so reusing buff on the next read leaves chunks already
            // queued unchanged.
            ByteString byteString = ByteString.copyFrom(buff, 0, readSize);
            Binary binary = Binary.newBuilder().setChunk(byteString).setReadSize(readSize).build();
            putUploadRequest(UploadRequest.newBuilder().setBinary(binary).build());
        }
    }

    /**
     * Unlike the note upload, a stroke goes as one header plus one chunk holding all of bytes;
     * readSize is length cast to int.
     */
    public void putUploadStrokeRequest(String uuid, String hash, byte[] bytes, long length) throws InterruptedException {
        BinaryInfo binaryInfoBuilder = BinaryInfo.newBuilder()
                .setName(uuid)
                .setType("object/stroke")
                .setLength(length)
                .setHash(hash)
                .setSize(length)
                .build();
        putUploadRequest(UploadRequest.newBuilder().setBinaryInfo(binaryInfoBuilder).build());

        ByteString byteString = ByteString.copyFrom(bytes);
        Binary binarybuilder = Binary.newBuilder().setChunk(byteString).setReadSize((int) length).build();
        putUploadRequest(UploadRequest.newBuilder().setBinary(binarybuilder).build());
    }

    private void putUploadRequest(UploadRequest request) throws InterruptedException {
        mUploadNoteMsgQueue.put(request);
    }

    private void setDownloadStrokeMap(Map<String, byte[]> coeditDownloadStrokeMap) {
        mDownloadStrokeMap = coeditDownloadStrokeMap;
    }

    public void setDownloadXmlData(String downloadXmlData) {
        mDownloadXmlData = downloadXmlData;
    }

    /**
     * Blocks the caller until a request is queued; an interrupt while waiting throws
     * InterruptedException.
     */
    public UploadRequest takeUploadRequest() throws InterruptedException {
        return mUploadNoteMsgQueue.take();
    }

    public void updateSnapNoteLatestInfo(long checkpoint, long modifiedTime, String commitId) {
        if (mContract == null) {
            return;
        }

        mContract.updateSnapNoteLatestInfo(checkpoint, modifiedTime, commitId);
    }

    @Override
    public void uploadContentFileData(NoteOpFileData fileData, String parentSpaceId, String storageType) {
        if (mContract == null) {
            return;
        }
        mContract.uploadContentFileData(fileData, parentSpaceId, storageType);
    }
}
