// Stand-in for the co-edit workspace server, which stands outside this host: an in-process gRPC
// server (grpc-java's in-process transport) that keeps, for each bearer token the client sends,
// one workspace: the ordered log of the operation pairs submitted to it, the devices connected
// to it, its version and the strokes uploaded to it. A CONNECT is answered with the workspace's
// last checkpoint; a submit made on the last checkpoint is appended as the next one and notified
// to the workspace's other devices (each client connection is one device), and a submit made on
// an older one is refused (ABORTED) with the last checkpoint, so that the client catches up first; a catch-up streams back the pairs after the client's checkpoint up to the one it asks
// for. Edit permission is granted to a device that has joined the workspace (view permission to
// anyone); a reset starts the workspace's next version at its last checkpoint, dropping the log
// before it; an uploaded stroke is kept under a new object id and streamed back on download. A
// content file (an image, a recording) gets a new object id and an upload URL of the server's
// object store (HTTP on the loopback address: a PUT keeps the file, a GET gives it back), and a
// download URL for its object id. A workspace has an id (the reset answers it).
// Its transform and compose calls are answered by talriRo.CedOpsTransformer.
// The cloud's API gives a signed-in device the JWT of a note's workspace (getTokenUrl).
// It serves on CoeditHost, where GrpcData builds its channel when the setting "coedit.grpc.server" names it.
package galleNia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.grpc.Attributes;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;
import com.google.protobuf.ByteString;
import garlaLor.DownloaderGrpc;
import garlaLor.UploaderGrpc;
import milaRo.Binary;
import milaRo.DownloadStrokeRequest;
import milaRo.DownloadStrokeResponse;
import milaRo.ObjUploadUrlRequest;
import milaRo.ObjUploadUrlResponse;
import milaRo.SignedDownloadUrlRequest;
import milaRo.SignedDownloadUrlResponse;
import milaRo.UploadStrokeRequest;
import milaRo.UploadStrokeResponse;
import zalteVia.CatchupRequest;
import zalteVia.CatchupResponse;
import zalteVia.CheckPointCoeditOpPair;
import zalteVia.ClientCmd;
import zalteVia.ClientMsg;
import zalteVia.PermissionRequest;
import zalteVia.PermissionResponse;
import zalteVia.PermissionType;
import zalteVia.ResetWorkspaceRequest;
import zalteVia.ResetWorkspaceResponse;
import zalteVia.ResponseResult;
import zalteVia.ServerCmd;
import zalteVia.ServerMsg;
import zalteVia.SubmitRequest;
import zalteVia.SubmitResponse;

public final class CoeditWorkspaceServer {
    /** Seconds a session stays valid after it connects. */
    private static final long SESSION_VALID_SECONDS = 3600;
    private static final Context.Key<String> AUTHORIZATION = Context.key("Authorization");
    private static final Context.Key<String> DEVICE = Context.key("device");
    /** Each client connection (transport) is one device. */
    private static final Attributes.Key<String> DEVICE_OF_TRANSPORT = CoeditHost.DEVICE_OF_TRANSPORT;
    private static final Metadata.Key<String> AUTHORIZATION_HEADER =
            Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

    private static final class Workspace {
        /** The pairs after checkpoint base, the first at base + 1. */
        final List<CheckPointCoeditOpPair> log = new ArrayList<>();
        final List<StreamObserver<ServerMsg>> devices = new CopyOnWriteArrayList<>();
        final Map<StreamObserver<ServerMsg>, String> deviceIds = new ConcurrentHashMap<>();
        final Map<String, byte[]> strokes = new ConcurrentHashMap<>();
        final String id = "workspace-" + UUID.randomUUID();
        long base;
        long version = 1;

        long last() {
            return base + log.size();
        }
    }

    private final Map<String, Workspace> mWorkspaces = new ConcurrentHashMap<>();
    /** The object store's content files by object id, with what their upload said of them. */
    private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();
    private final Map<String, milaRo.BinaryInfo> mObjectInfos = new ConcurrentHashMap<>();
    private String mName;
    private List<ServerServiceDefinition> mServices;
    private HttpServer mObjectStore;

