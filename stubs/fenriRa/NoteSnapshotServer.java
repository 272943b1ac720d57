// Stand-in for the co-edit note snapshot server, which stands outside this host: an in-process
// gRPC server (grpc-java's in-process transport) that keeps, for each bearer token the client
// sends, the last uploaded snapshot of a note (its XML and stroke binaries) with a workspace id,
// a checkpoint that each upload raises, the time of the upload and a commit id made from the
// XML's bytes. It serves on galleNia.CoeditHost, the co-edit servers' one host.
// A download streams the down-sync request for the last snapshot (gzipped multipart/form-data
// naming its commit id), which the client posts to the server's down-sync address (HTTP on the
// loopback address, getDownSyncUrl); that answers with a multipart body: the note's XML as the
// noteResource of a CompareNoteView, then each stroke as a file part under its name.
package fenriRa;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import fenriRaMessage.Binary;
import fenriRaMessage.BinaryInfo;
import fenriRaMessage.DownloadRequest;
import fenriRaMessage.DownloadResponse;

import fenriRaMessage.NoteInfoRequest;
import fenriRaMessage.NoteInfoResponse;
import fenriRaMessage.ResponseResult;
import fenriRaMessage.UploadRequest;
import fenriRaMessage.UploadResponse;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.stub.StreamObserver;

public final class NoteSnapshotServer {
    private static final Context.Key<String> AUTHORIZATION = Context.key("Authorization");
    private static final Metadata.Key<String> AUTHORIZATION_HEADER =
            Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

    /** One note's last snapshot; parts are keyed by binary name, the XML under its type. */
    public static final class Snapshot {
        public final String workspaceId;
        public final long checkpoint;
        public final long modifiedTime;
        public final String commitId;
        public final Map<String, byte[]> strokes;
        public final String xml;

        Snapshot(String workspaceId, long checkpoint, String xml, Map<String, byte[]> strokes) {
            this.workspaceId = workspaceId;
            this.checkpoint = checkpoint;
            this.modifiedTime = System.currentTimeMillis();
            this.commitId = sha1(xml.getBytes(StandardCharsets.UTF_8));
            this.xml = xml;
            this.strokes = strokes;
        }
    }

    private final Map<String, Snapshot> mSnapshots = new ConcurrentHashMap<>();

