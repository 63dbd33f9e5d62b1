/*
 * Describes the gRPC service asr_poly.AsyncRecognize and its three unary methods, CreateTask,
 * TaskInquiry and CloseTask; each method sends one protobuf-lite request and gets one response.
 * The class also provides the client stubs and server wiring for the service. Method descriptors
 * and the service descriptor are each built lazily, once, then shared by every stub and by
 * bindService. Clients pick one of four stub styles: async with a StreamObserver, blocking with
 * unchecked errors, blocking V2 with checked StatusException, or ListenableFuture. On the server,
 * an AsyncService implementation passed to bindService receives calls through MethodHandlers,
 * whose int id chooses the method to run.
 */
package com.melsanor.asr;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.ServerServiceDefinition;

public final class AsyncRecognizeGrpc {

  private AsyncRecognizeGrpc() {}

  /**
   * Joined with each method name into paths such as asr_poly.AsyncRecognize/CreateTask; client and
   * server must agree on these paths for calls to match.
   */
  public static final String SERVICE_NAME = "asr_poly.AsyncRecognize";

  /**
   * Built lazily by getServiceDescriptor. It is volatile, so a thread that sees a non-null value
   * also sees a fully built descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Cached descriptor, written once under the class lock and read without the lock on later calls.
   */
  private static volatile io.grpc.MethodDescriptor<CreateTaskRequest,
      CreateTaskResponse> getCreateTaskMethod;

