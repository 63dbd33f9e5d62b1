package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * The answer of the Recognize service's Sync call (no fields are read by the app).
 * Generated-style lite message (as protoc-lite writes it).
 */
public final class RecognizeSyncResponse extends GeneratedMessageLite<RecognizeSyncResponse, RecognizeSyncResponse.Builder> implements RecognizeSyncResponseOrBuilder {

  private static volatile Parser<RecognizeSyncResponse> PARSER;
  private static final RecognizeSyncResponse DEFAULT_INSTANCE;

  static {
    RecognizeSyncResponse defaultInstance = new RecognizeSyncResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(RecognizeSyncResponse.class, defaultInstance);
  }

  private RecognizeSyncResponse() {
  }



  public static RecognizeSyncResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static RecognizeSyncResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static RecognizeSyncResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<RecognizeSyncResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new RecognizeSyncResponse();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", new Object[] {});
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<RecognizeSyncResponse> parser = PARSER;
        if (parser == null) {
          synchronized (RecognizeSyncResponse.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<RecognizeSyncResponse, Builder> implements RecognizeSyncResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


  }
}
