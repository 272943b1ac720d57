/*
 * Defines the client and server bindings for an RPC service with two calls: a unary
 * GetObjectUploadUrl and a client-streaming UploadStroke. Each call's MethodDescriptor is built on
 * first use and cached in a volatile static field, and the ServiceDescriptor is assembled from
 * those same cached descriptors. Clients get one of three stub styles from a Channel: the async
 * stub reaches both calls, while the blocking and future stubs reach only the unary one. Servers
 * extend UploaderImplBase, whose bindService routes each incoming call through MethodHandlers by
 * an integer method id to the overridden handler.
 */
package garlaLor;

import milaRo.ObjUploadUrlRequest;
import milaRo.ObjUploadUrlResponse;
import milaRo.UploadStrokeRequest;
import milaRo.UploadStrokeResponse;

@io.grpc.stub.annotations.GrpcGenerated
public final class UploaderGrpc {

  /**
   * Private so the class is used only through its static members and nested types.
   */
  private UploaderGrpc() {}

  /**
   * Must match the proto package and service; generateFullMethodName(SERVICE_NAME, "UploadStroke")
   * gives "garlaLor.Uploader/UploadStroke".
   */
  public static final java.lang.String SERVICE_NAME = "garlaLor.Uploader";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ObjUploadUrlRequest,
      ObjUploadUrlResponse> getGetObjectUploadUrlMethod;