  public static io.grpc.MethodDescriptor<CreateTaskRequest,
      CreateTaskResponse> getCreateTaskMethod() {
    // The volatile field is copied into a local, so the fast path reads it only once.
    io.grpc.MethodDescriptor<CreateTaskRequest, CreateTaskResponse> getCreateTaskMethod;
    // Double-checked locking. The unlocked read skips the lock after the first call, and the
    // second read under the lock stops two racing threads from each building a descriptor.
    if ((getCreateTaskMethod = AsyncRecognizeGrpc.getCreateTaskMethod) == null) {
      synchronized (AsyncRecognizeGrpc.class) {
        if ((getCreateTaskMethod = AsyncRecognizeGrpc.getCreateTaskMethod) == null) {
          // The marshallers are derived from the default message instances, so both directions use
          // protobuf-lite encoding. Local tracing is allowed to sample this method.
          AsyncRecognizeGrpc.getCreateTaskMethod = getCreateTaskMethod =
              io.grpc.MethodDescriptor.<CreateTaskRequest, CreateTaskResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreateTask"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  CreateTaskRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  CreateTaskResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // Returns the same instance on every call after the first.
    return getCreateTaskMethod;
  }

  private static volatile io.grpc.MethodDescriptor<TaskInquiryRequest,
      TaskInquiryResponse> getTaskInquiryMethod;

  public static io.grpc.MethodDescriptor<TaskInquiryRequest,
      TaskInquiryResponse> getTaskInquiryMethod() {
    io.grpc.MethodDescriptor<TaskInquiryRequest, TaskInquiryResponse> getTaskInquiryMethod;
    // Uses the same double-checked build as CreateTask, with the path
    // asr_poly.AsyncRecognize/TaskInquiry.
    if ((getTaskInquiryMethod = AsyncRecognizeGrpc.getTaskInquiryMethod) == null) {
      synchronized (AsyncRecognizeGrpc.class) {
        if ((getTaskInquiryMethod = AsyncRecognizeGrpc.getTaskInquiryMethod) == null) {
          AsyncRecognizeGrpc.getTaskInquiryMethod = getTaskInquiryMethod =
              io.grpc.MethodDescriptor.<TaskInquiryRequest, TaskInquiryResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "TaskInquiry"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TaskInquiryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TaskInquiryResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getTaskInquiryMethod;
  }

  private static volatile io.grpc.MethodDescriptor<CloseTaskRequest,
      CloseTaskResponse> getCloseTaskMethod;

  public static io.grpc.MethodDescriptor<CloseTaskRequest,
      CloseTaskResponse> getCloseTaskMethod() {
    io.grpc.MethodDescriptor<CloseTaskRequest, CloseTaskResponse> getCloseTaskMethod;
    // Uses the same double-checked build, with the path asr_poly.AsyncRecognize/CloseTask.
    if ((getCloseTaskMethod = AsyncRecognizeGrpc.getCloseTaskMethod) == null) {
      synchronized (AsyncRecognizeGrpc.class) {
        if ((getCloseTaskMethod = AsyncRecognizeGrpc.getCloseTaskMethod) == null) {
          AsyncRecognizeGrpc.getCloseTaskMethod = getCloseTaskMethod =
              io.grpc.MethodDescriptor.<CloseTaskRequest, CloseTaskResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CloseTask"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  CloseTaskRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  CloseTaskResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCloseTaskMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static AsyncRecognizeStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub uses this factory to create the stub with default CallOptions. Copies
    // with changed options, for example from withDeadline, are made through build instead.
    io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeStub>() {
        @Override
        public AsyncRecognizeStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AsyncRecognizeStub(channel, callOptions);
        }
      };
    return AsyncRecognizeStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AsyncRecognizeBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Uses the same factory pattern. Calls on the resulting stub hold the calling thread until the
    // reply or an error arrives.
    io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeBlockingStub>() {
        @Override
        public AsyncRecognizeBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AsyncRecognizeBlockingStub(channel, callOptions);
        }
      };
    return AsyncRecognizeBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AsyncRecognizeBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // Uses the same factory pattern for the V2 blocking stub, whose calls declare the checked
    // StatusException.
    io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeBlockingV2Stub>() {
        @Override
        public AsyncRecognizeBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AsyncRecognizeBlockingV2Stub(channel, callOptions);
        }
      };
    return AsyncRecognizeBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static AsyncRecognizeFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Uses the same factory pattern. Calls on the resulting stub return at once with a
    // ListenableFuture.
    io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<AsyncRecognizeFutureStub>() {
        @Override
        public AsyncRecognizeFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new AsyncRecognizeFutureStub(channel, callOptions);
        }
      };
    return AsyncRecognizeFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract. Each default method answers with UNIMPLEMENTED status, so an
   * implementation overrides only the calls it serves.
   */
  public interface AsyncService {

    default void createTask(CreateTaskRequest request,
                            io.grpc.stub.StreamObserver<CreateTaskResponse> responseObserver) {
      // Ends the call by reporting UNIMPLEMENTED through responseObserver rather than by throwing.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateTaskMethod(), responseObserver);
    }

    default void taskInquiry(TaskInquiryRequest request,
                             io.grpc.stub.StreamObserver<TaskInquiryResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getTaskInquiryMethod(), responseObserver);
    }

    default void closeTask(CloseTaskRequest request,
                           io.grpc.stub.StreamObserver<CloseTaskResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCloseTaskMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service AsyncRecognize.
   */
  public static abstract class AsyncRecognizeImplBase
      implements AsyncService {

    /**
     * Declared final, so subclasses cannot change how their methods are registered; it passes this
     * object to the static bindService.
     */
    public final ServerServiceDefinition bindService() {
      return AsyncRecognizeGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service AsyncRecognize.
   */
  public static final class AsyncRecognizeStub
      extends io.grpc.stub.AbstractAsyncStub<AsyncRecognizeStub> {
    private AsyncRecognizeStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public AsyncRecognizeStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // AbstractStub calls this when making a copy with new options; the channel is shared and
      // only the options differ.
      return new AsyncRecognizeStub(channel, callOptions);
    }

    public void createTask(CreateTaskRequest request,
                           io.grpc.stub.StreamObserver<CreateTaskResponse> responseObserver) {
      // Starts a new ClientCall with this stub's options for each request. The response or error
      // is then delivered to responseObserver, possibly on another thread.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateTaskMethod(), getCallOptions()), request, responseObserver);
    }

    public void taskInquiry(TaskInquiryRequest request,
                            io.grpc.stub.StreamObserver<TaskInquiryResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getTaskInquiryMethod(), getCallOptions()), request, responseObserver);
    }

    public void closeTask(CloseTaskRequest request,
                          io.grpc.stub.StreamObserver<CloseTaskResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCloseTaskMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service AsyncRecognize.
   */
  public static final class AsyncRecognizeBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<AsyncRecognizeBlockingV2Stub> {
    private AsyncRecognizeBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public AsyncRecognizeBlockingV2Stub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AsyncRecognizeBlockingV2Stub(channel, callOptions);
    }

    /**
     * Waits for the response. A non-OK status surfaces as a checked StatusException, unlike the
     * older blocking stub, which throws at run time.
     */
    public CreateTaskResponse createTask(CreateTaskRequest request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getCreateTaskMethod(), getCallOptions(), request);
    }

    public TaskInquiryResponse taskInquiry(TaskInquiryRequest request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getTaskInquiryMethod(), getCallOptions(), request);
    }

    public CloseTaskResponse closeTask(CloseTaskRequest request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getCloseTaskMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service AsyncRecognize.
   */
  public static final class AsyncRecognizeBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<AsyncRecognizeBlockingStub> {
    private AsyncRecognizeBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public AsyncRecognizeBlockingStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AsyncRecognizeBlockingStub(channel, callOptions);
    }

    /**
     * Waits for the response; a failed call throws StatusRuntimeException.
     */
    public CreateTaskResponse createTask(CreateTaskRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateTaskMethod(), getCallOptions(), request);
    }

    public TaskInquiryResponse taskInquiry(TaskInquiryRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTaskInquiryMethod(), getCallOptions(), request);
    }

    public CloseTaskResponse closeTask(CloseTaskRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCloseTaskMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service AsyncRecognize.
   */
  public static final class AsyncRecognizeFutureStub
      extends io.grpc.stub.AbstractFutureStub<AsyncRecognizeFutureStub> {
    private AsyncRecognizeFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public AsyncRecognizeFutureStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AsyncRecognizeFutureStub(channel, callOptions);
    }

    public ListenableFuture<CreateTaskResponse> createTask(
        CreateTaskRequest request) {
      // Returns at once. The future completes with the response or fails with the call's status,
      // and cancelling the future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateTaskMethod(), getCallOptions()), request);
    }

    public ListenableFuture<TaskInquiryResponse> taskInquiry(
        TaskInquiryRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getTaskInquiryMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CloseTaskResponse> closeTask(
        CloseTaskRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCloseTaskMethod(), getCallOptions()), request);
    }
  }

  /**
   * Passed to MethodHandlers to select a service method. bindService pairs each id with its
   * descriptor and its request and response types, so these three must stay in step.
   */
  private static final int METHODID_CREATE_TASK = 0;
  private static final int METHODID_TASK_INQUIRY = 1;
  private static final int METHODID_CLOSE_TASK = 2;

  public static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Each handler serves one method of one service implementation.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    public MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService builds each handler with the types that match
      // its id.
      switch (methodId) {
        case METHODID_CREATE_TASK:
          serviceImpl.createTask((CreateTaskRequest) request,
              (io.grpc.stub.StreamObserver<CreateTaskResponse>) responseObserver);
          break;
        case METHODID_TASK_INQUIRY:
          serviceImpl.taskInquiry((TaskInquiryRequest) request,
              (io.grpc.stub.StreamObserver<TaskInquiryResponse>) responseObserver);
          break;
        case METHODID_CLOSE_TASK:
          serviceImpl.closeTask((CloseTaskRequest) request,
              (io.grpc.stub.StreamObserver<CloseTaskResponse>) responseObserver);
          break;
        default:
          // Reached only by a handler built with an id other than 0, 1 or 2.
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Streaming entry point. All three methods are unary, so no id has a case here and every
      // call throws AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  public static final ServerServiceDefinition bindService(AsyncService service) {
    // Registers each descriptor with a unary server handler around the same service object.
    // Incoming calls are then routed by the id given to each MethodHandlers.
    return ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getCreateTaskMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              CreateTaskRequest,
              CreateTaskResponse>(service, METHODID_CREATE_TASK)))
        .addMethod(
          getTaskInquiryMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              TaskInquiryRequest,
              TaskInquiryResponse>(service, METHODID_TASK_INQUIRY)))
        .addMethod(
          getCloseTaskMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              CloseTaskRequest,
              CloseTaskResponse>(service, METHODID_CLOSE_TASK)))
        .build();
  }

  /**
   * Uses the same double-checked lazy build as the method getters. Calling those getters here also
   * builds any method descriptor not yet made.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (AsyncRecognizeGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // One statement sets both the local and the shared field, so this call and later callers
          // see the same descriptor.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getCreateTaskMethod())
              .addMethod(getTaskInquiryMethod())
              .addMethod(getCloseTaskMethod())
              .build();
        }
      }
    }
    return result;
  }
}
