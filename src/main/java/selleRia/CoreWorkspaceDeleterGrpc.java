/*
 * Describes a remote service with a single unary call, DeleteWorkspace, which sends one
 * DeleteRequest and gets back one DeleteResponse, and provides the client stubs and the server
 * base for it. Clients wrap a Channel in an async, blocking or future stub, each of which opens
 * calls with the shared method descriptor. Servers extend CoreWorkspaceDeleterImplBase, whose
 * bindService hands each incoming call to MethodHandlers, which routes it by id to
 * deleteWorkspace. The method and service descriptors are built lazily, once, under the class lock
 * and are shared by both sides.
 */
package selleRia;

@io.grpc.stub.annotations.GrpcGenerated
@SuppressWarnings({"unchecked", "nullness"})
public final class CoreWorkspaceDeleterGrpc {

  private CoreWorkspaceDeleterGrpc() {}

  // Clients and server must agree on this wire name. Full method names join it to the method with
  // '/', for example "selleRia.CoreWorkspaceDeleter/DeleteWorkspace".
  public static final String SERVICE_NAME = "selleRia.CoreWorkspaceDeleter";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<belveTor.DeleteRequest,
      belveTor.DeleteResponse> getDeleteWorkspaceMethod;

  // Filled in by getServiceDescriptor; volatile, so a thread that sees it set also sees the
  // finished descriptor.
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteWorkspace",
      requestType = belveTor.DeleteRequest.class,
      responseType = belveTor.DeleteResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<belveTor.DeleteRequest,
      belveTor.DeleteResponse> getDeleteWorkspaceMethod() {
    // Reads the volatile field once into a local. Only when it is still null does the thread take
    // the class lock and check again, so two threads racing here build at most one descriptor and
    // both return the same one.
    io.grpc.MethodDescriptor<belveTor.DeleteRequest, belveTor.DeleteResponse> getDeleteWorkspaceMethod;
    if ((getDeleteWorkspaceMethod = CoreWorkspaceDeleterGrpc.getDeleteWorkspaceMethod) == null) {
      synchronized (CoreWorkspaceDeleterGrpc.class) {
        if ((getDeleteWorkspaceMethod = CoreWorkspaceDeleterGrpc.getDeleteWorkspaceMethod) == null) {
          // The full name comes out as "selleRia.CoreWorkspaceDeleter/DeleteWorkspace". The
          // request marshaller parses incoming bytes with DeleteRequest's default instance, and
          // the response marshaller does the same for DeleteResponse.
          CoreWorkspaceDeleterGrpc.getDeleteWorkspaceMethod = getDeleteWorkspaceMethod =
              io.grpc.MethodDescriptor.<belveTor.DeleteRequest, belveTor.DeleteResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DeleteWorkspace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  belveTor.DeleteRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  belveTor.DeleteResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getDeleteWorkspaceMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CoreWorkspaceDeleterStub newStub(io.grpc.Channel channel) {
    // The factory gives AbstractStub.newStub a way to construct this stub type with default call
    // options.
    io.grpc.stub.AbstractStub.StubFactory<CoreWorkspaceDeleterStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CoreWorkspaceDeleterStub>() {
        @java.lang.Override
        public CoreWorkspaceDeleterStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CoreWorkspaceDeleterStub(channel, callOptions, 0);
        }
      };
    return CoreWorkspaceDeleterStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static CoreWorkspaceDeleterBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<CoreWorkspaceDeleterBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CoreWorkspaceDeleterBlockingStub>() {
        @java.lang.Override
        public CoreWorkspaceDeleterBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CoreWorkspaceDeleterBlockingStub(channel, callOptions, 0);
        }
      };
    return CoreWorkspaceDeleterBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CoreWorkspaceDeleterFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<CoreWorkspaceDeleterFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CoreWorkspaceDeleterFutureStub>() {
        @java.lang.Override
        public CoreWorkspaceDeleterFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CoreWorkspaceDeleterFutureStub(channel, callOptions, 0);
        }
      };
    return CoreWorkspaceDeleterFutureStub.newStub(factory, channel);
  }

  // A subclass overrides deleteWorkspace; without that override, each call is answered with an
  // UNIMPLEMENTED status.
  public static abstract class CoreWorkspaceDeleterImplBase implements io.grpc.BindableService {

    public void deleteWorkspace(belveTor.DeleteRequest request,
        io.grpc.stub.StreamObserver<belveTor.DeleteResponse> responseObserver) {
      // Closes the call through onError on responseObserver, so the client gets an error status
      // rather than waiting.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteWorkspaceMethod(), responseObserver);
    }

    /**
     * The builder checks that the added methods match the service descriptor, so the call listed
     * in getServiceDescriptor must also be bound here with its matching METHODID.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getDeleteWorkspaceMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                belveTor.DeleteRequest,
                belveTor.DeleteResponse>(
                  this, METHODID_DELETE_WORKSPACE)))
          .build();
    }
  }

  public static final class CoreWorkspaceDeleterStub extends io.grpc.stub.AbstractAsyncStub<CoreWorkspaceDeleterStub> {
    private CoreWorkspaceDeleterStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public CoreWorkspaceDeleterStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    /**
     * Used by the inherited with... methods to return a new stub with changed options, for example
     * a deadline, over the same channel.
     */
    @java.lang.Override
    public CoreWorkspaceDeleterStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CoreWorkspaceDeleterStub(channel, callOptions);
    }

    public void deleteWorkspace(belveTor.DeleteRequest request,
        io.grpc.stub.StreamObserver<belveTor.DeleteResponse> responseObserver) {
      // Returns at once; the observer later gets one onNext and then onCompleted, or onError if
      // the call fails.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteWorkspaceMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class CoreWorkspaceDeleterBlockingStub extends io.grpc.stub.AbstractBlockingStub<CoreWorkspaceDeleterBlockingStub> {
    private CoreWorkspaceDeleterBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public CoreWorkspaceDeleterBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    @java.lang.Override
    public CoreWorkspaceDeleterBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CoreWorkspaceDeleterBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the caller until the response arrives; on failure it throws StatusRuntimeException
     * carrying the call's status.
     */
    public belveTor.DeleteResponse deleteWorkspace(belveTor.DeleteRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteWorkspaceMethod(), getCallOptions(), request);
    }
  }

