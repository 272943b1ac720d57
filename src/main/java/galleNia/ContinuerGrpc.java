/*
 * Defines the client and server glue for one bidirectional-streaming RPC,
 * galleNia.Continuer/ContinuousMessage, in which the client sends a stream of ClientMsg and the
 * server sends back a stream of ServerMsg. Method and service descriptors are built lazily, once,
 * and shared by stubs and the server binding. Only the async stub can start the call. A server
 * subclasses ContinuerImplBase, returns its own inbound observer from continuousMessage, and
 * bindService routes each new call to it through MethodHandlers.
 */
package galleNia;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;

@io.grpc.stub.annotations.GrpcGenerated
public final class ContinuerGrpc {

  private ContinuerGrpc() {}

  /**
   * This name forms the service part of the full method name, so both ends must use it exactly for
   * calls to match.
   */
  public static final String SERVICE_NAME = "galleNia.Continuer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<zalteVia.ClientMsg,
      zalteVia.ServerMsg> getContinuousMessageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ContinuousMessage",
      requestType = zalteVia.ClientMsg.class,
      responseType = zalteVia.ServerMsg.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<zalteVia.ClientMsg,
      zalteVia.ServerMsg> getContinuousMessageMethod() {
    io.grpc.MethodDescriptor<zalteVia.ClientMsg, zalteVia.ServerMsg> getContinuousMessageMethod;
    // The volatile field is read once so later calls skip the lock.
    if ((getContinuousMessageMethod = ContinuerGrpc.getContinuousMessageMethod) == null) {
      synchronized (ContinuerGrpc.class) {
        // The field is rechecked under the class lock so that when threads race, only one
        // descriptor is built and published.
        if ((getContinuousMessageMethod = ContinuerGrpc.getContinuousMessageMethod) == null) {
          // The full name built here must stay equal to the fullMethodName in the RpcMethod
          // annotation above, "galleNia.Continuer/ContinuousMessage".
          ContinuerGrpc.getContinuousMessageMethod = getContinuousMessageMethod = 
              io.grpc.MethodDescriptor.<zalteVia.ClientMsg, zalteVia.ServerMsg>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ContinuousMessage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  zalteVia.ClientMsg.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  zalteVia.ServerMsg.getDefaultInstance()))
              .build();
        }
      }
    }
    return getContinuousMessageMethod;
  }

  /**
   * This lazily built descriptor holds the service's single method and is reused by bindService.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    // It follows the same double-checked pattern as getContinuousMessageMethod and embeds that
    // same method descriptor instance.
    if (result == null) {
      synchronized (ContinuerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getContinuousMessageMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static ContinuerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The factory lets the base class create the stub with default CallOptions, and later option
    // changes produce copies through build.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ContinuerBlockingStub>() {
          public ContinuerBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ContinuerBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static ContinuerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ContinuerFutureStub>() {
          public ContinuerFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ContinuerFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new async-style stub for the service
   */
  public static ContinuerStub newStub(io.grpc.Channel channel) {
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ContinuerStub>() {
          public ContinuerStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ContinuerStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * This is the server base: a subclass overrides continuousMessage, and while it is not
   * overridden, each call fails with UNIMPLEMENTED status.
   */
  public static abstract class ContinuerImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<zalteVia.ClientMsg> continuousMessage(
        io.grpc.stub.StreamObserver<zalteVia.ServerMsg> responseObserver) {
      // The returned observer discards any client messages, since the call has already been failed
      // with UNIMPLEMENTED.
      return asyncUnimplementedStreamingCall(getContinuousMessageMethod(), responseObserver);
    }

    /**
     * The method is final so the single method always binds to a MethodHandlers carrying
     * METHODID_CONTINUOUS_MESSAGE.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getContinuousMessageMethod(),
            asyncBidiStreamingCall(
              new MethodHandlers<
                zalteVia.ClientMsg,
                zalteVia.ServerMsg>(
                  this, METHODID_CONTINUOUS_MESSAGE)))
          .build();
    }
  }

  public static final class ContinuerStub extends io.grpc.stub.AbstractAsyncStub<ContinuerStub> {
    private ContinuerStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ContinuerStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ContinuerStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<zalteVia.ClientMsg> continuousMessage(
        io.grpc.stub.StreamObserver<zalteVia.ServerMsg> responseObserver) {
      // It returns the observer the caller writes ClientMsg values into with onNext and closes
      // with onCompleted, while ServerMsg values arrive on responseObserver independently of what
      // the client sends.
      return asyncBidiStreamingCall(
          getChannel().newCall(getContinuousMessageMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * This stub has no call method, because a blocking stub cannot drive a stream in both
   * directions.
   */
  public static final class ContinuerBlockingStub extends io.grpc.stub.AbstractBlockingStub<ContinuerBlockingStub> {
    private ContinuerBlockingStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ContinuerBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ContinuerBlockingStub(channel, callOptions);
    }
  }

  /**
   * This stub likewise has no call method, because a future stub yields one response and this
   * method streams both ways.
   */
  public static final class ContinuerFutureStub extends io.grpc.stub.AbstractFutureStub<ContinuerFutureStub> {
    private ContinuerFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ContinuerFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ContinuerFutureStub(channel, callOptions);
    }
  }

  /**
   * This id is shared by bindService and the handler switch and is the only method id of this
   * service.
   */
  private static final int METHODID_CONTINUOUS_MESSAGE = 0;

  /**
   * This one adapter implements every handler shape, and each instance serves just the method its
   * methodId names.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ContinuerImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(ContinuerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This request-plus-observer shape serves unary and server-streaming methods, which this
      // service lacks, so any call throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_CONTINUOUS_MESSAGE:
          // The server's observer receives the client's stream, and the casts hold because
          // bindService pairs this id only with the ContinuousMessage descriptor.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.continuousMessage(
              (io.grpc.stub.StreamObserver<zalteVia.ServerMsg>) responseObserver);
        default:
          // This is reached only for a handler built with an id other than
          // METHODID_CONTINUOUS_MESSAGE.
          throw new AssertionError();
      }
    }
  }

}
