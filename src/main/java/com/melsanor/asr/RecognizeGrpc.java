/*
 * Client stubs and server binding for the gRPC service "asr_poly.Recognize", which has two calls.
 * Sync is a unary call from RecognizeRequest to RecognizeSyncResponse. Streaming is a
 * bidirectional stream of StreamingRecognizeRequest and StreamingRecognizeResponse. Both method
 * descriptors are built lazily once and shared by the four stub kinds, the server binding and the
 * service descriptor. Clients wrap a Channel through one of the newXxxStub factories. Servers
 * implement AsyncService and register it through bindService, where MethodHandlers routes each
 * call by an integer method id; messages are marshalled with protobuf-lite.
 */
package com.melsanor.asr;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.StatusException;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.BlockingClientCall;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

public final class RecognizeGrpc {

  private RecognizeGrpc() {}

  /**
   * The descriptor builders below repeat this literal instead of reading the constant, so renaming
   * the service means changing every occurrence.
   */
  public static final java.lang.String SERVICE_NAME = "asr_poly.Recognize";

  /**
   * Volatile so that a thread reading the field outside the lock sees either null or a fully built
   * descriptor.
   */
  private static volatile MethodDescriptor<RecognizeRequest,
      RecognizeSyncResponse> getSyncMethod;

  /**
   * Double-checked locking: copy the field to a local, lock on the class only if it is null, and
   * check again inside the lock so that racing threads build one descriptor. Every later call
   * returns that same instance, whose full name is "asr_poly.Recognize/Sync".
   */
  public static MethodDescriptor<RecognizeRequest,
      RecognizeSyncResponse> getSyncMethod() {
    MethodDescriptor<RecognizeRequest, RecognizeSyncResponse> getSyncMethod;
    if ((getSyncMethod = RecognizeGrpc.getSyncMethod) == null) {
      synchronized (RecognizeGrpc.class) {
        if ((getSyncMethod = RecognizeGrpc.getSyncMethod) == null) {
          // The chained assignment fills the field for other threads and the local for this
          // thread's return in one step.
          RecognizeGrpc.getSyncMethod = getSyncMethod =
              MethodDescriptor.<RecognizeRequest, RecognizeSyncResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "asr_poly.Recognize", "Sync"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RecognizeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RecognizeSyncResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getSyncMethod;
  }

  private static volatile MethodDescriptor<StreamingRecognizeRequest,
      StreamingRecognizeResponse> getStreamingMethod;

  /**
   * Same lazy pattern as getSyncMethod. BIDI_STREAMING lets both sides send any number of
   * messages, under the name "asr_poly.Recognize/Streaming".
   */
  public static MethodDescriptor<StreamingRecognizeRequest,
      StreamingRecognizeResponse> getStreamingMethod() {
    MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> getStreamingMethod;
    if ((getStreamingMethod = RecognizeGrpc.getStreamingMethod) == null) {
      synchronized (RecognizeGrpc.class) {
        if ((getStreamingMethod = RecognizeGrpc.getStreamingMethod) == null) {
          RecognizeGrpc.getStreamingMethod = getStreamingMethod =
              MethodDescriptor.<StreamingRecognizeRequest, StreamingRecognizeResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "asr_poly.Recognize", "Streaming"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  StreamingRecognizeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  StreamingRecognizeResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getStreamingMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RecognizeStub newStub(Channel channel) {
    // AbstractAsyncStub.newStub hands the channel and its own call options to this factory, so the
    // caller gets a RecognizeStub already marked as an async stub.
    return (RecognizeStub) AbstractAsyncStub.newStub(
        new AbstractStub.StubFactory<RecognizeStub>() {
          @Override
          public RecognizeStub newStub(Channel channel, CallOptions callOptions) {
            return new RecognizeStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary calls on the service
   */
  public static RecognizeBlockingStub newBlockingStub(
      Channel channel) {
    return (RecognizeBlockingStub) AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<RecognizeBlockingStub>() {
          @Override
          public RecognizeBlockingStub newStub(Channel channel, CallOptions callOptions) {
            return new RecognizeBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RecognizeFutureStub newFutureStub(
      Channel channel) {
    return (RecognizeFutureStub) AbstractFutureStub.newStub(
        new AbstractStub.StubFactory<RecognizeFutureStub>() {
          @Override
          public RecognizeFutureStub newStub(Channel channel, CallOptions callOptions) {
            return new RecognizeFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and bidi streaming calls on the service
   */
  public static RecognizeBlockingV2Stub newBlockingV2Stub(
      Channel channel) {
    return (RecognizeBlockingV2Stub) AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<RecognizeBlockingV2Stub>() {
          @Override
          public RecognizeBlockingV2Stub newStub(Channel channel, CallOptions callOptions) {
            return new RecognizeBlockingV2Stub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service Recognize.
   */
  public static final class RecognizeStub extends AbstractAsyncStub<RecognizeStub> {
    private RecognizeStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with... option method makes a reconfigured copy, so
     * copies keep this stub class and its call methods.
     */
    @Override
    public RecognizeStub build(Channel channel,
        CallOptions callOptions) {
      return new RecognizeStub(channel, callOptions);
    }

    /**
     * Starts the call at once and returns the observer for sending requests. Responses, errors and
     * completion arrive on responseObserver, and the send side stays open until onCompleted or
     * onError is called on the returned observer.
     */
    public StreamObserver<StreamingRecognizeRequest> streaming(
        StreamObserver<StreamingRecognizeResponse> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingMethod(), getCallOptions()), responseObserver);
    }

    /**
     * Returns without waiting; the single response or the failure is delivered to
     * responseObserver.
     */
    public void sync(RecognizeRequest request,
        StreamObserver<RecognizeSyncResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSyncMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service Recognize.
   */
  public static final class RecognizeBlockingStub extends AbstractBlockingStub<RecognizeBlockingStub> {
    private RecognizeBlockingStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public RecognizeBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new RecognizeBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the single response arrives; a failed call surfaces as
     * gRPC's unchecked StatusRuntimeException.
     */
    public RecognizeSyncResponse sync(RecognizeRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSyncMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service Recognize.
   */
  public static final class RecognizeFutureStub extends AbstractFutureStub<RecognizeFutureStub> {
    private RecognizeFutureStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public RecognizeFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new RecognizeFutureStub(channel, callOptions);
    }

    public ListenableFuture<RecognizeSyncResponse> sync(
        RecognizeRequest request) {
      // The returned future completes with the response or fails with the call's status;
      // cancelling it cancels the call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSyncMethod(), getCallOptions()), request);
    }
  }



  /**
   * A stub to allow clients to do synchronous rpc calls to service Recognize.
   */
  public static final class RecognizeBlockingV2Stub extends AbstractBlockingStub<RecognizeBlockingV2Stub> {
    private RecognizeBlockingV2Stub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public RecognizeBlockingV2Stub build(Channel channel,
        CallOptions callOptions) {
      return new RecognizeBlockingV2Stub(channel, callOptions);
    }

    /**
     * Opens the bidirectional call and returns a handle whose writes and reads block, so one
     * thread can drive both directions step by step.
     */
    public BlockingClientCall<StreamingRecognizeRequest, StreamingRecognizeResponse> streaming() {
      return ClientCalls.blockingBidiStreamingCall(
                  getChannel(), getStreamingMethod(), getCallOptions());
    }

    /**
     * Unlike RecognizeBlockingStub.sync, a failed call is reported as the checked StatusException.
     */
    public RecognizeSyncResponse sync(RecognizeRequest request) throws StatusException {
      return ClientCalls.blockingV2UnaryCall(
          getChannel(), getSyncMethod(), getCallOptions(), request);
    }
  }

  /**
   * These ids are the switch keys in MethodHandlers; bindService pairs each id with its
   * descriptor, so the two must stay in step.
   */
  private static final int METHODID_SYNC = 0;
  private static final int METHODID_STREAMING = 1;

  /**
   * One adapter class implements all four ServerCalls shapes, so gRPC can use it for any call
   * type. Unary and server-streaming calls arrive through invoke(request, observer), and client-
   * and bidi-streaming calls arrive through invoke(observer). Here Sync uses only the first and
   * Streaming only the second.
   */
  public static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AsyncService serviceImpl;
    private final int methodId;

    public MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService builds the METHODID_SYNC handler with exactly
      // the RecognizeRequest and RecognizeSyncResponse types.
      switch (methodId) {
        case METHODID_SYNC:
          serviceImpl.sync((RecognizeRequest) request,
              (StreamObserver<RecognizeSyncResponse>) responseObserver);
          break;
        default:
          // Reached only if a handler was built with an id this overload does not serve, such as
          // METHODID_STREAMING.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_STREAMING:
          // The observer returned by the service receives every incoming client message, so gRPC
          // feeds the stream into it until the client completes.
          return (StreamObserver<Req>) serviceImpl.streaming(
              (StreamObserver<StreamingRecognizeResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Both methods have defaults that answer with an UNIMPLEMENTED status, so an implementation may
   * override only the call it supports.
   */
  public static interface AsyncService {

    default StreamObserver<StreamingRecognizeRequest> streaming(
        StreamObserver<StreamingRecognizeResponse> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(getStreamingMethod(), responseObserver);
    }

    default void sync(RecognizeRequest request,
        StreamObserver<RecognizeSyncResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSyncMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service Recognize.
   */
  public static abstract class RecognizeImplBase
      implements AsyncService {

    /**
     * Final, so a subclass cannot register a different set of methods than the static bindService
     * does.
     */
    public final ServerServiceDefinition bindService() {
      return RecognizeGrpc.bindService(this);
    }
  }

  /**
   * Registers both methods under the shared service descriptor. Each handler carries the id that
   * selects which AsyncService method it invokes, and the server then dispatches incoming calls by
   * full method name.
   */
  public static final ServerServiceDefinition bindService(AsyncService service) {
    return ServerServiceDefinition.builder(getServiceDescriptor())
            .addMethod(
                    getSyncMethod(),
                    ServerCalls.asyncUnaryCall(
                            new MethodHandlers<
                                    RecognizeRequest,
                                    RecognizeSyncResponse>(
                                    service, METHODID_SYNC)))
            .addMethod(
                    getStreamingMethod(),
                    ServerCalls.asyncBidiStreamingCall(
                            new MethodHandlers<
                                    StreamingRecognizeRequest,
                                    StreamingRecognizeResponse>(
                                    service, METHODID_STREAMING)))
            .build();
  }

  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Same double-checked lazy pattern as the method getters. Building the descriptor calls both
   * getters, so the first call here also forces both method descriptors into existence.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RecognizeGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
                  .addMethod(getSyncMethod())
                  .addMethod(getStreamingMethod())
                  .build();
        }
      }
    }
    return result;
  }
}
