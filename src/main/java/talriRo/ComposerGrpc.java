/*
 * Carries the Composer service's single unary call, Compose, between client and server over gRPC.
 * One lazily built method descriptor fixes the call's path and the protobuf-lite marshallers for
 * jalroTor.ComposeRequest and ComposeResponse. Clients get one of three stubs from a Channel, and
 * each stub call passes that descriptor and the request to gRPC's ClientCalls helpers; the stubs
 * differ only in how the response comes back (observer callback, return value or
 * ListenableFuture). On the server, a subclass of ComposerImplBase overrides compose, and
 * bindService pairs the descriptor with a MethodHandlers that routes each incoming call back to
 * that override by method id. The static descriptors are shared state, built once under the class
 * lock.
 */
package talriRo;

/**
 * Entry point for the talriRo.Composer service. It has one unary method, Compose, client stubs
 * for async, blocking and future calls, and a server base class.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class ComposerGrpc {

  /**
   * Only static members and nested types are used, so no instance can be made outside this class.
   */
  private ComposerGrpc() {}

  /**
   * Clients and server must agree on this name. With it, the method's full path is
   * "talriRo.Composer/Compose".
   */
  public static final java.lang.String SERVICE_NAME = "talriRo.Composer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<jalroTor.ComposeRequest,
      jalroTor.ComposeResponse> getComposeMethod;

  /**
   * Returns the shared Compose descriptor and builds it on first use with double-checked locking;
   * stubs, bindService and getServiceDescriptor all get this same instance. The annotation's path,
   * types and kind must stay equal to what the builder below sets.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Compose",
      requestType = jalroTor.ComposeRequest.class,
      responseType = jalroTor.ComposeResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<jalroTor.ComposeRequest,
      jalroTor.ComposeResponse> getComposeMethod() {
    // Copying the volatile field into a local means the common path, where the descriptor already
    // exists, costs one volatile read.
    io.grpc.MethodDescriptor<jalroTor.ComposeRequest, jalroTor.ComposeResponse> getComposeMethod;
    if ((getComposeMethod = ComposerGrpc.getComposeMethod) == null) {
      synchronized (ComposerGrpc.class) {
        // Checked again under the lock because another thread may have stored a descriptor between
        // the first check and taking the lock; without it a second instance could be built and
        // published.
        if ((getComposeMethod = ComposerGrpc.getComposeMethod) == null) {
          // The volatile write happens only after build() returns, so threads on the unlocked path
          // never see a half-built descriptor. The marshallers use the default instances to parse
          // incoming bytes into the right message type.
          ComposerGrpc.getComposeMethod = getComposeMethod =
              io.grpc.MethodDescriptor.<jalroTor.ComposeRequest, jalroTor.ComposeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Compose"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.ComposeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.ComposeResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getComposeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ComposerStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub builds the stub through this factory with default CallOptions, because
    // the two-argument constructor is private.
    io.grpc.stub.AbstractStub.StubFactory<ComposerStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ComposerStub>() {
        @java.lang.Override
        public ComposerStub newStub(io.grpc.Channel channel, io.grpc.CallOptions options) {
          return new ComposerStub(channel, options);
        }
      };
    return ComposerStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ComposerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<ComposerBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ComposerBlockingStub>() {
        @java.lang.Override
        public ComposerBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions options) {
          return new ComposerBlockingStub(channel, options);
        }
      };
    return ComposerBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ComposerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<ComposerFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ComposerFutureStub>() {
        @java.lang.Override
        public ComposerFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions options) {
          return new ComposerFutureStub(channel, options);
        }
      };
    return ComposerFutureStub.newStub(factory, channel);
  }

  /**
   * Subclass this, override compose and register the instance with a gRPC server through
   * bindService; if compose is not overridden, each Compose call ends with status UNIMPLEMENTED.
   */
  public static abstract class ComposerImplBase implements io.grpc.BindableService {

    public void compose(jalroTor.ComposeRequest request,
        io.grpc.stub.StreamObserver<jalroTor.ComposeResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getComposeMethod(), responseObserver);
    }

    /**
     * Final, so the binding always pairs getComposeMethod() with a unary handler whose
     * MethodHandlers carries METHODID_COMPOSE; each request then reaches compose through
     * MethodHandlers.invoke.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getComposeMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                jalroTor.ComposeRequest,
                jalroTor.ComposeResponse>(
                  this, METHODID_COMPOSE)))
          .build();
    }
  }

  /**
   * Compose returns at once on this stub, and the response or the error arrives later on the
   * StreamObserver passed in.
   */
  public static final class ComposerStub extends io.grpc.stub.AbstractAsyncStub<ComposerStub> {
    private ComposerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when options such as a deadline change, so it can return a new stub
     * with those options and leave this one as it was.
     */
    @java.lang.Override
    public ComposerStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ComposerStub(channel, callOptions);
    }

    // Public constructor; the int argument is ignored.
    public ComposerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    /**
     * Each invocation opens a fresh ClientCall with this stub's current options; the single
     * response comes as onNext then onCompleted, and a failure as onError.
     */
    public void compose(jalroTor.ComposeRequest request,
        io.grpc.stub.StreamObserver<jalroTor.ComposeResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getComposeMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Compose here blocks the calling thread until the server answers, and a non-OK status is thrown
   * as StatusRuntimeException.
   */
  public static final class ComposerBlockingStub extends io.grpc.stub.AbstractBlockingStub<ComposerBlockingStub> {
    private ComposerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ComposerBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ComposerBlockingStub(channel, callOptions);
    }

    // Public constructor; the int argument is ignored.
    public ComposerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    public jalroTor.ComposeResponse compose(jalroTor.ComposeRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getComposeMethod(), getCallOptions(), request);
    }
  }

  /**
   * Compose here returns a ListenableFuture that completes with the response or fails with the
   * call's status.
   */
  public static final class ComposerFutureStub extends io.grpc.stub.AbstractFutureStub<ComposerFutureStub> {
    private ComposerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ComposerFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ComposerFutureStub(channel, callOptions);
    }

    // Public constructor; the int argument is ignored.
    public ComposerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<jalroTor.ComposeResponse> compose(
        jalroTor.ComposeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getComposeMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch key shared by bindService and MethodHandlers.invoke; both must use this constant for
   * a Compose request to reach the override.
   */
  private static final int METHODID_COMPOSE = 0;

  /**
   * gRPC's ServerCalls adapters call this object for each request. It implements all four handler
   * interfaces so one class can serve any call kind, and methodId chooses the target method.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ComposerImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(ComposerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // An id with no case means bindService and this switch disagree, and the AssertionError
      // stops that call instead of routing it to the wrong method.
      switch (methodId) {
        case METHODID_COMPOSE:
          serviceImpl.compose((jalroTor.ComposeRequest) request,
              (io.grpc.stub.StreamObserver<jalroTor.ComposeResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point; with no case but default, any call here throws, since no streaming
     * method is bound.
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

  /**
   * Null until getServiceDescriptor first runs; volatile so the unlocked read sees a fully built
   * descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked locking and class lock as getComposeMethod. Calling that getter
   * while holding the lock works because Java monitors are reentrant, and the resulting descriptor
   * lists only Compose, which matches what bindService adds.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ComposerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getComposeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
