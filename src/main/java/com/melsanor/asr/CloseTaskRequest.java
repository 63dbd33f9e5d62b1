package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * The request of the AsyncRecognize service's CloseTask call (the app sends none).
 * Generated-style lite message (as protoc-lite writes it).
 */
public final class CloseTaskRequest extends GeneratedMessageLite<CloseTaskRequest, CloseTaskRequest.Builder> implements CloseTaskRequestOrBuilder {

  private static volatile Parser<CloseTaskRequest> PARSER;
  private static final CloseTaskRequest DEFAULT_INSTANCE;

  static {
    CloseTaskRequest defaultInstance = new CloseTaskRequest();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(CloseTaskRequest.class, defaultInstance);
  }

  private CloseTaskRequest() {
  }



  public static CloseTaskRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static CloseTaskRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static CloseTaskRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<CloseTaskRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new CloseTaskRequest();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", new Object[] {});
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<CloseTaskRequest> parser = PARSER;
        if (parser == null) {
          synchronized (CloseTaskRequest.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<CloseTaskRequest, Builder> implements CloseTaskRequestOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


  }
}
