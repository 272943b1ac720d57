/*
 * Holds the transformer and composer blocking stubs for one coedit session, plus one request queue
 * and one response queue for each of transform, multiple transform, transform-with-multiple and
 * compose. Producers build protobuf requests from NoteOp lists with the put overloads, and
 * consumers block in the take methods. The transform and compose methods make the blocking gRPC
 * call with a per-call requestId header, and results are handed back through the put response
 * methods. initialize must run before any call, since it builds both stubs. Network-failure
 * handling and workspace lookup are forwarded to a CoeditTransformDataContract until release
 * clears it.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data;

import android.text.TextUtils;

import telneNia.CedOps;

import talriRo.ComposerGrpc;
import talriRo.TransformerGrpc;

import jalroTor.ComposeRequest;
import jalroTor.ComposeResponse;
import jalroTor.IdxCedOpsPair;
import jalroTor.MultipleTransformRequest;
import jalroTor.MultipleTransformResponse;
import jalroTor.TransformRequest;
import jalroTor.TransformResponse;
import jalroTor.TransformWithMultipleRequest;
import jalroTor.TransformWithMultipleResponse;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.data.GrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.ProtoBufUtils;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;

import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

public class CoeditTransformData extends GrpcData {
    private static final String TAG = "CoeditTransformData";
    /**
     * Cap in bytes on a response message, 8388608 = 8 × 1024 × 1024 (8 MiB), applied to the three
     * transform calls; compose does not set it.
     */
    private static final int MAX_INBOUND = 8388608;

    /**
     * Null before initialize and after release. Every forwarding method checks it and does nothing
     * when it is null.
     */
    private CoeditTransformDataContract mContract;

    /**
     * May be empty at initialize and filled in lazily by getWorkspaceId.
     */
    private String mWorkspaceId;
    /**
     * Both stubs are null until initialize, which attaches the session metadata to them;
     * isInvalidStub checks only the transformer stub.
     */
    private TransformerGrpc.TransformerBlockingStub mTransformerStub;
    private ComposerGrpc.ComposerBlockingStub mComposerStub;
    /**
     * The queues are created with the default capacity of Integer.MAX_VALUE, so put does not wait
     * in practice. Each queue is thread-safe, so producers and runnables on the executor can share
     * them without extra locking.
     */
    private final LinkedBlockingQueue<TransformRequest> mTransformRequestQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<TransformResponse> mTransformResponseQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<MultipleTransformRequest> mMultipleTransformRequestQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<MultipleTransformResponse> mMultipleTransformResponseQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<TransformWithMultipleRequest> mTransformWithMultipleRequestQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<TransformWithMultipleResponse> mTransformWithMultipleResponseQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<ComposeRequest> mComposeRequestQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<ComposeResponse> mComposeResponseQueue = new LinkedBlockingQueue<>();

    public void putMultipleTransformRequest(MultipleTransformRequest request) throws InterruptedException {
        mMultipleTransformRequestQueue.put(request);
    }

    public void putTransformRequest(TransformRequest request) throws InterruptedException {
        mTransformRequestQueue.put(request);
    }

    public void putTransformWithMultipleRequest(TransformWithMultipleRequest request) throws InterruptedException {
        mTransformWithMultipleRequestQueue.put(request);
    }

    /**
     * The requestId header, equal to threadName, is layered over the session headers already
     * attached in initialize. The reply is capped at MAX_INBOUND, and the blocking stub holds the
     * caller until the server answers.
     */
    public MultipleTransformResponse transform(String threadName, MultipleTransformRequest message) throws TimeoutException {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), threadName);

        return MetadataUtils.attachHeaders(mTransformerStub, metadata)
                .withMaxInboundMessageSize(MAX_INBOUND)
                .multipleTransform(message);
    }

    /**
     * Each inner list is serialized into its own pair whose idx is its position in first, and
     * second becomes a single pair with idx 0. For example, first = [[a], [b, c]] gives pairs idx
     * 0 and idx 1. An empty first sends no first pairs.
     */
    public void putMultipleTransformRequest(List<List<NoteOp>> first, List<NoteOp> second)
            throws InterruptedException {
        ArrayList<IdxCedOpsPair> firsts = new ArrayList<>();
        for (List<NoteOp> operationList : first) {
            firsts.add(IdxCedOpsPair.newBuilder()
                    .setIdx(firsts.size())
                    .setCedOps(CedOps.newBuilder()
                            .addAllTelneNia(ProtoBufUtils.serialize(operationList))
                            .build())
                    .build());
        }

        MultipleTransformRequest request = MultipleTransformRequest.newBuilder()
                .addAllFirst(firsts)
                .setSecond(IdxCedOpsPair.newBuilder()
                        .setIdx(0)
                        .setCedOps(CedOps.newBuilder()
                                .addAllTelneNia(ProtoBufUtils.serialize(second))
                                .build())
                        .build())
                .build();

        putMultipleTransformRequest(request);
    }

    /**
     * Both sides are single lists, so both pairs carry idx 0.
     */
    public void putTransformRequest(List<NoteOp> first, List<NoteOp> second)
            throws InterruptedException {
        TransformRequest request = TransformRequest.newBuilder()
                .setFirst(IdxCedOpsPair.newBuilder()
                        .setIdx(0)
                        .setCedOps(CedOps.newBuilder()
                                .addAllTelneNia(ProtoBufUtils.serialize(first))
                                .build())
                        .build())
                .setSecond(IdxCedOpsPair.newBuilder()
                        .setIdx(0)
                        .setCedOps(CedOps.newBuilder()
                                .addAllTelneNia(ProtoBufUtils.serialize(second))
                                .build())
                        .build())
                .build();

        putTransformRequest(request);
    }

    /**
     * Mirror of the multiple-transform builder: here second is indexed by position, and first is
     * the single pair with idx 0.
     */
    public void putTransformWithMultipleRequest(List<NoteOp> first, List<List<NoteOp>> second)
            throws InterruptedException {
        ArrayList<IdxCedOpsPair> seconds = new ArrayList<>();
        for (List<NoteOp> operationList : second) {
            seconds.add(IdxCedOpsPair.newBuilder()
                    .setIdx(seconds.size())
                    .setCedOps(CedOps.newBuilder()
                            .addAllTelneNia(ProtoBufUtils.serialize(operationList))
                            .build())
                    .build());
        }

        TransformWithMultipleRequest request = TransformWithMultipleRequest.newBuilder()
                .setFirst(
                        IdxCedOpsPair.newBuilder()
                                .setIdx(0)
                                .setCedOps(CedOps.newBuilder()
                                        .addAllTelneNia(ProtoBufUtils.serialize(first))
                                        .build())
                                .build())
                .addAllSecond(seconds)
                .build();

        putTransformWithMultipleRequest(request);
    }

    /**
     * Same header and size cap as the multiple-transform overload; the request type picks which
     * Transformer RPC is called.
     */
    public TransformResponse transform(String threadName, TransformRequest message) throws TimeoutException {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), threadName);

        return MetadataUtils.attachHeaders(mTransformerStub, metadata)
                .withMaxInboundMessageSize(MAX_INBOUND)
                .transform(message);
    }

    public TransformWithMultipleResponse transform(String threadName, TransformWithMultipleRequest message) throws TimeoutException {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), threadName);

        return MetadataUtils.attachHeaders(mTransformerStub, metadata)
                .withMaxInboundMessageSize(MAX_INBOUND)
                .transformWithMultiple(message);
    }

    /**
     * The clear methods drop pending items without handing them to anyone, so a thread blocked in
     * the matching take keeps waiting.
     */
    public void clearComposeRequestQueue() {
        mComposeRequestQueue.clear();
    }

    public void clearComposeResponseQueue() {
        mComposeResponseQueue.clear();
    }

    public void clearMultipleTransformRequestQueue() {
        mMultipleTransformRequestQueue.clear();
    }

    public void clearMultipleTransformResponseQueue() {
        mMultipleTransformResponseQueue.clear();
    }

    public void clearTransformRequestQueue() {
        mTransformRequestQueue.clear();
    }

    public void clearTransformResponseQueue() {
        mTransformResponseQueue.clear();
    }

    public void clearTransformWithMultipleRequestQueue() {
        mTransformWithMultipleRequestQueue.clear();
    }

    public void clearTransformWithMultipleResponseQueue() {
        mTransformWithMultipleResponseQueue.clear();
    }

    /**
     * Unlike the transform calls, this sets no inbound size cap, so the stub's default limit
     * applies.
     */
    public ComposeResponse compose(String threadName, ComposeRequest message) {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("requestId", Metadata.ASCII_STRING_MARSHALLER), threadName);

        return MetadataUtils.attachHeaders(mComposerStub, metadata)
                .compose(message);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * A null or empty id is fetched from the contract once and cached, so later calls skip the
     * contract. For example, initialize with "" makes the first call fetch the id, and later calls
     * return the stored value. After release, an uncached id stays empty.
     */
    public String getWorkspaceId() {
        if (mContract != null && TextUtils.isEmpty(mWorkspaceId)) {
            mWorkspaceId = mContract.getWorkspaceId();
        }
        return mWorkspaceId;
    }

    /**
     * super.initialize must come first, because the stubs are built from the inherited mChannel
     * and mMetadata. Wrapping each stub with attachHeaders makes every call carry the session
     * metadata. Calling this again rebuilds the stubs but leaves the queues as they are.
     */
    public void initialize(String serverAddress, String authToken, String userId, String fileId,
                           String userName, String appVersion, String workspaceId, CoeditTransformDataContract contract) {
        super.initialize(serverAddress, authToken, userId, fileId, userName, appVersion);

        setWorkspaceId(workspaceId);
        mContract = contract;

        mTransformerStub = TransformerGrpc.newBlockingStub(mChannel);
        mTransformerStub = MetadataUtils.attachHeaders(mTransformerStub, mMetadata);

        mComposerStub = ComposerGrpc.newBlockingStub(mChannel);
        mComposerStub = MetadataUtils.attachHeaders(mComposerStub, mMetadata);
    }

    /**
     * The empty checks are snapshots that concurrent puts and takes can make stale immediately;
     * the client uses them only as a gate before submitting work.
     */
    public boolean isComposeRequestEmpty() {
        return mComposeRequestQueue.isEmpty();
    }

    public boolean isComposeResponseEmpty() {
        return mComposeResponseQueue.isEmpty();
    }

    @Override
    public boolean isInvalidStub() {
        return mTransformerStub == null;
    }

    public boolean isMultipleTransformRequestEmpty() {
        return mMultipleTransformRequestQueue.isEmpty();
    }

    public boolean isMultipleTransformResponseEmpty() {
        return mMultipleTransformResponseQueue.isEmpty();
    }

    public boolean isTransformRequestEmpty() {
        return mTransformRequestQueue.isEmpty();
    }

    public boolean isTransformResponseEmpty() {
        return mTransformResponseQueue.isEmpty();
    }

    public boolean isTransformWithMultipleRequestEmpty() {
        return mTransformWithMultipleRequestQueue.isEmpty();
    }

    public boolean isTransformWithMultipleResponseEmpty() {
        return mTransformWithMultipleResponseQueue.isEmpty();
    }

    /**
     * For example, countOfRetry 2 returns false with no side effect. At 3 or more, the network
     * pause is set before the lock is released, and the method returns true even when the contract
     * is already gone and both calls do nothing.
     */
    public boolean needBlockCoedit(int countOfRetry) {
        // if retry count >= 3, pause by network and release the lock.
        if (3 <= countOfRetry) {
            setPausedByNetwork(getTag() + " exceed retry count");
            releaseLock("retryTransform response");
            return true;
        }
        return false;
    }

    /**
     * Every list becomes a pair indexed by its position in pairs, and all pairs go into one
     * ComposeRequest; an empty pairs list still queues a request with no pairs.
     */
    public void putComposeRequest(List<List<NoteOp>> pairs)
            throws InterruptedException {
        ArrayList<IdxCedOpsPair> pairsToSend = new ArrayList<>();
        for (List<NoteOp> operationList : pairs) {
            pairsToSend.add(IdxCedOpsPair.newBuilder()
                    .setIdx(pairsToSend.size())
                    .setCedOps(CedOps.newBuilder()
                            .addAllTelneNia(ProtoBufUtils.serialize(operationList))
                            .build())
                    .build());
        }
        mComposeRequestQueue.put(ComposeRequest.newBuilder()
                .addAllPairs(pairsToSend)
                .build());
    }

    public void putComposeResponse(ComposeResponse response) throws InterruptedException {
        mComposeResponseQueue.put(response);
    }

    public void putMultipleTransformResponse(MultipleTransformResponse response)
            throws InterruptedException {
        mMultipleTransformResponseQueue.put(response);
    }

    public void putTransformResponse(TransformResponse response) throws InterruptedException {
        mTransformResponseQueue.put(response);
    }

    public void putTransformWithMultipleResponse(TransformWithMultipleResponse response)
            throws InterruptedException {
        mTransformWithMultipleResponseQueue.put(response);
    }

    /**
     * Blocks the calling thread for 60 × 1000 ms = 60 s before forwarding. An interrupt ends the
     * wait early and is only logged; the thread's interrupt status is left cleared and reconnect
     * still proceeds. The contract is checked after the wait, so a release during the sleep skips
     * the reconnect.
     */
    public void reconnect(String from) {
        CoeditLogger.i(TAG, "reconnect, message: " + from + ", waiting : 100s");
        try {
            Thread.sleep(60 * 1000);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "reconnect waiting : " + e.getMessage());
        }
        if(mContract == null) {
            return;
        }
        mContract.reconnect(from);
    }

    /**
     * Only the contract is dropped; the stubs, the queues and any cached workspace id stay usable.
     */
    public void release() {
        mContract = null;
    }

    public void releaseLock(String from) {
        if(mContract == null) {
            return;
        }
        mContract.releaseLock(from);
    }

    public void setPausedByNetwork(String from) {
        if(mContract == null) {
            return;
        }
        mContract.setPausedByNetwork(from);
    }

    public void setWorkspaceId(String workspaceId) {
        mWorkspaceId = workspaceId;
    }

    /**
     * Each take waits until an item is available and throws InterruptedException if the thread is
     * interrupted while waiting; items come out in the order they were put.
     */
    public ComposeRequest takeComposeRequest() throws InterruptedException {
        return mComposeRequestQueue.take();
    }

    public ComposeResponse takeComposeResponse() throws InterruptedException {
        return mComposeResponseQueue.take();
    }

    public MultipleTransformRequest takeMultipleTransformRequest() throws InterruptedException {
        return mMultipleTransformRequestQueue.take();
    }

    public MultipleTransformResponse takeMultipleTransformResponse() throws InterruptedException {
        return mMultipleTransformResponseQueue.take();
    }

    public TransformRequest takeTransformRequest() throws InterruptedException {
        return mTransformRequestQueue.take();
    }

    public TransformResponse takeTransformResponse() throws InterruptedException {
        return mTransformResponseQueue.take();
    }

    public TransformWithMultipleRequest takeTransformWithMultipleRequest() throws InterruptedException {
        return mTransformWithMultipleRequestQueue.take();
    }

    public TransformWithMultipleResponse takeTransformWithMultipleResponse() throws InterruptedException {
        return mTransformWithMultipleResponseQueue.take();
    }
}
