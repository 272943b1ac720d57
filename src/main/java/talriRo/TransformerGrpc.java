/*
 * Brings the Transformer service's three unary calls, MultipleTransform, Transform and
 * TransformWithMultiple, into gRPC, each with its own jalroTor request and response pair. Each
 * call has a lazily built, shared method descriptor that fixes its path and protobuf-lite
 * marshallers; the three client stubs look these up on every call and pass the request to gRPC's
 * ClientCalls helpers. A server subclasses TransformerImplBase and overrides the calls it serves,
 * and bindService registers one MethodHandlers per call, each tagged with a numeric id that invoke
 * uses to route the request to the matching override. The service descriptor and all three method
 * descriptors use the class lock for their one-time construction.
 */
package talriRo;

/**
 * Entry point for the talriRo.Transformer service. It has three unary methods, MultipleTransform,
 * Transform and TransformWithMultiple, with async, blocking and future client stubs and a server
 * base class.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class TransformerGrpc {

  /**
   * Only static members and nested types are used, so no instance can be made outside this class.
   */
  private TransformerGrpc() {}

  /**
   * Prefix of every full method path, such as "talriRo.Transformer/Transform". Renaming it on
   * only one side makes calls fail to match on the server.
   */
  public static final java.lang.String SERVICE_NAME = "talriRo.Transformer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<jalroTor.MultipleTransformRequest,
      jalroTor.MultipleTransformResponse> getMultipleTransformMethod;

  /**
   * Returns the single MultipleTransform descriptor and builds it on first call with
   * double-checked locking; stubs, bindService and getServiceDescriptor all share this instance.
   * The annotation's path, types and kind must stay equal to what the builder sets.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "MultipleTransform",
      requestType = jalroTor.MultipleTransformRequest.class,
      responseType = jalroTor.MultipleTransformResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<jalroTor.MultipleTransformRequest,
      jalroTor.MultipleTransformResponse> getMultipleTransformMethod() {
    // The local copy keeps the common path, where the descriptor already exists, to one volatile
    // read.
    io.grpc.MethodDescriptor<jalroTor.MultipleTransformRequest, jalroTor.MultipleTransformResponse> getMultipleTransformMethod;
    if ((getMultipleTransformMethod = TransformerGrpc.getMultipleTransformMethod) == null) {
      synchronized (TransformerGrpc.class) {
        // Second check under the lock: a thread that lost the race sees the value the winner
        // stored and does not build another.
        if ((getMultipleTransformMethod = TransformerGrpc.getMultipleTransformMethod) == null) {
          // The field is written only after build() returns, so the volatile write publishes a
          // complete descriptor. The default instances give the marshallers the parsers that turn
          // incoming bytes into MultipleTransformRequest and MultipleTransformResponse.
          TransformerGrpc.getMultipleTransformMethod = getMultipleTransformMethod =
              io.grpc.MethodDescriptor.<jalroTor.MultipleTransformRequest, jalroTor.MultipleTransformResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "MultipleTransform"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.MultipleTransformRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.MultipleTransformResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getMultipleTransformMethod;
  }

  /**
   * Cached Transform descriptor, null until getTransformMethod first runs; volatile so the
   * unlocked read in the getter sees a fully built value.
   */
  private static volatile io.grpc.MethodDescriptor<jalroTor.TransformRequest,
      jalroTor.TransformResponse> getTransformMethod;

  /**
   * Same lazy, locked construction as getMultipleTransformMethod, for path
   * "talriRo.Transformer/Transform" and the TransformRequest/TransformResponse pair.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Transform",
      requestType = jalroTor.TransformRequest.class,
      responseType = jalroTor.TransformResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<jalroTor.TransformRequest,
      jalroTor.TransformResponse> getTransformMethod() {
    io.grpc.MethodDescriptor<jalroTor.TransformRequest, jalroTor.TransformResponse> getTransformMethod;
    if ((getTransformMethod = TransformerGrpc.getTransformMethod) == null) {
      synchronized (TransformerGrpc.class) {
        // Re-read under the lock so that only one thread builds and stores the descriptor.
        if ((getTransformMethod = TransformerGrpc.getTransformMethod) == null) {
          TransformerGrpc.getTransformMethod = getTransformMethod =
              io.grpc.MethodDescriptor.<jalroTor.TransformRequest, jalroTor.TransformResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Transform"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.TransformRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.TransformResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getTransformMethod;
  }

  /**
   * Cached TransformWithMultiple descriptor; it follows the same null-until-built and volatile
   * rules as the other two.
   */
  private static volatile io.grpc.MethodDescriptor<jalroTor.TransformWithMultipleRequest,
      jalroTor.TransformWithMultipleResponse> getTransformWithMultipleMethod;

  /**
   * Same construction again, for path "talriRo.Transformer/TransformWithMultiple" and the
   * TransformWithMultipleRequest/TransformWithMultipleResponse pair.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "TransformWithMultiple",
      requestType = jalroTor.TransformWithMultipleRequest.class,
      responseType = jalroTor.TransformWithMultipleResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<jalroTor.TransformWithMultipleRequest,
      jalroTor.TransformWithMultipleResponse> getTransformWithMultipleMethod() {
    io.grpc.MethodDescriptor<jalroTor.TransformWithMultipleRequest, jalroTor.TransformWithMultipleResponse> getTransformWithMultipleMethod;
    if ((getTransformWithMultipleMethod = TransformerGrpc.getTransformWithMultipleMethod) == null) {
      synchronized (TransformerGrpc.class) {
        if ((getTransformWithMultipleMethod = TransformerGrpc.getTransformWithMultipleMethod) == null) {
          // As with the other two calls, setSampledToLocalTracing(true) lets this method's calls
          // be picked for gRPC's local trace sampling.
          TransformerGrpc.getTransformWithMultipleMethod = getTransformWithMultipleMethod =
              io.grpc.MethodDescriptor.<jalroTor.TransformWithMultipleRequest, jalroTor.TransformWithMultipleResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TransformWithMultiple"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.TransformWithMultipleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  jalroTor.TransformWithMultipleResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getTransformWithMultipleMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TransformerStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub creates the stub through this factory with default CallOptions, because
    // the two-argument constructor is private.
    io.grpc.stub.AbstractStub.StubFactory<TransformerStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TransformerStub>() {
        @java.lang.Override
        public TransformerStub newStub(io.grpc.Channel channel, io.grpc.CallOptions options) {
          return new TransformerStub(channel, options);
        }
      };
    return TransformerStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TransformerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern, giving a blocking stub with default CallOptions.
    io.grpc.stub.AbstractStub.StubFactory<TransformerBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TransformerBlockingStub>() {
        @java.lang.Override
        public TransformerBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions options) {
          return new TransformerBlockingStub(channel, options);
        }
      };
    return TransformerBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TransformerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern, giving a future stub with default CallOptions.
    io.grpc.stub.AbstractStub.StubFactory<TransformerFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TransformerFutureStub>() {
        @java.lang.Override
        public TransformerFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions options) {
          return new TransformerFutureStub(channel, options);
        }
      };
    return TransformerFutureStub.newStub(factory, channel);
  }

  /**
   * Server base. Each of the three methods answers with status UNIMPLEMENTED until overridden, so
   * a subclass may override just the calls it serves and the others still return an error status
   * to the client.
   */
  public static abstract class TransformerImplBase implements io.grpc.BindableService {

    public void multipleTransform(jalroTor.MultipleTransformRequest request,
        io.grpc.stub.StreamObserver<jalroTor.MultipleTransformResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMultipleTransformMethod(), responseObserver);
    }

    public void transform(jalroTor.TransformRequest request,
        io.grpc.stub.StreamObserver<jalroTor.TransformResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTransformMethod(), responseObserver);
    }

    public void transformWithMultiple(jalroTor.TransformWithMultipleRequest request,
        io.grpc.stub.StreamObserver<jalroTor.TransformWithMultipleResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTransformWithMultipleMethod(), responseObserver);
    }

    /**
     * Registers all three calls with the service descriptor. Each unary handler wraps a
     * MethodHandlers whose id invoke switches on: a Transform request is bound with
     * METHODID_TRANSFORM, which is 0, so invoke's first-listed case for that id calls transform. A
     * call added to getServiceDescriptor also needs a matching addMethod here.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getTransformMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                jalroTor.TransformRequest,
                jalroTor.TransformResponse>(
                  this, METHODID_TRANSFORM)))
          .addMethod(
            getMultipleTransformMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                jalroTor.MultipleTransformRequest,
                jalroTor.MultipleTransformResponse>(
                  this, METHODID_MULTIPLE_TRANSFORM)))
          .addMethod(
            getTransformWithMultipleMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                jalroTor.TransformWithMultipleRequest,
                jalroTor.TransformWithMultipleResponse>(
                  this, METHODID_TRANSFORM_WITH_MULTIPLE)))
          .build();
    }
  }

  /**
   * On this async stub each call returns at once, and the response or error arrives later on the
   * given StreamObserver.
   */
  public static final class TransformerStub extends io.grpc.stub.AbstractAsyncStub<TransformerStub> {
    private TransformerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when options such as a deadline change; it returns a new stub with
     * those options and leaves this one as it was.
     */
    @java.lang.Override
    public TransformerStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TransformerStub(channel, callOptions);
    }

    // Public constructor; the int argument is ignored.
    public TransformerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    /**
     * Each invocation opens a fresh ClientCall with this stub's current options; the single
     * response comes as onNext then onCompleted, and a failure as onError.
     */
    public void multipleTransform(jalroTor.MultipleTransformRequest request,
        io.grpc.stub.StreamObserver<jalroTor.MultipleTransformResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMultipleTransformMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same pattern for Transform, using getTransformMethod() so the request is sent on that call's
     * path.
     */
    public void transform(jalroTor.TransformRequest request,
        io.grpc.stub.StreamObserver<jalroTor.TransformResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTransformMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same pattern for TransformWithMultiple, using its own descriptor.
     */
    public void transformWithMultiple(jalroTor.TransformWithMultipleRequest request,
        io.grpc.stub.StreamObserver<jalroTor.TransformWithMultipleResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTransformWithMultipleMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Each call on this stub blocks the calling thread until the server answers.
   */
  public static final class TransformerBlockingStub extends io.grpc.stub.AbstractBlockingStub<TransformerBlockingStub> {
    private TransformerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new blocking stub with the changed options, as with the async stub.
     */
    @java.lang.Override
    public TransformerBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TransformerBlockingStub(channel, callOptions);
    }

    // Public constructor; the int argument is ignored.
    public TransformerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    /**
     * A non-OK status from the server is thrown as StatusRuntimeException instead of being
     * returned.
     */
    public jalroTor.MultipleTransformResponse multipleTransform(jalroTor.MultipleTransformRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getMultipleTransformMethod(), getCallOptions(), request);
    }

    public jalroTor.TransformResponse transform(jalroTor.TransformRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTransformMethod(), getCallOptions(), request);
    }

    public jalroTor.TransformWithMultipleResponse transformWithMultiple(jalroTor.TransformWithMultipleRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTransformWithMultipleMethod(), getCallOptions(), request);
    }
  }

  /**
   * Each call on this stub returns a ListenableFuture at once, and that future later holds the
   * response or the failure.
   */
  public static final class TransformerFutureStub extends io.grpc.stub.AbstractFutureStub<TransformerFutureStub> {
    private TransformerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new future stub with the changed options, as with the other stubs.
     */
    @java.lang.Override
    public TransformerFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TransformerFutureStub(channel, callOptions);
    }

    // Public constructor; the int argument is ignored.
    public TransformerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions, int i) {
      this(channel, callOptions);
    }

    /**
     * The call starts before this method returns; the future completes with the response or fails
     * with the call's status.
     */
    public com.google.common.util.concurrent.ListenableFuture<jalroTor.MultipleTransformResponse> multipleTransform(
        jalroTor.MultipleTransformRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getMultipleTransformMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<jalroTor.TransformResponse> transform(
        jalroTor.TransformRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTransformMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<jalroTor.TransformWithMultipleResponse> transformWithMultiple(
        jalroTor.TransformWithMultipleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTransformWithMultipleMethod(), getCallOptions()), request);
    }
  }

  /**
   * The ids only link bindService to MethodHandlers.invoke, so they must be distinct but need no
   * order; Transform is 0 even though MultipleTransform's descriptor is declared first. A new call
   * needs its own id, a bindService entry and an invoke case.
   */
  private static final int METHODID_TRANSFORM = 0;
  private static final int METHODID_MULTIPLE_TRANSFORM = 1;
  private static final int METHODID_TRANSFORM_WITH_MULTIPLE = 2;

  /**
   * gRPC's ServerCalls adapters call this object for each request. It implements all four handler
   * interfaces so one class could serve any call kind, and methodId picks which override runs.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service object whose overrides receive the calls; methodId chooses among its three
     * methods.
     */
    private final TransformerImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(TransformerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Each case casts the generic request and observer to that call's concrete types. The casts
      // hold only because bindService pairs each id with the descriptor of the same call; a
      // mismatched pairing would end in a ClassCastException.
      switch (methodId) {
        case METHODID_MULTIPLE_TRANSFORM:
          serviceImpl.multipleTransform((jalroTor.MultipleTransformRequest) request,
              (io.grpc.stub.StreamObserver<jalroTor.MultipleTransformResponse>) responseObserver);
          break;
        case METHODID_TRANSFORM:
          serviceImpl.transform((jalroTor.TransformRequest) request,
              (io.grpc.stub.StreamObserver<jalroTor.TransformResponse>) responseObserver);
          break;
        case METHODID_TRANSFORM_WITH_MULTIPLE:
          serviceImpl.transformWithMultiple((jalroTor.TransformWithMultipleRequest) request,
              (io.grpc.stub.StreamObserver<jalroTor.TransformWithMultipleResponse>) responseObserver);
          break;
        // An id with no case means the binding and this switch disagree, and the call fails at
        // once instead of reaching the wrong method.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point; with no case but default, any call here throws, since all three bound
     * calls are unary.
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
   * Builds the descriptor once, listing all three method descriptors, with the same double-checked
   * locking as the getters. Calling those getters while holding the class lock works because Java
   * monitors are reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TransformerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getTransformMethod())
              .addMethod(getMultipleTransformMethod())
              .addMethod(getTransformWithMultipleMethod())
              .build();
        }
      }
    }
    // Every caller gets the same instance, which is also the one bindService passes to
    // ServerServiceDefinition.builder.
    return result;
  }
}
