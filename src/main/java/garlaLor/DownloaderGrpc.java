/*
 * Describes a remote download service with two calls, a server-streaming DownloadStroke and a
 * unary GetSignedDownloadUrl, and provides both the client and the server side for it. Client code
 * wraps a Channel in one of three stubs, and each stub method opens a call using the shared method
 * descriptors. Server code extends DownloaderImplBase, whose bindService pairs each descriptor
 * with a MethodHandlers instance that routes incoming requests back to the overridden methods by
 * integer id. The method and service descriptors are static, built lazily once under the class
 * lock, and shared by both sides, so they agree on names, call types and message encoding.
 */
package garlaLor;

@io.grpc.stub.annotations.GrpcGenerated
@SuppressWarnings({"unchecked", "nullness"})
public final class DownloaderGrpc {

  private DownloaderGrpc() {}

  // Wire name shared by client and server. For example, streaming downloads go to
  // "garlaLor.Downloader/DownloadStroke".
  public static final String SERVICE_NAME = "garlaLor.Downloader";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<milaRo.DownloadStrokeRequest,
      milaRo.DownloadStrokeResponse> getDownloadStrokeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DownloadStroke",
      requestType = milaRo.DownloadStrokeRequest.class,
      responseType = milaRo.DownloadStrokeResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<milaRo.DownloadStrokeRequest,
      milaRo.DownloadStrokeResponse> getDownloadStrokeMethod() {
    // The volatile field is read once into this local, so the common already-built path costs a
    // single volatile read and returns a value that cannot change underneath it.
    io.grpc.MethodDescriptor<milaRo.DownloadStrokeRequest, milaRo.DownloadStrokeResponse> getDownloadStrokeMethod;
    if ((getDownloadStrokeMethod = DownloaderGrpc.getDownloadStrokeMethod) == null) {
      // Double-checked locking: the class monitor lets only one thread build the descriptor. The
      // second null check inside picks up a descriptor another thread may have stored while this
      // one waited. Because the field is volatile, a thread that sees it non-null also sees the
      // fully built object.
      synchronized (DownloaderGrpc.class) {
        if ((getDownloadStrokeMethod = DownloaderGrpc.getDownloadStrokeMethod) == null) {
          // The marshallers write messages as protobuf bytes and parse incoming bytes with the
          // parser of the given default instance. The full name comes out as
          // "garlaLor.Downloader/DownloadStroke", which must match what the server registered.
          DownloaderGrpc.getDownloadStrokeMethod = getDownloadStrokeMethod =
              io.grpc.MethodDescriptor.<milaRo.DownloadStrokeRequest, milaRo.DownloadStrokeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DownloadStroke"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  milaRo.DownloadStrokeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  milaRo.DownloadStrokeResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // Every caller after the first gets this same descriptor instance.
    return getDownloadStrokeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<milaRo.SignedDownloadUrlRequest,
      milaRo.SignedDownloadUrlResponse> getGetSignedDownloadUrlMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSignedDownloadUrl",
      requestType = milaRo.SignedDownloadUrlRequest.class,
      responseType = milaRo.SignedDownloadUrlResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<milaRo.SignedDownloadUrlRequest,
      milaRo.SignedDownloadUrlResponse> getGetSignedDownloadUrlMethod() {
    // Same lazy, once-only construction as getDownloadStrokeMethod, here for the unary call that
    // takes one request and returns one response.
    io.grpc.MethodDescriptor<milaRo.SignedDownloadUrlRequest, milaRo.SignedDownloadUrlResponse> getGetSignedDownloadUrlMethod;
    if ((getGetSignedDownloadUrlMethod = DownloaderGrpc.getGetSignedDownloadUrlMethod) == null) {
      synchronized (DownloaderGrpc.class) {
        if ((getGetSignedDownloadUrlMethod = DownloaderGrpc.getGetSignedDownloadUrlMethod) == null) {
          // Only the call type, name and message classes differ from the DownloadStroke
          // descriptor; the full name here is "garlaLor.Downloader/GetSignedDownloadUrl".
          DownloaderGrpc.getGetSignedDownloadUrlMethod = getGetSignedDownloadUrlMethod =
              io.grpc.MethodDescriptor.<milaRo.SignedDownloadUrlRequest, milaRo.SignedDownloadUrlResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetSignedDownloadUrl"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  milaRo.SignedDownloadUrlRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  milaRo.SignedDownloadUrlResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetSignedDownloadUrlMethod;
  }

  // Built lazily by getServiceDescriptor and guarded by the same class lock as the method
  // descriptors.
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DownloaderStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub.newStub create the first stub with default call options; later
    // copies made by the with... methods go through build instead.
    io.grpc.stub.AbstractStub.StubFactory<DownloaderStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<DownloaderStub>() {
        @java.lang.Override
        public DownloaderStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new DownloaderStub(channel, callOptions, 0);
        }
      };
    return DownloaderStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static DownloaderBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<DownloaderBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<DownloaderBlockingStub>() {
        @java.lang.Override
        public DownloaderBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new DownloaderBlockingStub(channel, callOptions, 0);
        }
      };
    return DownloaderBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static DownloaderFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Only the unary call appears on the future stub, so DownloadStroke has no method here; its
    // streamed responses need the async or blocking stub.
    io.grpc.stub.AbstractStub.StubFactory<DownloaderFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<DownloaderFutureStub>() {
        @java.lang.Override
        public DownloaderFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new DownloaderFutureStub(channel, callOptions, 0);
        }
      };
    return DownloaderFutureStub.newStub(factory, channel);
  }

  // Server-side base class: a subclass overrides the calls it serves, and any call it leaves alone
  // answers the client with an UNIMPLEMENTED status.
  public static abstract class DownloaderImplBase implements io.grpc.BindableService {

    public void downloadStroke(milaRo.DownloadStrokeRequest request,
        io.grpc.stub.StreamObserver<milaRo.DownloadStrokeResponse> responseObserver) {
      // Ends the call at once with an UNIMPLEMENTED error on the observer; the same helper serves
      // this streaming call because it only closes the response stream.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDownloadStrokeMethod(), responseObserver);
    }

    public void getSignedDownloadUrl(milaRo.SignedDownloadUrlRequest request,
        io.grpc.stub.StreamObserver<milaRo.SignedDownloadUrlResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetSignedDownloadUrlMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the wiring. The builder's build() checks that the methods
     * added match those listed in getServiceDescriptor, so a call added there must also be added
     * here. Each id passed to MethodHandlers must match the descriptor it is paired with, because
     * invoke picks the target method and its casts from that id alone.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetSignedDownloadUrlMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                milaRo.SignedDownloadUrlRequest,
                milaRo.SignedDownloadUrlResponse>(
                  this, METHODID_GET_SIGNED_DOWNLOAD_URL)))
          .addMethod(
            getDownloadStrokeMethod(),
            io.grpc.stub.ServerCalls.asyncServerStreamingCall(
              new MethodHandlers<
                milaRo.DownloadStrokeRequest,
                milaRo.DownloadStrokeResponse>(
                  this, METHODID_DOWNLOAD_STROKE)))
          .build();
    }
  }

  // Async stub: its methods return immediately and deliver results later through the caller's
  // StreamObserver.
  public static final class DownloaderStub extends io.grpc.stub.AbstractAsyncStub<DownloaderStub> {
    private DownloaderStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public DownloaderStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    /**
     * Called by the inherited with... methods, such as withDeadline, to make a copy that carries
     * new call options on the same channel; the original stub is not changed.
     */
    @java.lang.Override
    public DownloaderStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DownloaderStub(channel, callOptions);
    }

    public void downloadStroke(milaRo.DownloadStrokeRequest request,
        io.grpc.stub.StreamObserver<milaRo.DownloadStrokeResponse> responseObserver) {
      // Sends the single request, then reports each streamed response through onNext and ends with
      // onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getDownloadStrokeMethod(), getCallOptions()), request, responseObserver);
    }

    public void getSignedDownloadUrl(milaRo.SignedDownloadUrlRequest request,
        io.grpc.stub.StreamObserver<milaRo.SignedDownloadUrlResponse> responseObserver) {
      // The observer receives one onNext followed by onCompleted, or onError if the call fails.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetSignedDownloadUrlMethod(), getCallOptions()), request, responseObserver);
    }
  }

