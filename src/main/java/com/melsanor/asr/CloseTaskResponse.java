package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * The answer of the AsyncRecognize service's CloseTask call (no fields are read by the app).
 * Generated-style lite message (as protoc-lite writes it).
 */
public final class CloseTaskResponse extends GeneratedMessageLite<CloseTaskResponse, CloseTaskResponse.Builder> implements CloseTaskResponseOrBuilder {

  private static volatile Parser<CloseTaskResponse> PARSER;
  private static final CloseTaskResponse DEFAULT_INSTANCE;

  static {
    CloseTaskResponse defaultInstance = new CloseTaskResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(CloseTaskResponse.class, defaultInstance);
  }

  private CloseTaskResponse() {
  }



  public static CloseTaskResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static CloseTaskResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static CloseTaskResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<CloseTaskResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new CloseTaskResponse();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", new Object[] {});
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<CloseTaskResponse> parser = PARSER;
        if (parser == null) {
          synchronized (CloseTaskResponse.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<CloseTaskResponse, Builder> implements CloseTaskResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


  }
}