    /** Starts the server under the in-process name that the setting gives. */
    public static NoteSnapshotServer start(String name) throws IOException {
        NoteSnapshotServer store = new NoteSnapshotServer();
        ServerInterceptor readToken = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers,
                    ServerCallHandler<Q, R> next) {
                String token = headers.get(AUTHORIZATION_HEADER);
                return Contexts.interceptCall(Context.current().withValue(AUTHORIZATION, token == null ? "" : token),
                        call, headers, next);
            }
        };
        store.mName = name;
        store.mServices = List.of(ServerInterceptors.intercept(store.new Uploader(), readToken),
                ServerInterceptors.intercept(store.new NoteInfoGetter(), readToken),
                ServerInterceptors.intercept(store.new Downloader(), readToken));
        galleNia.CoeditHost.serve(name, store.mServices);
        store.mDownSync = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.mDownSync.createContext("/downsync", store::serveDownSync);
        store.mDownSync.start();
        return store;
    }

    private String mName;
    private List<ServerServiceDefinition> mServices;
    private HttpServer mDownSync;

    public void shutdown() {
        galleNia.CoeditHost.leave(mName, mServices);
        mDownSync.stop(0);
    }

    /** Where a client posts the down-sync request that a download gives it. */
    public String getDownSyncUrl() {
        return "http://" + mDownSync.getAddress().getHostString() + ":" + mDownSync.getAddress().getPort() + "/downsync";
    }

    /** The snapshot that the holder of this bearer token ("Bearer ..." as sent) last uploaded. */
    public Snapshot getSnapshot(String authorization) {
        return mSnapshots.get(authorization);
    }

    private static ResponseResult result(int code, String message) {
        return ResponseResult.newBuilder().setCode(code).setRmsg(message).build();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes a note as a stream of parts, each a BinaryInfo followed by its chunks. The part of
     * type application/xml is the note; the others are strokes under their names. Answers code 0
     * and the note's workspace id once stored, or 400 when no XML came or a part's length differs
     * from its bytes.
     */
    private final class Uploader extends UploaderGrpc.UploaderImplBase {
        @Override
        public StreamObserver<UploadRequest> uploadNote(StreamObserver<UploadResponse> responseObserver) {
            final String token = AUTHORIZATION.get();
            return new StreamObserver<UploadRequest>() {
                private final Map<String, ByteArrayOutputStream> mParts = new LinkedHashMap<>();
                private final Map<String, Long> mLengths = new LinkedHashMap<>();
                private String mXmlName;
                private ByteArrayOutputStream mCurrent;

                @Override
                public void onNext(UploadRequest request) {
                    if (request.hasBinaryInfo()) {
                        String name = request.getBinaryInfo().getName();
                        if ("application/xml".equals(request.getBinaryInfo().getType())) {
                            mXmlName = name;
                        }
                        mCurrent = new ByteArrayOutputStream();
                        mParts.put(name, mCurrent);
                        mLengths.put(name, request.getBinaryInfo().getLength());
                    } else if (request.hasBinary() && mCurrent != null) {
                        ByteString chunk = request.getBinary().getChunk();
                        mCurrent.write(chunk.toByteArray(), 0, Math.min(chunk.size(), request.getBinary().getReadSize()));
                    }
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onCompleted() {
                    UploadResponse.Builder response = UploadResponse.newBuilder();
                    String error = mXmlName == null ? "no note xml" : null;
                    for (Map.Entry<String, ByteArrayOutputStream> part : mParts.entrySet()) {
                        if (!part.getKey().equals(mXmlName) && part.getValue().size() != mLengths.get(part.getKey())) {
                            error = "length of " + part.getKey() + " differs from its bytes";
                        }
                    }
                    if (error != null) {
                        response.setResponseResult(result(400, error));
                    } else {
                        Map<String, byte[]> strokes = new LinkedHashMap<>();
                        for (Map.Entry<String, ByteArrayOutputStream> part : mParts.entrySet()) {
                            if (!part.getKey().equals(mXmlName)) {
                                strokes.put(part.getKey(), part.getValue().toByteArray());
                            }
                        }
                        Snapshot previous = mSnapshots.get(token);
                        Snapshot snapshot = new Snapshot(previous != null ? previous.workspaceId : UUID.randomUUID().toString(),
                                previous != null ? previous.checkpoint + 1 : 1,
                                new String(mParts.get(mXmlName).toByteArray(), StandardCharsets.UTF_8), strokes);
                        mSnapshots.put(token, snapshot);
                        response.setResponseResult(result(0, "")).setWorkspaceId(snapshot.workspaceId);
                    }
                    responseObserver.onNext(response.build());
                    responseObserver.onCompleted();
                }
            };
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=([^;\\s]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** A multipart/form-data part: a field, or a file when fileName is set. */
    private static void part(ByteArrayOutputStream out, String boundary, String name, String fileName, byte[] content) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(content);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Streams the gzipped down-sync request for the last snapshot, 404 without one. */
    private final class Downloader extends DownloaderGrpc.DownloaderImplBase {
        @Override
        public void downloadNote(DownloadRequest request, StreamObserver<DownloadResponse> responseObserver) {
            Snapshot snapshot = mSnapshots.get(AUTHORIZATION.get());
            if (snapshot == null) {
                responseObserver.onNext(DownloadResponse.newBuilder().setResponseResult(result(404, "no snapshot")).build());
                responseObserver.onCompleted();
                return;
            }
            ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                String boundary = "downsync-" + snapshot.commitId;
                part(body, boundary, "commitId", null, snapshot.commitId.getBytes(StandardCharsets.UTF_8));
                body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                gzip.write(body.toByteArray());
            } catch (IOException e) {
                responseObserver.onError(e);
                return;
            }
            byte[] bytes = gzipped.toByteArray();
            responseObserver.onNext(DownloadResponse.newBuilder().setBinaryInfo(BinaryInfo.newBuilder()
                    .setName("downsync").setType("application/gzip").setLength(bytes.length)).build());
            for (int start = 0; start < bytes.length; start += 8192) {
                int size = Math.min(8192, bytes.length - start);
                responseObserver.onNext(DownloadResponse.newBuilder().setBinary(Binary.newBuilder()
                        .setChunk(ByteString.copyFrom(bytes, start, size)).setReadSize(size)).build());
            }
            responseObserver.onNext(DownloadResponse.newBuilder().setResponseResult(result(200, "")).build());
            responseObserver.onCompleted();
        }
    }

    /** Answers a down-sync request with the snapshot of the commit id it names (404 for none). */
    private void serveDownSync(HttpExchange exchange) throws IOException {
        byte[] request;
        try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            request = in.readAllBytes();
        }
        Matcher boundary = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String commitId = null;
        if (boundary.find()) {
            for (String field : new String(request, StandardCharsets.UTF_8).split("--" + Pattern.quote(boundary.group(1)))) {
                int headerEnd = field.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(field);
                if (headerEnd >= 0 && name.find() && "commitId".equals(name.group(1))) {
                    commitId = field.substring(headerEnd + 4).trim();
                }
            }
        }
        Snapshot snapshot = null;
        for (Snapshot candidate : mSnapshots.values()) {
            if (candidate.commitId.equals(commitId)) {
                snapshot = candidate;
            }
        }
        if (snapshot == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String answerBoundary = "note-" + snapshot.commitId;
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        part(answer, answerBoundary, "CompareNoteView", null, ("<CompareNoteView><commitId>" + snapshot.commitId
                + "</commitId><noteResource>" + snapshot.xml + "</noteResource></CompareNoteView>").getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> stroke : snapshot.strokes.entrySet()) {
            part(answer, answerBoundary, "model", stroke.getKey(), stroke.getValue());
        }
        answer.write(("--" + answerBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "multipart/form-data; boundary=" + answerBoundary);
        exchange.sendResponseHeaders(200, answer.size());
        try (OutputStream out = exchange.getResponseBody()) {
            answer.writeTo(out);
        }
    }

    /** Answers 200 with the last snapshot's checkpoint, time and commit id, or 404 without one. */
    private final class NoteInfoGetter extends NoteInfoGetterGrpc.NoteInfoGetterImplBase {
        @Override
        public void getLatestNoteInfo(NoteInfoRequest request, StreamObserver<NoteInfoResponse> responseObserver) {
            Snapshot snapshot = mSnapshots.get(AUTHORIZATION.get());
            NoteInfoResponse.Builder response = NoteInfoResponse.newBuilder();
            if (snapshot == null) {
                response.setResponseResult(result(404, "no snapshot"));
            } else {
                response.setResponseResult(result(200, "")).setCheckpoint(snapshot.checkpoint)
                        .setModifiedtime(snapshot.modifiedTime).setCommitId(snapshot.commitId);
            }
            responseObserver.onNext(response.build());
            responseObserver.onCompleted();
        }
    }
}
