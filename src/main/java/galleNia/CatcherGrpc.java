/*
 * Defines the client and server glue for one server-streaming RPC, galleNia.Catcher/Catchup, which
 * takes one CatchupRequest and answers with a stream of CatchupResponse. The method and service
 * descriptors are built lazily, once, and shared by every stub and by the server binding. Clients
 * pick the async, blocking or future stub factory over a Channel. Servers subclass
 * CatcherImplBase, override catchup and register it through bindService, whose MethodHandlers
 * route each incoming call back to catchup by method id.
 */
package galleNia;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

@io.grpc.stub.annotations.GrpcGenerated
public final class CatcherGrpc {

  private CatcherGrpc() {}

  /**
   * This is the service part of every full method name, so clients and server must agree on it
   * exactly or calls will not match the registered method.
   */
  public static final String SERVICE_NAME = "galleNia.Catcher";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<zalteVia.CatchupRequest,
      zalteVia.CatchupResponse> getCatchupMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Catchup",
      requestType = zalteVia.CatchupRequest.class,
      responseType = zalteVia.CatchupResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<zalteVia.CatchupRequest,
      zalteVia.CatchupResponse> getCatchupMethod() {
    io.grpc.MethodDescriptor<zalteVia.CatchupRequest, zalteVia.CatchupResponse> getCatchupMethod;
    // The volatile field is read once into a local, so after first use the fast path costs a
    // single volatile read and no lock.
    if ((getCatchupMethod = CatcherGrpc.getCatchupMethod) == null) {
      synchronized (CatcherGrpc.class) {
        // The value is checked again under the class lock because another thread may have built
        // the descriptor between the first check and taking the lock, so only one instance is ever
        // published.
        if ((getCatchupMethod = CatcherGrpc.getCatchupMethod) == null) {
          // The full name built here must stay equal to the fullMethodName in the RpcMethod
          // annotation above, "galleNia.Catcher/Catchup".
          CatcherGrpc.getCatchupMethod = getCatchupMethod = 
              io.grpc.MethodDescriptor.<zalteVia.CatchupRequest, zalteVia.CatchupResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Catchup"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  zalteVia.CatchupRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  zalteVia.CatchupResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCatchupMethod;
  }

  /**
   * This descriptor lists the service's single method and is shared by bindService.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    // It uses the same double-checked pattern as getCatchupMethod and embeds that shared method
    // descriptor, so both stay single instances.
    if (result == null) {
      synchronized (CatcherGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getCatchupMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static CatcherBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The anonymous factory lets the base class create the stub with default CallOptions, while
    // copies made later with altered options go through build in the stub class.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<CatcherBlockingStub>() {
          public CatcherBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new CatcherBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static CatcherFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<CatcherFutureStub>() {
          public CatcherFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new CatcherFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new async-style stub for the service
   */
  public static CatcherStub newStub(io.grpc.Channel channel) {
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<CatcherStub>() {
          public CatcherStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new CatcherStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * This is the server-side base: a subclass overrides catchup, and while it is not overridden,
   * calls are answered with UNIMPLEMENTED status.
   */
  public static abstract class CatcherImplBase implements io.grpc.BindableService {

    public void catchup(zalteVia.CatchupRequest request,
        io.grpc.stub.StreamObserver<zalteVia.CatchupResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCatchupMethod(), responseObserver);
    }

    /**
     * The method is final so the wiring is fixed, binding the one method to a MethodHandlers with
     * METHODID_CATCHUP that calls back into this object's catchup.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getCatchupMethod(),
            asyncServerStreamingCall(
              new MethodHandlers<
                zalteVia.CatchupRequest,
                zalteVia.CatchupResponse>(
                  this, METHODID_CATCHUP)))
          .build();
    }
  }

  public static final class CatcherStub extends io.grpc.stub.AbstractAsyncStub<CatcherStub> {
    private CatcherStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public CatcherStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CatcherStub(channel, callOptions);
    }

    /**
     * It returns right away; responses arrive later through onNext on responseObserver, followed
     * by onCompleted or onError.
     */
    public void catchup(zalteVia.CatchupRequest request,
        io.grpc.stub.StreamObserver<zalteVia.CatchupResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(getCatchupMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class CatcherBlockingStub extends io.grpc.stub.AbstractBlockingStub<CatcherBlockingStub> {
    private CatcherBlockingStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public CatcherBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CatcherBlockingStub(channel, callOptions);
    }

    /**
     * The returned iterator blocks in hasNext and next until the next streamed response arrives,
     * and a failed call surfaces as a StatusRuntimeException thrown from the iterator.
     */
    public java.util.Iterator<zalteVia.CatchupResponse> catchup(
        zalteVia.CatchupRequest request) {
      return blockingServerStreamingCall(
          getChannel(), getCatchupMethod(), getCallOptions(), request);
    }
  }

  /**
   * This stub has no catchup method, because this style offers only single-response calls and
   * Catchup streams its responses.
   */
  public static final class CatcherFutureStub extends io.grpc.stub.AbstractFutureStub<CatcherFutureStub> {
    private CatcherFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public CatcherFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CatcherFutureStub(channel, callOptions);
    }
  }

  /**
   * This id is passed to MethodHandlers by bindService and switched on by invoke, and it is the
   * service's only method id.
   */
  private static final int METHODID_CATCHUP = 0;

  /**
   * This one adapter implements all four handler shapes, so a single class covers any method kind;
   * each instance serves only the method named by its methodId.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final CatcherImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(CatcherImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This request-plus-observer shape serves Catchup. The casts hold because bindService pairs
      // this id only with the Catchup descriptor.
      switch (methodId) {
        case METHODID_CATCHUP:
          serviceImpl.catchup((zalteVia.CatchupRequest) request,
              (io.grpc.stub.StreamObserver<zalteVia.CatchupResponse>) responseObserver);
          break;
        default:
          // This is reached only when a handler is built with an id other than METHODID_CATCHUP.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This observer-returning shape serves client or bidi streaming, and since this service has
      // neither, every call throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
