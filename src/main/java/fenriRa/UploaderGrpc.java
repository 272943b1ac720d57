/*
 * Provides the client and server bindings for a service with one client-streaming call,
 * UploadNote: the client sends any number of UploadRequest messages and receives one
 * UploadResponse. Both descriptors are created lazily, once, under the class lock and shared by
 * all stubs and the server binding. A client obtains a request observer from the async stub,
 * writes messages to it and ends with onCompleted. A server overrides uploadNote in
 * UploaderImplBase to return its own request observer, and bindService() routes each call to it
 * through MethodHandlers.
 */
package fenriRa;

@io.grpc.stub.annotations.GrpcGenerated
public final class UploaderGrpc {

  /**
   * The class only groups static members and nested types, so it has no instances.
   */
  private UploaderGrpc() {}

  /**
   * Joined with "UploadNote", this gives the wire path "fenriRa.Uploader/UploadNote" that client
   * and server must share.
   */
  public static final java.lang.String SERVICE_NAME = "fenriRa.Uploader";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<fenriRaMessage.UploadRequest,
      fenriRaMessage.UploadResponse> getUploadNoteMethod;

  /**
   * This field is declared before getUploadNoteMethod(); the order has no effect, because both are
   * filled lazily on first call.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Double-checked locking builds the descriptor once. The nested call to getUploadNoteMethod()
   * re-enters the same class lock, which Java allows.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (UploaderGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getUploadNoteMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * The annotation repeats the path, message types and CLIENT_STREAMING shape that the builder
   * sets, so tooling can find them.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UploadNote",
      requestType = fenriRaMessage.UploadRequest.class,
      responseType = fenriRaMessage.UploadResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
  public static io.grpc.MethodDescriptor<fenriRaMessage.UploadRequest,
      fenriRaMessage.UploadResponse> getUploadNoteMethod() {
    // The volatile field is copied into a local and read once on the fast path.
    io.grpc.MethodDescriptor<fenriRaMessage.UploadRequest, fenriRaMessage.UploadResponse> getUploadNoteMethod;
    // The first check skips locking once the descriptor is set. The re-check under the lock keeps
    // threads that raced past a null read from each building a separate descriptor.
    if ((getUploadNoteMethod = UploaderGrpc.getUploadNoteMethod) == null) {
      synchronized (UploaderGrpc.class) {
        if ((getUploadNoteMethod = UploaderGrpc.getUploadNoteMethod) == null) {
          // The descriptor is marshalled with lite protobuf default instances; assigning the field
          // and the local together publishes and returns the same object.
          UploaderGrpc.getUploadNoteMethod = getUploadNoteMethod =
              io.grpc.MethodDescriptor.<fenriRaMessage.UploadRequest, fenriRaMessage.UploadResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "UploadNote"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  fenriRaMessage.UploadRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  fenriRaMessage.UploadResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // The same instance is returned on every call after the first.
    return getUploadNoteMethod;
  }

  /**
   * Creates a new blocking-style stub that supports unary and server-streaming calls on the service
   */
  public static UploaderBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub built here exposes no call method, because the blocking style covers only
    // unary and server-streaming calls.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<UploaderBlockingStub>() {
          @java.lang.Override
          public UploaderBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new UploaderBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new future-style stub that supports unary calls on the service
   */
  public static UploaderFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub likewise has no call method, since futures cover unary calls only.
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<UploaderFutureStub>() {
          @java.lang.Override
          public UploaderFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new UploaderFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UploaderStub newStub(
      io.grpc.Channel channel) {
    // The async stub is the only stub here through which UploadNote can be called.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<UploaderStub>() {
          @java.lang.Override
          public UploaderStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new UploaderStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * A server subclasses this base, overrides uploadNote and registers the instance; the server
   * obtains the routing from bindService().
   */
  public static abstract class UploaderImplBase implements io.grpc.BindableService {

    /**
     * The override receives the response observer and returns the observer that will receive each
     * incoming UploadRequest. It should send one response when the client completes.
     */
    public io.grpc.stub.StreamObserver<fenriRaMessage.UploadRequest> uploadNote(
        io.grpc.stub.StreamObserver<fenriRaMessage.UploadResponse> responseObserver) {
      // When uploadNote is not overridden, the client is answered with an UNIMPLEMENTED status.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getUploadNoteMethod(), responseObserver);
    }

    /**
     * The method is final, so the routing stays fixed. asyncClientStreamingCall calls the
     * handler's streaming invoke once per call, and that call reaches uploadNote through
     * METHODID_UPLOAD_NOTE.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getUploadNoteMethod(),
            io.grpc.stub.ServerCalls.asyncClientStreamingCall(
              new MethodHandlers<
                fenriRaMessage.UploadRequest,
                fenriRaMessage.UploadResponse>(
                  this, METHODID_UPLOAD_NOTE)))
          .build();
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service Uploader.
   */
  public static final class UploaderStub extends io.grpc.stub.AbstractAsyncStub<UploaderStub> {
    /**
     * The constructor is private; stubs come from newStub or from build().
     */
    private UploaderStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub uses this to create copies with changed CallOptions.
     */
    @java.lang.Override
    public UploaderStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UploaderStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<fenriRaMessage.UploadRequest> uploadNote(
        io.grpc.stub.StreamObserver<fenriRaMessage.UploadResponse> responseObserver) {
      // Starts the call and returns the observer for outgoing requests. Messages are sent with
      // onNext and the upload is ended with onCompleted; the single reply, or an error, arrives on
      // responseObserver.
      return io.grpc.stub.ClientCalls.asyncClientStreamingCall(
          getChannel().newCall(getUploadNoteMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service Uploader.
   */
  public static final class UploaderBlockingStub extends io.grpc.stub.AbstractBlockingStub<UploaderBlockingStub> {
    /**
     * The constructor is private; only the factory and build() create instances.
     */
    private UploaderBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copies the stub with new options; no RPC method is declared on this type.
     */
    @java.lang.Override
    public UploaderBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UploaderBlockingStub(channel, callOptions);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service Uploader.
   */
  public static final class UploaderFutureStub extends io.grpc.stub.AbstractFutureStub<UploaderFutureStub> {
    /**
     * The constructor is private and reached only through newFutureStub or build().
     */
    private UploaderFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a re-optioned copy; this stub type offers no call.
     */
    @java.lang.Override
    public UploaderFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UploaderFutureStub(channel, callOptions);
    }
  }

  /**
   * The only method id in this service, used by the switch in the streaming invoke.
   */
  private static final int METHODID_UPLOAD_NOTE = 0;

  /**
   * One handler type implements every call shape; the client-streaming adapter set in
   * bindService() uses only the observer-returning overload.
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

    /**
     * No unary or server-streaming method exists here, so every id throws; the client-streaming
     * adapter never calls this overload.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Called once per incoming call. The observer returned by uploadNote receives every request
      // message the client sends.
      switch (methodId) {
        case METHODID_UPLOAD_NOTE:
          // The casts hold because this id is bound only to the UploadRequest to UploadResponse
          // descriptor.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.uploadNote(
              (io.grpc.stub.StreamObserver<fenriRaMessage.UploadResponse>) responseObserver);
        default:
          // This is reached only if a handler is built with an id that the switch does not list.
          throw new AssertionError();
      }
    }
  }

}
