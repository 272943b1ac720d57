/*
 * Provides the client and server bindings for a service with one unary call, GetLatestNoteInfo:
 * one NoteInfoRequest in, one NoteInfoResponse out. Every stub and the server binding share one
 * method descriptor and one service descriptor, each built once on first use under the class lock.
 * Clients pick a blocking, future or async stub over a Channel. Servers extend
 * NoteInfoGetterImplBase, override getLatestNoteInfo and register the instance; bindService()
 * wraps it in a unary adapter that dispatches by method id through MethodHandlers.
 */
package fenriRa;

@io.grpc.stub.annotations.GrpcGenerated
public final class NoteInfoGetterGrpc {

  /**
   * The class is never instantiated; it serves only as a holder for static members and nested
   * types.
   */
  private NoteInfoGetterGrpc() {}

  /**
   * Joined with "GetLatestNoteInfo", this forms the wire path
   * "fenriRa.NoteInfoGetter/GetLatestNoteInfo"; client and server must agree on it.
   */
  public static final java.lang.String SERVICE_NAME = "fenriRa.NoteInfoGetter";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<fenriRaMessage.NoteInfoRequest,
      fenriRaMessage.NoteInfoResponse> getGetLatestNoteInfoMethod;

  /**
   * The annotation states the same path, message types and UNARY shape that the builder sets, so
   * tooling can locate the descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetLatestNoteInfo",
      requestType = fenriRaMessage.NoteInfoRequest.class,
      responseType = fenriRaMessage.NoteInfoResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<fenriRaMessage.NoteInfoRequest,
      fenriRaMessage.NoteInfoResponse> getGetLatestNoteInfoMethod() {
    // The volatile field is copied into a local so it is read once when the descriptor already
    // exists.
    io.grpc.MethodDescriptor<fenriRaMessage.NoteInfoRequest, fenriRaMessage.NoteInfoResponse> getGetLatestNoteInfoMethod;
    // The unlocked check avoids synchronization on every call after the first. The re-check under
    // the lock ensures that only one descriptor is ever built, even when several threads race here
    // while the field is still null.
    if ((getGetLatestNoteInfoMethod = NoteInfoGetterGrpc.getGetLatestNoteInfoMethod) == null) {
      synchronized (NoteInfoGetterGrpc.class) {
        if ((getGetLatestNoteInfoMethod = NoteInfoGetterGrpc.getGetLatestNoteInfoMethod) == null) {
          // Lite protobuf default instances drive serialization and parsing. The chained
          // assignment publishes the finished descriptor to the volatile field and returns that
          // same object.
          NoteInfoGetterGrpc.getGetLatestNoteInfoMethod = getGetLatestNoteInfoMethod =
              io.grpc.MethodDescriptor.<fenriRaMessage.NoteInfoRequest, fenriRaMessage.NoteInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetLatestNoteInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  fenriRaMessage.NoteInfoRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  fenriRaMessage.NoteInfoResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // Every call after the first returns this same instance.
    return getGetLatestNoteInfoMethod;
  }

  /**
   * Cached lazily for the same reason as the method descriptor; volatile ensures a reader never
   * sees a partly built object.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Building the service descriptor calls getGetLatestNoteInfoMethod(), which locks the same class
   * object; Java monitors are reentrant, so the nested lock is acquired without deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (NoteInfoGetterGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetLatestNoteInfoMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Creates a new blocking-style stub that supports unary and server-streaming calls on the service
   */
  public static NoteInfoGetterBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The stub starts with default CallOptions. Deadlines and other options are applied through
    // with... methods, which return copies built by the stub's build().
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<NoteInfoGetterBlockingStub>() {
          @java.lang.Override
          public NoteInfoGetterBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new NoteInfoGetterBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new future-style stub that supports unary calls on the service
   */
  public static NoteInfoGetterFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Unlike the future stub for a streaming service, this one exposes the call, because
    // GetLatestNoteInfo is unary.
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<NoteInfoGetterFutureStub>() {
          @java.lang.Override
          public NoteInfoGetterFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new NoteInfoGetterFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static NoteInfoGetterStub newStub(
      io.grpc.Channel channel) {
    // The async stub delivers results through a StreamObserver callback instead of a return value.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<NoteInfoGetterStub>() {
          @java.lang.Override
          public NoteInfoGetterStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new NoteInfoGetterStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Server-side base class: subclass it, override getLatestNoteInfo and register the instance with
   * a server, which reads the routing from bindService().
   */
  public static abstract class NoteInfoGetterImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * Service method for getting info on the latest fenriRa
     * </pre>
     */
    public void getLatestNoteInfo(fenriRaMessage.NoteInfoRequest request,
        io.grpc.stub.StreamObserver<fenriRaMessage.NoteInfoResponse> responseObserver) {
      // Without an override, the caller gets an UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetLatestNoteInfoMethod(), responseObserver);
    }

    /**
     * The method is final, so the routing cannot be altered. asyncUnaryCall expects the override
     * to call onNext once and then onCompleted, or to call onError. The id passed to the handler
     * selects getLatestNoteInfo in MethodHandlers.invoke.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetLatestNoteInfoMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                fenriRaMessage.NoteInfoRequest,
                fenriRaMessage.NoteInfoResponse>(
                  this, METHODID_GET_LATEST_NOTE_INFO)))
          .build();
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service NoteInfoGetter.
   */
  public static final class NoteInfoGetterStub extends io.grpc.stub.AbstractAsyncStub<NoteInfoGetterStub> {
    /**
     * The constructor is private; instances come only from the newStub factories or from build().
     */
    private NoteInfoGetterStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub to make a copy with changed CallOptions, leaving this stub as it was.
     */
    @java.lang.Override
    public NoteInfoGetterStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new NoteInfoGetterStub(channel, callOptions);
    }

    /**
     * <pre>
     * Service method for getting info on the latest fenriRa
     * </pre>
     */
    public void getLatestNoteInfo(fenriRaMessage.NoteInfoRequest request,
        io.grpc.stub.StreamObserver<fenriRaMessage.NoteInfoResponse> responseObserver) {
      // Returns immediately. The observer later gets one onNext followed by onCompleted, or only
      // onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetLatestNoteInfoMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service NoteInfoGetter.
   */
  public static final class NoteInfoGetterBlockingStub extends io.grpc.stub.AbstractBlockingStub<NoteInfoGetterBlockingStub> {
    /**
     * The constructor is private; stubs are obtained through newBlockingStub or derived through
     * build().
     */
    private NoteInfoGetterBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to produce copies carrying new call options.
     */
    @java.lang.Override
    public NoteInfoGetterBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new NoteInfoGetterBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Service method for getting info on the latest fenriRa
     * </pre>
     */
    public fenriRaMessage.NoteInfoResponse getLatestNoteInfo(fenriRaMessage.NoteInfoRequest request) {
      // Blocks the calling thread until the single response arrives, and throws
      // StatusRuntimeException if the call ends with a non-OK status.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetLatestNoteInfoMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service NoteInfoGetter.
   */
  public static final class NoteInfoGetterFutureStub extends io.grpc.stub.AbstractFutureStub<NoteInfoGetterFutureStub> {
    /**
     * The constructor is private; instances come from newFutureStub or build().
     */
    private NoteInfoGetterFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by AbstractStub to copy the stub with altered options.
     */
    @java.lang.Override
    public NoteInfoGetterFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new NoteInfoGetterFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Service method for getting info on the latest fenriRa
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<fenriRaMessage.NoteInfoResponse> getLatestNoteInfo(
        fenriRaMessage.NoteInfoRequest request) {
      // The returned ListenableFuture completes with the response or fails with the call's error
      // status. Cancelling the future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetLatestNoteInfoMethod(), getCallOptions()), request);
    }
  }

  /**
   * The only method id in this service; MethodHandlers switches on it.
   */
  private static final int METHODID_GET_LATEST_NOTE_INFO = 0;

  /**
   * A single handler type implements all four call-shape interfaces; bindService() uses
   * asyncUnaryCall, so only the request-and-observer overload is reached.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final NoteInfoGetterImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(NoteInfoGetterImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unary adapter calls this overload with the one decoded request.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GET_LATEST_NOTE_INFO:
          // The unchecked casts hold because this id is bound only to the NoteInfoRequest to
          // NoteInfoResponse descriptor.
          serviceImpl.getLatestNoteInfo((fenriRaMessage.NoteInfoRequest) request,
              (io.grpc.stub.StreamObserver<fenriRaMessage.NoteInfoResponse>) responseObserver);
          break;
        default:
          // This is hit only if a handler is constructed with an id that the switch does not list.
          throw new AssertionError();
      }
    }

    /**
     * The service has no streaming-request method, so every id throws here; the unary adapter
     * never calls this overload.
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

}
