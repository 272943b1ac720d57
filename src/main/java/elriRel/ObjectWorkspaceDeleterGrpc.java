/*
 * Defines the client and server plumbing for a gRPC service with a single unary call that takes a
 * DeleteRequest and returns a DeleteResponse, using protobuf-lite marshalling. The method
 * descriptor and the service descriptor are each built lazily, once, and cached in volatile static
 * fields. Clients get one of three stub styles (async callback, blocking, or ListenableFuture),
 * and each sends through that shared method descriptor. On the server, a subclass of the abstract
 * base overrides the call, and bindService routes incoming calls to it through MethodHandlers by
 * an integer method id.
 */
package elriRel;

@io.grpc.stub.annotations.GrpcGenerated
public final class ObjectWorkspaceDeleterGrpc {

  private ObjectWorkspaceDeleterGrpc() {}

  /**
   * Full service name as declared in the proto; each call path is this name plus "/" plus the
   * method, e.g. "elriRel.ObjectWorkspaceDeleter/DeleteWorkspace". Client and server must
   * agree on it exactly.
   */
  public static final java.lang.String SERVICE_NAME = "elriRel.ObjectWorkspaceDeleter";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<elriRel.DeleteRequest,
      elriRel.DeleteResponse> getDeleteWorkspaceMethod;