  // Blocking stub: each method holds the calling thread until the server answers.
  public static final class DownloaderBlockingStub extends io.grpc.stub.AbstractBlockingStub<DownloaderBlockingStub> {
    private DownloaderBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public DownloaderBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    @java.lang.Override
    public DownloaderBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DownloaderBlockingStub(channel, callOptions);
    }

    /**
     * The returned iterator blocks in hasNext and next until the next response arrives or the
     * stream ends; a failed call surfaces as a StatusRuntimeException thrown from the iterator.
     */
    public java.util.Iterator<milaRo.DownloadStrokeResponse> downloadStroke(
        milaRo.DownloadStrokeRequest request) {
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getDownloadStrokeMethod(), getCallOptions(), request);
    }

    public milaRo.SignedDownloadUrlResponse getSignedDownloadUrl(milaRo.SignedDownloadUrlRequest request) {
      // Waits for the single response; a failed call throws StatusRuntimeException rather than
      // returning a value.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetSignedDownloadUrlMethod(), getCallOptions(), request);
    }
  }

  public static final class DownloaderFutureStub extends io.grpc.stub.AbstractFutureStub<DownloaderFutureStub> {
    private DownloaderFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public DownloaderFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    @java.lang.Override
    public DownloaderFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DownloaderFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<milaRo.SignedDownloadUrlResponse> getSignedDownloadUrl(
        milaRo.SignedDownloadUrlRequest request) {
      // The future completes with the response or fails with the call's status error; cancelling
      // the future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetSignedDownloadUrlMethod(), getCallOptions()), request);
    }
  }

  // The ids only have to be distinct and to match the pairs made in bindService; their values
  // never go on the wire.
  private static final int METHODID_GET_SIGNED_DOWNLOAD_URL = 0;
  private static final int METHODID_DOWNLOAD_STROKE = 1;

  // One instance per bound call adapts the gRPC handler interfaces to the ImplBase methods, and
  // methodId decides which method runs.
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final DownloaderImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(DownloaderImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The casts are unchecked but hold, because bindService builds each handler with the id of
      // the descriptor whose request and response types it carries. An id with no case means the
      // wiring is broken, so it throws AssertionError.
      switch (methodId) {
        case METHODID_DOWNLOAD_STROKE:
          serviceImpl.downloadStroke((milaRo.DownloadStrokeRequest) request,
              (io.grpc.stub.StreamObserver<milaRo.DownloadStrokeResponse>) responseObserver);
          break;
        case METHODID_GET_SIGNED_DOWNLOAD_URL:
          serviceImpl.getSignedDownloadUrl((milaRo.SignedDownloadUrlRequest) request,
              (io.grpc.stub.StreamObserver<milaRo.SignedDownloadUrlResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Required by the client-streaming and bidirectional interfaces the class implements; neither
     * call here is of those kinds, so every id reaches the AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  // Lazy, once-only build in the same double-checked pattern as the method descriptors. Calling
  // the method getters while holding the class lock is allowed because Java monitors are
  // reentrant.
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (DownloaderGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists both calls under "garlaLor.Downloader"; the definition built in bindService has
          // to contain exactly these.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetSignedDownloadUrlMethod())
              .addMethod(getDownloadStrokeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