  /**
   * Request and response bytes are converted by protobuf-lite marshallers seeded with each
   * message's default instance.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetObjectUploadUrl",
      requestType = ObjUploadUrlRequest.class,
      responseType = ObjUploadUrlResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<ObjUploadUrlRequest,
      ObjUploadUrlResponse> getGetObjectUploadUrlMethod() {
    // Copying the volatile field into a local means the fast path reads it once, and the value
    // returned is exactly the one that was checked.
    io.grpc.MethodDescriptor<ObjUploadUrlRequest, ObjUploadUrlResponse> getGetObjectUploadUrlMethod;
    // Double-checked locking: once the field is set, callers skip the lock; the second check
    // inside the lock stops two racing threads from each building and publishing a different
    // descriptor.
    if ((getGetObjectUploadUrlMethod = UploaderGrpc.getGetObjectUploadUrlMethod) == null) {
      synchronized (UploaderGrpc.class) {
        if ((getGetObjectUploadUrlMethod = UploaderGrpc.getGetObjectUploadUrlMethod) == null) {
          // The field is assigned only after build() returns, so other threads never see a
          // half-configured descriptor.
          UploaderGrpc.getGetObjectUploadUrlMethod = getGetObjectUploadUrlMethod =
              io.grpc.MethodDescriptor.<ObjUploadUrlRequest, ObjUploadUrlResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetObjectUploadUrl"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ObjUploadUrlRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ObjUploadUrlResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetObjectUploadUrlMethod;
  }

  private static volatile io.grpc.MethodDescriptor<UploadStrokeRequest,
      UploadStrokeResponse> getUploadStrokeMethod;

  /**
   * Same lazy pattern as the unary descriptor, but typed CLIENT_STREAMING: the client sends a
   * stream of UploadStrokeRequest messages and receives one UploadStrokeResponse.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UploadStroke",
      requestType = UploadStrokeRequest.class,
      responseType = UploadStrokeResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
  public static io.grpc.MethodDescriptor<UploadStrokeRequest,
      UploadStrokeResponse> getUploadStrokeMethod() {
    io.grpc.MethodDescriptor<UploadStrokeRequest, UploadStrokeResponse> getUploadStrokeMethod;
    if ((getUploadStrokeMethod = UploaderGrpc.getUploadStrokeMethod) == null) {
      synchronized (UploaderGrpc.class) {
        if ((getUploadStrokeMethod = UploaderGrpc.getUploadStrokeMethod) == null) {
          UploaderGrpc.getUploadStrokeMethod = getUploadStrokeMethod =
              io.grpc.MethodDescriptor.<UploadStrokeRequest, UploadStrokeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "UploadStroke"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UploadStrokeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UploadStrokeResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getUploadStrokeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UploaderStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub.newStub create the stub with default CallOptions; build below
    // makes the copies when options are changed on an existing stub.
    io.grpc.stub.AbstractStub.StubFactory<UploaderStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<UploaderStub>() {
        @java.lang.Override
        public UploaderStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new UploaderStub(channel, callOptions);
        }
      };
    return UploaderStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary calls on the service
   */
  public static UploaderBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub exposes only the unary call.
    io.grpc.stub.AbstractStub.StubFactory<UploaderBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<UploaderBlockingStub>() {
        @java.lang.Override
        public UploaderBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new UploaderBlockingStub(channel, callOptions);
        }
      };
    return UploaderBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static UploaderFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub, like the blocking one, exposes only the unary call.
    io.grpc.stub.AbstractStub.StubFactory<UploaderFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<UploaderFutureStub>() {
        @java.lang.Override
        public UploaderFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new UploaderFutureStub(channel, callOptions);
        }
      };
    return UploaderFutureStub.newStub(factory, channel);
  }

  /**
   * Base class for the server implementation of the service Uploader.
   */
  public static abstract class UploaderImplBase
      implements io.grpc.BindableService {

    /**
     * Final so subclasses cannot change routing; each descriptor is paired with a MethodHandlers
     * whose id selects the overridden method, so ids here must match the switch cases in
     * MethodHandlers.invoke.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetObjectUploadUrlMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ObjUploadUrlRequest,
                ObjUploadUrlResponse>(
                  this, METHODID_GET_OBJECT_UPLOAD_URL)))
          .addMethod(
            getUploadStrokeMethod(),
            io.grpc.stub.ServerCalls.asyncClientStreamingCall(
              new MethodHandlers<
                UploadStrokeRequest,
                UploadStrokeResponse>(
                  this, METHODID_UPLOAD_STROKE)))
          .build();
    }

    /**
     * Until a subclass overrides this, every call fails with an UNIMPLEMENTED status.
     */
    public void getObjectUploadUrl(ObjUploadUrlRequest request,
        io.grpc.stub.StreamObserver<ObjUploadUrlResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetObjectUploadUrlMethod(), responseObserver);
    }

    /**
     * Until overridden, the call fails with an UNIMPLEMENTED status; an override must return an
     * observer that receives each incoming request.
     */
    public io.grpc.stub.StreamObserver<UploadStrokeRequest> uploadStroke(
        io.grpc.stub.StreamObserver<UploadStrokeResponse> responseObserver) {
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getUploadStrokeMethod(), responseObserver);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service Uploader.
   */
  public static final class UploaderStub
      extends io.grpc.stub.AbstractAsyncStub<UploaderStub> {
    private UploaderStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public UploaderStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UploaderStub(channel, callOptions);
    }

    public void getObjectUploadUrl(ObjUploadUrlRequest request,
        io.grpc.stub.StreamObserver<ObjUploadUrlResponse> responseObserver) {
      // The reply arrives on responseObserver as onNext followed by onCompleted, or as a single
      // onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetObjectUploadUrlMethod(), getCallOptions()), request, responseObserver);
    }

    public io.grpc.stub.StreamObserver<UploadStrokeRequest> uploadStroke(
        io.grpc.stub.StreamObserver<UploadStrokeResponse> responseObserver) {
      // The caller streams requests into the returned observer and ends with onCompleted; the
      // single response, or an error, is delivered to responseObserver.
      return io.grpc.stub.ClientCalls.asyncClientStreamingCall(
          getChannel().newCall(getUploadStrokeMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service Uploader.
   */
  public static final class UploaderBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<UploaderBlockingStub> {
    private UploaderBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public UploaderBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UploaderBlockingStub(channel, callOptions);
    }

    public ObjUploadUrlResponse getObjectUploadUrl(ObjUploadUrlRequest request) {
      // Blocks the calling thread until the reply arrives; a failed call surfaces as a
      // StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetObjectUploadUrlMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service Uploader.
   */
  public static final class UploaderFutureStub
      extends io.grpc.stub.AbstractFutureStub<UploaderFutureStub> {
    private UploaderFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public UploaderFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UploaderFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<ObjUploadUrlResponse> getObjectUploadUrl(
        ObjUploadUrlRequest request) {
      // The future completes with the response or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetObjectUploadUrlMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids tie bindService to the switch cases in MethodHandlers; each must be unique and match
   * the call shape of the case it reaches.
   */
  private static final int METHODID_GET_OBJECT_UPLOAD_URL = 0;
  private static final int METHODID_UPLOAD_STROKE = 1;

  /**
   * One class serves all four call shapes: unary and server-streaming share invoke(request,
   * observer), client- and bidi-streaming share invoke(observer), so methodId alone picks the
   * target method.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final UploaderImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(UploaderImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Only the unary id is handled in this overload; if METHODID_UPLOAD_STROKE (1) were routed
      // here, it would reach the default branch and throw AssertionError.
      switch (methodId) {
        case METHODID_GET_OBJECT_UPLOAD_URL:
          // The unchecked casts hold because bindService pairs this id only with the unary
          // descriptor, whose types are ObjUploadUrlRequest and ObjUploadUrlResponse.
          serviceImpl.getObjectUploadUrl((ObjUploadUrlRequest) request,
              (io.grpc.stub.StreamObserver<ObjUploadUrlResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_UPLOAD_STROKE:
          // Returns the server's request observer; gRPC feeds each incoming UploadStrokeRequest
          // into it and calls onCompleted when the client finishes.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.uploadStroke(
              (io.grpc.stub.StreamObserver<UploadStrokeResponse>) responseObserver);
        default:
          // Reached if a unary id were bound to a streaming handler.
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached once and shared by every bindService call.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked locking as the method descriptors. The getters called inside may
   * synchronize on UploaderGrpc.class again; Java monitors are reentrant, so the nested lock does
   * not deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (UploaderGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetObjectUploadUrlMethod())
              .addMethod(getUploadStrokeMethod())
              .build();
        }
      }
    }
    // Returns the local rather than rereading the field, so the caller gets the instance that was
    // checked or just built.
    return result;
  }
}