  /**
   * Returns the cached descriptor that names the call, marks it unary and gives the request and
   * response marshallers built from each message's default instance. The stubs, the server binding
   * and the service descriptor all get it from here, so every caller shares one instance.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteWorkspace",
      requestType = elriRel.DeleteRequest.class,
      responseType = elriRel.DeleteResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<elriRel.DeleteRequest,
      elriRel.DeleteResponse> getDeleteWorkspaceMethod() {
    io.grpc.MethodDescriptor<elriRel.DeleteRequest, elriRel.DeleteResponse> getDeleteWorkspaceMethod;
    // The first check reads the volatile field without locking. The second check, inside the lock,
    // stops two threads that both saw null from each building a descriptor.
    if ((getDeleteWorkspaceMethod = ObjectWorkspaceDeleterGrpc.getDeleteWorkspaceMethod) == null) {
      synchronized (ObjectWorkspaceDeleterGrpc.class) {
        if ((getDeleteWorkspaceMethod = ObjectWorkspaceDeleterGrpc.getDeleteWorkspaceMethod) == null) {
          // Assigns the local and the field together so that the method returns the local and does
          // not read the volatile field a second time.
          ObjectWorkspaceDeleterGrpc.getDeleteWorkspaceMethod = getDeleteWorkspaceMethod =
              io.grpc.MethodDescriptor.<elriRel.DeleteRequest, elriRel.DeleteResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DeleteWorkspace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  elriRel.DeleteRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  elriRel.DeleteResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getDeleteWorkspaceMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ObjectWorkspaceDeleterStub newStub(io.grpc.Channel channel) {
    // The factory lets the library create the stub with default call options. Later copies are
    // made through the stub's own build method.
    io.grpc.stub.AbstractStub.StubFactory<ObjectWorkspaceDeleterStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ObjectWorkspaceDeleterStub>() {
        @java.lang.Override
        public ObjectWorkspaceDeleterStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ObjectWorkspaceDeleterStub(channel, callOptions);
        }
      };
    return ObjectWorkspaceDeleterStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ObjectWorkspaceDeleterBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<ObjectWorkspaceDeleterBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ObjectWorkspaceDeleterBlockingStub>() {
        @java.lang.Override
        public ObjectWorkspaceDeleterBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ObjectWorkspaceDeleterBlockingStub(channel, callOptions);
        }
      };
    return ObjectWorkspaceDeleterBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ObjectWorkspaceDeleterFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<ObjectWorkspaceDeleterFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ObjectWorkspaceDeleterFutureStub>() {
        @java.lang.Override
        public ObjectWorkspaceDeleterFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ObjectWorkspaceDeleterFutureStub(channel, callOptions);
        }
      };
    return ObjectWorkspaceDeleterFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class: a subclass overrides deleteWorkspace, and bindService wires that
   * override to the descriptor.
   */
  public static abstract class ObjectWorkspaceDeleterImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 删除工作空间
     * </pre>
     */
    public void deleteWorkspace(elriRel.DeleteRequest request,
        io.grpc.stub.StreamObserver<elriRel.DeleteResponse> responseObserver) {
      // If the subclass does not override this method, the client receives an UNIMPLEMENTED status
      // rather than a response.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteWorkspaceMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change how the service is registered. The handler gets
     * METHODID_DELETE_WORKSPACE, which makes its switch call deleteWorkspace.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getDeleteWorkspaceMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                elriRel.DeleteRequest,
                elriRel.DeleteResponse>(
                  this, METHODID_DELETE_WORKSPACE)))
          .build();
    }
  }

  public static final class ObjectWorkspaceDeleterStub extends io.grpc.stub.AbstractAsyncStub<ObjectWorkspaceDeleterStub> {
    private ObjectWorkspaceDeleterStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The library calls this when a method such as withDeadline needs a copy of the stub with
     * different call options, so the original stub is left unchanged.
     */
    @java.lang.Override
    public ObjectWorkspaceDeleterStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ObjectWorkspaceDeleterStub(channel, callOptions);
    }

    /**
     * <pre>
     * 删除工作空间
     * </pre>
     */
    public void deleteWorkspace(elriRel.DeleteRequest request,
        io.grpc.stub.StreamObserver<elriRel.DeleteResponse> responseObserver) {
      // Returns at once. The response or error arrives later on responseObserver, through onNext
      // and onCompleted or through onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteWorkspaceMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class ObjectWorkspaceDeleterBlockingStub extends io.grpc.stub.AbstractBlockingStub<ObjectWorkspaceDeleterBlockingStub> {
    private ObjectWorkspaceDeleterBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ObjectWorkspaceDeleterBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ObjectWorkspaceDeleterBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * 删除工作空间
     * </pre>
     */
    public elriRel.DeleteResponse deleteWorkspace(elriRel.DeleteRequest request) {
      // Blocks the calling thread until the response arrives. A failed call is thrown as a
      // StatusRuntimeException rather than returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteWorkspaceMethod(), getCallOptions(), request);
    }
  }

  public static final class ObjectWorkspaceDeleterFutureStub extends io.grpc.stub.AbstractFutureStub<ObjectWorkspaceDeleterFutureStub> {
    private ObjectWorkspaceDeleterFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public ObjectWorkspaceDeleterFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ObjectWorkspaceDeleterFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * 删除工作空间
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<elriRel.DeleteResponse> deleteWorkspace(
        elriRel.DeleteRequest request) {
      // The returned future completes with the response, or fails with the call's error status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteWorkspaceMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch key shared by bindService and MethodHandlers. It is the only id, because the service
   * has one method.
   */
  private static final int METHODID_DELETE_WORKSPACE = 0;

  /**
   * Implements all four call shapes so one handler type can serve any method. Only the unary
   * request/observer form does work here.
   */
  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ObjectWorkspaceDeleterImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(ObjectWorkspaceDeleterImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The id set at construction picks which service method gets the request. The casts hold
      // only when the id matches the types of the registered descriptor.
      switch (methodId) {
        case METHODID_DELETE_WORKSPACE:
          serviceImpl.deleteWorkspace((elriRel.DeleteRequest) request,
              (io.grpc.stub.StreamObserver<elriRel.DeleteResponse>) responseObserver);
          break;
        default:
          // Reached only if the handler was built with an id other than METHODID_DELETE_WORKSPACE.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service declares no streaming or client-streaming methods, so every id ends in this
      // AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Lazily builds the descriptor that lists the service name and its one method, with the same
   * double-checked pattern as the method descriptor. bindService uses it to register the service.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ObjectWorkspaceDeleterGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calls getDeleteWorkspaceMethod while holding the class lock, which that method may
          // take again. Java monitors are reentrant, so the nested lock does not deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getDeleteWorkspaceMethod())
              .build();
        }
      }
    }
    return result;
  }
}