    /** Starts the server under the in-process name that the setting gives. */
    public static CoeditWorkspaceServer start(String name) throws IOException {
        CoeditWorkspaceServer store = new CoeditWorkspaceServer();
        ServerInterceptor readToken = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers,
                    ServerCallHandler<Q, R> next) {
                String token = headers.get(AUTHORIZATION_HEADER);
                String device = call.getAttributes().get(DEVICE_OF_TRANSPORT);
                return Contexts.interceptCall(Context.current().withValue(AUTHORIZATION, token == null ? "" : token)
                        .withValue(DEVICE, device == null ? "" : device), call, headers, next);
            }
        };
        store.mName = name;
        store.mServices = List.of(ServerInterceptors.intercept(store.new Continuer(), readToken),
                ServerInterceptors.intercept(store.new Submitter(), readToken),
                ServerInterceptors.intercept(store.new Catcher(), readToken),
                ServerInterceptors.intercept(store.new PolicyManager(), readToken),
                ServerInterceptors.intercept(store.new WorkspaceManager(), readToken),
                ServerInterceptors.intercept(store.new StrokeUploader(), readToken),
                ServerInterceptors.intercept(store.new StrokeDownloader(), readToken),
                new talriRo.CedOpsTransformer.Composer().bindService(), new talriRo.CedOpsTransformer.Transformer().bindService());
        CoeditHost.serve(name, store.mServices);
        store.mObjectStore = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.mObjectStore.createContext("/objects/", store::serveObject);
        store.mObjectStore.createContext("/coedit/v1/token", store::serveToken);
        store.mObjectStore.start();
        return store;
    }

    public void shutdown() {
        CoeditHost.leave(mName, mServices);
        mObjectStore.stop(0);
    }

    /** The last checkpoint of the workspace of this bearer token ("Bearer ..." as sent), 0 if none. */
    public long getCheckpoint(String authorization) {
        Workspace workspace = mWorkspaces.get(authorization);
        return workspace == null ? 0 : workspace.last();
    }

    /** The object ids of the strokes uploaded to the workspace of this bearer token. */
    public Set<String> getStrokeIds(String authorization) {
        Workspace workspace = mWorkspaces.get(authorization);
        return workspace == null ? Collections.<String>emptySet() : workspace.strokes.keySet();
    }

    private String objectUrl(String objectId) {
        return "http://" + mObjectStore.getAddress().getHostString() + ":" + mObjectStore.getAddress().getPort()
                + "/objects/" + objectId;
    }

    /** Where the cloud's API gives a co-edit token (the client's setting "key_server_url_/coedit/v1/token"). */
    public String getTokenUrl() {
        return "http://" + mObjectStore.getAddress().getHostString() + ":" + mObjectStore.getAddress().getPort()
                + "/coedit/v1/token";
    }

    /** The JWT (unsigned) that every device of the group's workspace is given. */
    public String getToken(String groupId, String workspaceId) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"workspaceId\":" + org.json.JSONObject.quote(workspaceId) + ",\"groupId\":"
                + org.json.JSONObject.quote(groupId) + "}";
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * The cloud's API gives an authorized request a JWT for the note's workspace in its group: the
     * workspace the request names, else one for the note; every device of a workspace gets the
     * same token, which the workspace is kept under. The region domain is this host.
     */
    private void serveToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = new java.util.HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String group = exchange.getRequestHeaders().getFirst("x-sc-group-id");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        byte[] body;
        int code;
        if (authorization == null || authorization.isEmpty() || group == null || params.get("uuid") == null) {
            body = "{\"rcode\":19008}".getBytes(StandardCharsets.UTF_8);
            code = 401;
        } else {
            String workspaceId = params.containsKey("workspaceId") ? params.get("workspaceId") : "workspace-" + params.get("uuid");
            String jwt = getToken(group, workspaceId);
            body = new org.json.JSONObject(Map.of("jwt", jwt, "ownerRegionDomain", exchange.getLocalAddress().getHostString()))
                    .toString().getBytes(StandardCharsets.UTF_8);
            code = 200;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** PUT keeps a content file under an object id given out for upload, GET gives it back. */
    private void serveObject(HttpExchange exchange) throws IOException {
        String objectId = exchange.getRequestURI().getPath().substring("/objects/".length());
        byte[] body = new byte[0];
        int code;
        if ("PUT".equals(exchange.getRequestMethod()) && mObjectInfos.containsKey(objectId)) {
            try (InputStream in = exchange.getRequestBody()) {
                mObjects.put(objectId, in.readAllBytes());
            }
            code = 200;
        } else if ("GET".equals(exchange.getRequestMethod()) && mObjects.containsKey(objectId)) {
            body = mObjects.get(objectId);
            code = 200;
        } else {
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Workspace workspace() {
        return mWorkspaces.computeIfAbsent(AUTHORIZATION.get(), token -> new Workspace());
    }

    private static ResponseResult result(Status.Code code) {
        return ResponseResult.newBuilder().setCode(code.value()).build();
    }

    /** The device's message stream: CONNECT joins the workspace, DISCONNECT leaves it. */
    private final class Continuer extends ContinuerGrpc.ContinuerImplBase {
        @Override
        public StreamObserver<ClientMsg> continuousMessage(StreamObserver<ServerMsg> device) {
            final Workspace workspace = workspace();
            return new StreamObserver<ClientMsg>() {
                @Override
                public void onNext(ClientMsg message) {
                    if (message.getClientCmd() == ClientCmd.CONNECT) {
                        workspace.deviceIds.put(device, DEVICE.get());
                        workspace.devices.add(device);
                        long checkpoint;
                        synchronized (workspace) {
                            checkpoint = workspace.last();
                        }
                        synchronized (device) {
                            device.onNext(ServerMsg.newBuilder().setServerCmd(ServerCmd.RESPONSE)
                                    .setResponseResult(result(Status.Code.OK))
                                    .setCheckpointCoeditopPair(CheckPointCoeditOpPair.newBuilder().setCheckpoint(checkpoint))
                                    .setSessionValidTime(SESSION_VALID_SECONDS)
                                    .setConnectedDeviceCnt(workspace.devices.size())
                                    .build());
                        }
                    } else if (message.getClientCmd() == ClientCmd.DISCONNECT) {
                        workspace.devices.remove(device);
                        workspace.deviceIds.remove(device);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    workspace.devices.remove(device);
                    workspace.deviceIds.remove(device);
                }

                @Override
                public void onCompleted() {
                    workspace.devices.remove(device);
                    workspace.deviceIds.remove(device);
                    synchronized (device) {
                        device.onCompleted();
                    }
                }
            };
        }
    }

    /** Appends a submit made on the workspace's last checkpoint as the next checkpoint. */
    private final class Submitter extends SubmitterGrpc.SubmitterImplBase {
        @Override
        public void submit(SubmitRequest request, StreamObserver<SubmitResponse> responseObserver) {
            Workspace workspace = workspace();
            SubmitResponse.Builder response = SubmitResponse.newBuilder();
            synchronized (workspace) {
                long last = workspace.last();
                if (request.getCheckpointCoeditopPair().getCheckpoint() != last) {
                    response.setResponseResult(result(Status.Code.ABORTED)).setCheckpoint(last);
                } else {
                    CheckPointCoeditOpPair pair = request.getCheckpointCoeditopPair().toBuilder().setCheckpoint(last + 1)
                            .setDeviceInfo(zalteVia.DeviceInfo.newBuilder().setDvcId(DEVICE.get())).build();
                    workspace.log.add(pair);
                    response.setResponseResult(result(Status.Code.OK)).setCheckpoint(last + 1);
                    ServerMsg notify = ServerMsg.newBuilder().setServerCmd(ServerCmd.NOTIFY)
                            .setResponseResult(result(Status.Code.OK)).setCheckpointCoeditopPair(pair).build();
                    for (StreamObserver<ServerMsg> other : workspace.devices) {
                        if (!DEVICE.get().equals(workspace.deviceIds.get(other))) {
                            synchronized (other) {
                                other.onNext(notify);
                            }
                        }
                    }
                }
            }
            responseObserver.onNext(response.build());
            responseObserver.onCompleted();
        }
    }

    /** The pairs after the start checkpoint up to the end one (the last one when end is not set). */
    private final class Catcher extends CatcherGrpc.CatcherImplBase {
        @Override
        public void catchup(CatchupRequest request, StreamObserver<CatchupResponse> responseObserver) {
            Workspace workspace = workspace();
            CatchupResponse.Builder response = CatchupResponse.newBuilder().setResponseResult(result(Status.Code.OK));
            synchronized (workspace) {
                long last = workspace.last();
                long end = request.getEndCheckpoint() > 0 ? Math.min(request.getEndCheckpoint(), last) : last;
                for (long checkpoint = Math.max(request.getStartCheckpoint(), workspace.base) + 1; checkpoint <= end; checkpoint++) {
                    response.addCheckpointCoeditopPair(workspace.log.get((int) (checkpoint - workspace.base) - 1));
                }
            }
            responseObserver.onNext(response.build());
            responseObserver.onCompleted();
        }
    }

    /** Edit permission for a device that has joined the workspace; view permission for anyone. */
    private final class PolicyManager extends PolicyManagerGrpc.PolicyManagerImplBase {
        @Override
        public void requestPermission(PermissionRequest request, StreamObserver<PermissionResponse> responseObserver) {
            boolean granted = request.getPermissionType() != PermissionType.EDIT
                    || workspace().deviceIds.containsValue(DEVICE.get());
            responseObserver.onNext(PermissionResponse.newBuilder()
                    .setResponseResult(result(granted ? Status.Code.OK : Status.Code.PERMISSION_DENIED)).build());
            responseObserver.onCompleted();
        }
    }

    /** Starts the workspace's next version at its last checkpoint; the pairs before it are dropped. */
    private final class WorkspaceManager extends WorkspaceManagerGrpc.WorkspaceManagerImplBase {
        @Override
        public void resetWorkspace(ResetWorkspaceRequest request, StreamObserver<ResetWorkspaceResponse> responseObserver) {
            Workspace workspace = workspace();
            ResetWorkspaceResponse.Builder response = ResetWorkspaceResponse.newBuilder();
            synchronized (workspace) {
                workspace.base = workspace.last();
                workspace.log.clear();
                workspace.version++;
                response.setResponseResult(result(Status.Code.OK)).setLatestSnapshotCheckpoint(workspace.base)
                        .setWorkspaceId(workspace.id)
                        .setWorkspaceVersion(workspace.version);
            }
            responseObserver.onNext(response.build());
            responseObserver.onCompleted();
        }
    }

    /**
     * Keeps an uploaded stroke (its info, then its bytes in chunks) under a new object id, and gives
     * a content file a new object id with the object store's URL to upload it to.
     */
    private final class StrokeUploader extends UploaderGrpc.UploaderImplBase {
        @Override
        public void getObjectUploadUrl(ObjUploadUrlRequest request, StreamObserver<ObjUploadUrlResponse> responseObserver) {
            String objectId = "object-" + UUID.randomUUID();
            mObjectInfos.put(objectId, request.getBinaryInfo());
            responseObserver.onNext(ObjUploadUrlResponse.newBuilder()
                    .setResponseResult(milaRo.ResponseResult.newBuilder().setCode(Status.Code.OK.value()))
                    .setObjId(objectId).setUploadSignedUrl(objectUrl(objectId)).build());
            responseObserver.onCompleted();
        }

        @Override
        public StreamObserver<UploadStrokeRequest> uploadStroke(StreamObserver<UploadStrokeResponse> responseObserver) {
            final Workspace workspace = workspace();
            return new StreamObserver<UploadStrokeRequest>() {
                private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
                private long mSize = -1;

                @Override
                public void onNext(UploadStrokeRequest request) {
                    if (request.hasBinaryInfo()) {
                        mSize = request.getBinaryInfo().getSize();
                    }
                    if (request.hasBinary()) {
                        byte[] chunk = request.getBinary().getChunk().toByteArray();
                        mBytes.write(chunk, 0, chunk.length);
                    }
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onCompleted() {
                    UploadStrokeResponse.Builder response = UploadStrokeResponse.newBuilder();
                    if (mSize >= 0 && mSize != mBytes.size()) {
                        response.setResponseResult(milaRo.ResponseResult.newBuilder().setCode(Status.Code.DATA_LOSS.value()));
                    } else {
                        String objectId = "stroke-" + UUID.randomUUID();
                        workspace.strokes.put(objectId, mBytes.toByteArray());
                        response.setResponseResult(milaRo.ResponseResult.newBuilder().setCode(Status.Code.OK.value()))
                                .setObjId(objectId);
                    }
                    responseObserver.onNext(response.build());
                    responseObserver.onCompleted();
                }
            };
        }
    }

    /**
     * Streams a kept stroke back by its object id (an unknown id is NOT_FOUND), and gives the
     * object store's URL of an uploaded content file.
     */
    private final class StrokeDownloader extends DownloaderGrpc.DownloaderImplBase {
        @Override
        public void getSignedDownloadUrl(SignedDownloadUrlRequest request, StreamObserver<SignedDownloadUrlResponse> responseObserver) {
            milaRo.BinaryInfo info = mObjects.containsKey(request.getObjId()) ? mObjectInfos.get(request.getObjId()) : null;
            SignedDownloadUrlResponse.Builder response = SignedDownloadUrlResponse.newBuilder();
            if (info == null) {
                response.setResponseResult(milaRo.ResponseResult.newBuilder().setCode(Status.Code.NOT_FOUND.value()));
            } else {
                response.setResponseResult(milaRo.ResponseResult.newBuilder().setCode(Status.Code.OK.value()))
                        .setBinaryInfo(info).setDownloadSignedUrl(objectUrl(request.getObjId()));
            }
            responseObserver.onNext(response.build());
            responseObserver.onCompleted();
        }

        @Override
        public void downloadStroke(DownloadStrokeRequest request, StreamObserver<DownloadStrokeResponse> responseObserver) {
            byte[] stroke = workspace().strokes.get(request.getObjId());
            if (stroke == null) {
                responseObserver.onNext(DownloadStrokeResponse.newBuilder().setResponseResult(
                        milaRo.ResponseResult.newBuilder().setCode(Status.Code.NOT_FOUND.value())).build());
            } else {
                responseObserver.onNext(DownloadStrokeResponse.newBuilder()
                        .setResponseResult(milaRo.ResponseResult.newBuilder().setCode(Status.Code.OK.value()))
                        .setBinary(Binary.newBuilder().setChunk(ByteString.copyFrom(stroke)).setReadSize(stroke.length))
                        .build());
            }
            responseObserver.onCompleted();
        }
    }
}
