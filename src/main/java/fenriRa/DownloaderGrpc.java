/*
 * Provides the client and server bindings for a service with one server-streaming call,
 * DownloadNote, which takes a single DownloadRequest and yields a stream of DownloadResponse
 * messages. The method descriptor and the service descriptor are each built once, on first use,
 * and then shared by every stub and by the server binding. Clients wrap a Channel in one of the
 * stubs and call through it. Servers extend DownloaderImplBase, override downloadNote and register
 * the instance; bindService() then routes each incoming call through MethodHandlers, by integer
 * method id, to that override.
 */
package fenriRa;

@io.grpc.stub.annotations.GrpcGenerated
public final class DownloaderGrpc {

  /**
   * The constructor is private because the class holds only static members and nested types and is
   * never instantiated.
   */
  private DownloaderGrpc() {}

  /**
   * Joined with "DownloadNote", this gives the path "fenriRa.Downloader/DownloadNote" that both
   * client and server must use for calls to match.
   */
  public static final java.lang.String SERVICE_NAME = "fenriRa.Downloader";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<fenriRaMessage.DownloadRequest,
      fenriRaMessage.DownloadResponse> getDownloadNoteMethod;

  /**
   * The annotation records the same path, types and call shape that the builder below sets, so
   * tooling can find this descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DownloadNote",
      requestType = fenriRaMessage.DownloadRequest.class,
      responseType = fenriRaMessage.DownloadResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<fenriRaMessage.DownloadRequest,
      fenriRaMessage.DownloadResponse> getDownloadNoteMethod() {
    // The volatile field is copied into a local so that the common path reads it only once.
    io.grpc.MethodDescriptor<fenriRaMessage.DownloadRequest, fenriRaMessage.DownloadResponse> getDownloadNoteMethod;
    // Double-checked locking: the unlocked read skips the lock once the descriptor exists, and the
    // second check inside the lock stops two threads that both saw null from building two
    // different descriptors.
    if ((getDownloadNoteMethod = DownloaderGrpc.getDownloadNoteMethod) == null) {
      synchronized (DownloaderGrpc.class) {
        if ((getDownloadNoteMethod = DownloaderGrpc.getDownloadNoteMethod) == null) {
          // The marshallers serialize and parse using the lite protobuf default instances.
          // Assigning the field and the local together means the value returned is the one
          // published to other threads.
          DownloaderGrpc.getDownloadNoteMethod = getDownloadNoteMethod =
              io.grpc.MethodDescriptor.<fenriRaMessage.DownloadRequest, fenriRaMessage.DownloadResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DownloadNote"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  fenriRaMessage.DownloadRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  fenriRaMessage.DownloadResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // After the first call, every call returns this same descriptor instance.
    return getDownloadNoteMethod;
  }

  /**
   * The service descriptor is cached lazily like the method descriptor; volatile makes the fully
   * built object visible to other threads.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked pattern. Building the descriptor calls getDownloadNoteMethod(),
   * which takes the same class lock; Java locks are reentrant, so this nesting cannot deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (DownloaderGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getDownloadNoteMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Creates a new blocking-style stub that supports unary and server-streaming calls on the service
   */
  public static DownloaderBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The channel is passed with default CallOptions. Methods such as withDeadline later produce
    // copies through the stub's build().
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<DownloaderBlockingStub>() {
          @java.lang.Override
          public DownloaderBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new DownloaderBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new future-style stub that supports unary calls on the service
   */
  public static DownloaderFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The returned stub declares no call method, because the future style covers only unary calls
    // and DownloadNote is server-streaming.
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<DownloaderFutureStub>() {
          @java.lang.Override
          public DownloaderFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new DownloaderFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DownloaderStub newStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<DownloaderStub>() {
          @java.lang.Override
          public DownloaderStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new DownloaderStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Server-side base class: a subclass overrides downloadNote and is registered with a server,
   * which obtains the routing through bindService().
   */
  public static abstract class DownloaderImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * Service method for downloading a fenriRa
     * </pre>
     */
    public void downloadNote(fenriRaMessage.DownloadRequest request,
        io.grpc.stub.StreamObserver<fenriRaMessage.DownloadResponse> responseObserver) {
      // If downloadNote is not overridden, the client receives an UNIMPLEMENTED status instead of
      // a hang or an empty stream.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDownloadNoteMethod(), responseObserver);
    }

    /**
     * The method is final, so subclasses cannot change the routing. The handler is built with this
     * instance and METHODID_DOWNLOAD_NOTE, which is how MethodHandlers.invoke reaches the
     * override.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getDownloadNoteMethod(),
            io.grpc.stub.ServerCalls.asyncServerStreamingCall(
              new MethodHandlers<
                fenriRaMessage.DownloadRequest,
                fenriRaMessage.DownloadResponse>(
                  this, METHODID_DOWNLOAD_NOTE)))
          .build();
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service Downloader.
   */
  public static final class DownloaderStub extends io.grpc.stub.AbstractAsyncStub<DownloaderStub> {
    /**
     * The constructor is private, so instances come only from the newStub factories and from
     * build().
     */
    private DownloaderStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build() whenever a with... method derives a copy with changed options;
     * the original stub stays unchanged.
     */
    @java.lang.Override
    public DownloaderStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DownloaderStub(channel, callOptions);
    }

    /**
     * <pre>
     * Service method for downloading a fenriRa
     * </pre>
     */
    public void downloadNote(fenriRaMessage.DownloadRequest request,
        io.grpc.stub.StreamObserver<fenriRaMessage.DownloadResponse> responseObserver) {
      // Returns at once. Each response arrives through responseObserver.onNext, and the stream
      // ends with exactly one onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getDownloadNoteMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service Downloader.
   */
  public static final class DownloaderBlockingStub extends io.grpc.stub.AbstractBlockingStub<DownloaderBlockingStub> {
    private DownloaderBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public DownloaderBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DownloaderBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Service method for downloading a fenriRa
     * </pre>
     */
    public java.util.Iterator<fenriRaMessage.DownloadResponse> downloadNote(
        fenriRaMessage.DownloadRequest request) {
      // Returns an iterator whose hasNext and next block until the next response arrives; a failed
      // call surfaces as a StatusRuntimeException during iteration.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getDownloadNoteMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service Downloader.
   */
  public static final class DownloaderFutureStub extends io.grpc.stub.AbstractFutureStub<DownloaderFutureStub> {
    private DownloaderFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * This override only re-wraps the options; no RPC method is added.
     */
    @java.lang.Override
    public DownloaderFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new DownloaderFutureStub(channel, callOptions);
    }
  }

  /**
   * The only id in this service; the switch in MethodHandlers keys off it.
   */
  private static final int METHODID_DOWNLOAD_NOTE = 0;

  /**
   * One handler type implements all four adapter interfaces so it can serve any call shape; which
   * invoke overload runs depends on the ServerCalls adapter chosen in bindService().
   */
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

    /**
     * The server-streaming adapter calls this overload once per call with the single request.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_DOWNLOAD_NOTE:
          // The unchecked casts hold because bindService() pairs this id only with the
          // DownloadRequest to DownloadResponse descriptor.
          serviceImpl.downloadNote((fenriRaMessage.DownloadRequest) request,
              (io.grpc.stub.StreamObserver<fenriRaMessage.DownloadResponse>) responseObserver);
          break;
        default:
          // This is reached only if a handler is built with an id that the switch does not list.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no client-streaming or bidirectional method, so every id falls to the
      // default and throws; the server-streaming adapter never calls this overload.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
