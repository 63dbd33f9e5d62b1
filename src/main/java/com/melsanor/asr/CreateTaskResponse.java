package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * The answer of the AsyncRecognize service's CreateTask call (no fields are read by the app).
 * Generated-style lite message (as protoc-lite writes it).
 */
public final class CreateTaskResponse extends GeneratedMessageLite<CreateTaskResponse, CreateTaskResponse.Builder> implements CreateTaskResponseOrBuilder {

  private static volatile Parser<CreateTaskResponse> PARSER;
  private static final CreateTaskResponse DEFAULT_INSTANCE;

  static {
    CreateTaskResponse defaultInstance = new CreateTaskResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(CreateTaskResponse.class, defaultInstance);
  }

  private CreateTaskResponse() {
  }



  public static CreateTaskResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static CreateTaskResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static CreateTaskResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<CreateTaskResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new CreateTaskResponse();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", new Object[] {});
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<CreateTaskResponse> parser = PARSER;
        if (parser == null) {
          synchronized (CreateTaskResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  public static final class Builder extends GeneratedMessageLite.Builder<CreateTaskResponse, Builder> implements CreateTaskResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


  }
}