  public static final class CoreWorkspaceDeleterFutureStub extends io.grpc.stub.AbstractFutureStub<CoreWorkspaceDeleterFutureStub> {
    private CoreWorkspaceDeleterFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public CoreWorkspaceDeleterFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    @java.lang.Override
    public CoreWorkspaceDeleterFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CoreWorkspaceDeleterFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<belveTor.DeleteResponse> deleteWorkspace(
        belveTor.DeleteRequest request) {
      // The returned ListenableFuture completes with the response or fails with the call's status
      // error.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteWorkspaceMethod(), getCallOptions()), request);
    }
  }

  // Only needs to match the id used in bindService; with one call, 0 is the only id that invoke
  // accepts.
  private static final int METHODID_DELETE_WORKSPACE = 0;

  // Adapter that the gRPC server calls invoke; its id picks the ImplBase method and the casts to
  // that method's message types.
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final CoreWorkspaceDeleterImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(CoreWorkspaceDeleterImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The cast is unchecked but correct, because bindService pairs this id with the
      // DeleteWorkspace descriptor; any other id throws AssertionError.
      switch (methodId) {
        case METHODID_DELETE_WORKSPACE:
          serviceImpl.deleteWorkspace((belveTor.DeleteRequest) request,
              (io.grpc.stub.StreamObserver<belveTor.DeleteResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Present only to satisfy the streaming interfaces the class implements; there is no streaming
     * call, so every id throws.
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

  // Same double-checked build as getDeleteWorkspaceMethod, which is called here while the class
  // lock is held; this is allowed because the monitor is reentrant.
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (CoreWorkspaceDeleterGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getDeleteWorkspaceMethod())
              .build();
        }
      }
    }
    return result;
  }
}
