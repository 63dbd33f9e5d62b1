package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * What the recogniser pushes on the "asr/streaming" path: a code (0 is fine), its message and the result slice.
 * Generated-style lite message (as protoc-lite writes it).
 */
public final class StreamingRecognizeResponse extends GeneratedMessageLite<StreamingRecognizeResponse, StreamingRecognizeResponse.Builder> implements StreamingRecognizeResponseOrBuilder {
  public static final int CODE_FIELD_NUMBER = 1;
  private int code_;
  public static final int MESSAGE_FIELD_NUMBER = 2;
  private String message_ = "";
  public static final int RESULT_FIELD_NUMBER = 3;
  private StreamingRecognizeResponseResult result_;
  private static volatile Parser<StreamingRecognizeResponse> PARSER;
  private static final StreamingRecognizeResponse DEFAULT_INSTANCE;

  static {
    StreamingRecognizeResponse defaultInstance = new StreamingRecognizeResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(StreamingRecognizeResponse.class, defaultInstance);
  }

  private StreamingRecognizeResponse() {
  }

  @Override
  public int getCode() {
    return code_;
  }

  @Override
  public String getMessage() {
    return message_;
  }

  @Override
  public ByteString getMessageBytes() {
    return ByteString.copyFromUtf8(message_);
  }

  @Override
  public boolean hasResult() {
    return result_ != null;
  }

  @Override
  public StreamingRecognizeResponseResult getResult() {
    return result_ == null ? StreamingRecognizeResponseResult.getDefaultInstance() : result_;
  }

  private void setCode(int value) {
    code_ = value;
  }

  private void setMessage(String value) {
    value.getClass();
    message_ = value;
  }

  private void setResult(StreamingRecognizeResponseResult value) {
    value.getClass();
    result_ = value;
  }

  public static StreamingRecognizeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static StreamingRecognizeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static StreamingRecognizeResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<StreamingRecognizeResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new StreamingRecognizeResponse();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0208\u0003\t", new Object[] {"code_", "message_", "result_"});
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<StreamingRecognizeResponse> parser = PARSER;
        if (parser == null) {
          synchronized (StreamingRecognizeResponse.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<StreamingRecognizeResponse, Builder> implements StreamingRecognizeResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public int getCode() {
      return instance.getCode();
    }

    @Override
    public String getMessage() {
      return instance.getMessage();
    }

    @Override
    public ByteString getMessageBytes() {
      return instance.getMessageBytes();
    }

    @Override
    public boolean hasResult() {
      return instance.hasResult();
    }

    @Override
    public StreamingRecognizeResponseResult getResult() {
      return instance.getResult();
    }

    public Builder setCode(int value) {
      copyOnWrite();
      instance.setCode(value);
      return this;
    }

    public Builder setMessage(String value) {
      copyOnWrite();
      instance.setMessage(value);
      return this;
    }

    public Builder setResult(StreamingRecognizeResponseResult value) {
      copyOnWrite();
      instance.setResult(value);
      return this;
    }
  }
}
