package galleNia;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import garlaLor.UploaderGrpc;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import milaRo.Binary;
import milaRo.BinaryInfo;
import milaRo.UploadStrokeRequest;
import milaRo.UploadStrokeResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import zalteVia.PermissionRequest;
import zalteVia.PermissionResponse;
import zalteVia.PermissionType;
import zalteVia.ResponseResult;

/** The generated co-edit stubs carry their messages through a channel to a server and back. */
@RunWith(RobolectricTestRunner.class)
public class CoeditTransportTest {

    @Test
    public void unaryAndClientStreamingCallsRoundTrip() throws Exception {
        Server server = InProcessServerBuilder.forName("coedit").directExecutor()
                .addService(new PolicyManagerGrpc.PolicyManagerImplBase() {
                    @Override
                    public void requestPermission(PermissionRequest request, StreamObserver<PermissionResponse> out) {
                        out.onNext(PermissionResponse.newBuilder().setResponseResult(ResponseResult.newBuilder()
                                .setCode(request.getPermissionType() == PermissionType.EDIT ? 0 : 403)).build());
                        out.onCompleted();
                    }
                })
                .addService(new UploaderGrpc.UploaderImplBase() {
                    @Override
                    public StreamObserver<UploadStrokeRequest> uploadStroke(StreamObserver<UploadStrokeResponse> out) {
                        return new StreamObserver<UploadStrokeRequest>() {
                            String id = "";
                            @Override public void onNext(UploadStrokeRequest r) {
                                id += r.hasBinaryInfo() ? r.getBinaryInfo().getHash() : "/" + r.getBinary().getChunk().size();
                            }
                            @Override public void onError(Throwable t) { }
                            @Override public void onCompleted() {
                                out.onNext(UploadStrokeResponse.newBuilder().setObjId(id).build());
                                out.onCompleted();
                            }
                        };
                    }
                }).build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName("coedit").directExecutor().build();
        try {
            assertEquals(0, PolicyManagerGrpc.newBlockingStub(channel).requestPermission(PermissionRequest.newBuilder()
                    .setPermissionType(PermissionType.EDIT).build()).getResponseResult().getCode());
            assertEquals(403, PolicyManagerGrpc.newBlockingStub(channel).requestPermission(PermissionRequest.newBuilder()
                    .setPermissionType(PermissionType.VIEW).build()).getResponseResult().getCode());

            String[] objId = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            StreamObserver<UploadStrokeRequest> upload = UploaderGrpc.newStub(channel).uploadStroke(
                    new StreamObserver<UploadStrokeResponse>() {
                        @Override public void onNext(UploadStrokeResponse r) { objId[0] = r.getObjId(); }
                        @Override public void onError(Throwable t) { done.countDown(); }
                        @Override public void onCompleted() { done.countDown(); }
                    });
            upload.onNext(UploadStrokeRequest.newBuilder().setBinaryInfo(BinaryInfo.newBuilder().setHash("h1")).build());
            upload.onNext(UploadStrokeRequest.newBuilder().setBinary(Binary.newBuilder()
                    .setChunk(ByteString.copyFrom(new byte[] {1, 2, 3}))).build());
            upload.onCompleted();
            done.await(5, TimeUnit.SECONDS);
            assertEquals("h1/3", objId[0]);
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
