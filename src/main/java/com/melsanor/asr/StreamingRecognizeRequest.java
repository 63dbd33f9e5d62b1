package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class StreamingRecognizeRequest extends GeneratedMessageLite<StreamingRecognizeRequest, StreamingRecognizeRequest.Builder> implements StreamingRecognizeRequestOrBuilder {
  private int bodyCase_ = 0;
  // Holds either the config or the audio content, as selected by bodyCase_.
  private Object body_;
  public static final int CONFIG_FIELD_NUMBER = 1;
  public static final int CONTENT_FIELD_NUMBER = 2;
  public static final int IS_FINAL_FIELD_NUMBER = 3;
  private boolean isFinal_;
  private static final StreamingRecognizeRequest DEFAULT_INSTANCE = new StreamingRecognizeRequest();
  private static volatile Parser<StreamingRecognizeRequest> PARSER;

  private StreamingRecognizeRequest() {
  }

  private void clearBody() {
    this.bodyCase_ = 0;
    this.body_ = null;
  }

  public boolean hasConfig() {
    return this.bodyCase_ == 1;
  }

  public StreamingRecognizeConfig getConfig() {
    if (this.bodyCase_ == 1) {
      return (StreamingRecognizeConfig)this.body_;
    }
    return StreamingRecognizeConfig.getDefaultInstance();
  }

  private void clearConfig() {
    if (this.bodyCase_ == 1) {
      this.bodyCase_ = 0;
      this.body_ = null;
    }

  }

  private void setConfig(StreamingRecognizeConfig value) {
    if (value == null) {
      throw new NullPointerException();
    } else {
      this.body_ = value;
      this.bodyCase_ = 1;
    }
  }

  private void mergeConfig(StreamingRecognizeConfig value) {
    if (value == null) {
      throw new NullPointerException();
    } else {
      if (this.bodyCase_ == 1 && this.body_ != StreamingRecognizeConfig.getDefaultInstance()) {
        this.body_ = ((com.melsanor.asr.StreamingRecognizeConfig.Builder)StreamingRecognizeConfig.newBuilder((StreamingRecognizeConfig)this.body_).mergeFrom(value)).buildPartial();
      } else {
        this.body_ = value;
      }

      this.bodyCase_ = 1;
    }
  }

  public ByteString getContent() {
    if (this.bodyCase_ == 2) {
      return (ByteString)this.body_;
    }
    return ByteString.EMPTY;
  }

  private void clearContent() {
    if (this.bodyCase_ == 2) {
      this.bodyCase_ = 0;
      this.body_ = null;
    }

  }

  private void setContent(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    } else {
      this.bodyCase_ = 2;
      this.body_ = value;
    }
  }

  public boolean getIsFinal() {
    return this.isFinal_;
  }

  private void clearIsFinal() {
    this.isFinal_ = false;
  }

  private void setIsFinal(boolean value) {
    this.isFinal_ = value;
  }

  public StreamingRecognizeRequest.BodyCase getBodyCase() {
    return StreamingRecognizeRequest.BodyCase.forNumber(this.bodyCase_);
  }

  public static StreamingRecognizeRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, data);
  }

  public static StreamingRecognizeRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static StreamingRecognizeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, data);
  }

  public static StreamingRecognizeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static StreamingRecognizeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, data);
  }

  public static StreamingRecognizeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static StreamingRecognizeRequest parseFrom(InputStream input) throws IOException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, input);
  }

  public static StreamingRecognizeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static StreamingRecognizeRequest parseDelimitedFrom(InputStream input) throws IOException {
    return (StreamingRecognizeRequest)parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static StreamingRecognizeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (StreamingRecognizeRequest)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static StreamingRecognizeRequest parseFrom(CodedInputStream input) throws IOException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, input);
  }

  public static StreamingRecognizeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (StreamingRecognizeRequest)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static StreamingRecognizeRequest.Builder newBuilder() {
    return (StreamingRecognizeRequest.Builder)DEFAULT_INSTANCE.createBuilder();
  }

  public static StreamingRecognizeRequest.Builder newBuilder(StreamingRecognizeRequest prototype) {
    return (StreamingRecognizeRequest.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
    case NEW_MUTABLE_INSTANCE:
      return new StreamingRecognizeRequest();
    case NEW_BUILDER:
      return new StreamingRecognizeRequest.Builder();
    case BUILD_MESSAGE_INFO:
      Object[] objects = new Object[]{"body_", "bodyCase_", StreamingRecognizeConfig.class, "isFinal_"};
      String info = "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001<\u0000\u0002=\u0000\u0003\u0007";
      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
    case GET_DEFAULT_INSTANCE:
      return DEFAULT_INSTANCE;
    case GET_PARSER:
      Parser<StreamingRecognizeRequest> parser = PARSER;
      if (parser == null) {
        synchronized(StreamingRecognizeRequest.class) {
          parser = PARSER;
          if (parser == null) {
            PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
          }
        }
      }

      return parser;
    case GET_MEMOIZED_IS_INITIALIZED:
      return (byte)1;
    case SET_MEMOIZED_IS_INITIALIZED:
      return null;
    default:
      throw new UnsupportedOperationException();
    }
  }

  static {
    GeneratedMessageLite.registerDefaultInstance(StreamingRecognizeRequest.class, DEFAULT_INSTANCE);
  }

  public static StreamingRecognizeRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<StreamingRecognizeRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static enum BodyCase {
    CONFIG(1),
    CONTENT(2),
    BODY_NOT_SET(0);

    private final int value;

    private BodyCase(int value) {
      this.value = value;
    }

    @Deprecated
    public static StreamingRecognizeRequest.BodyCase valueOf(int value) {
      return forNumber(value);
    }

    public static StreamingRecognizeRequest.BodyCase forNumber(int value) {
      switch(value) {
      case 0:
        return BODY_NOT_SET;
      case 1:
        return CONFIG;
      case 2:
        return CONTENT;
      default:
        return null;
      }
    }

    public int getNumber() {
      return this.value;
    }
  }

  public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StreamingRecognizeRequest, StreamingRecognizeRequest.Builder> implements StreamingRecognizeRequestOrBuilder {
    private Builder() {
      super(StreamingRecognizeRequest.DEFAULT_INSTANCE);
    }

    public StreamingRecognizeRequest.BodyCase getBodyCase() {
      return ((StreamingRecognizeRequest)this.instance).getBodyCase();
    }

    public StreamingRecognizeRequest.Builder clearBody() {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).clearBody();
      return this;
    }

    public boolean hasConfig() {
      return ((StreamingRecognizeRequest)this.instance).hasConfig();
    }

    public StreamingRecognizeConfig getConfig() {
      return ((StreamingRecognizeRequest)this.instance).getConfig();
    }

    public StreamingRecognizeRequest.Builder setConfig(StreamingRecognizeConfig value) {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).setConfig(value);
      return this;
    }

    public StreamingRecognizeRequest.Builder setConfig(com.melsanor.asr.StreamingRecognizeConfig.Builder builderForValue) {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).setConfig((StreamingRecognizeConfig)builderForValue.build());
      return this;
    }

    public StreamingRecognizeRequest.Builder mergeConfig(StreamingRecognizeConfig value) {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).mergeConfig(value);
      return this;
    }

    public StreamingRecognizeRequest.Builder clearConfig() {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).clearConfig();
      return this;
    }

    public ByteString getContent() {
      return ((StreamingRecognizeRequest)this.instance).getContent();
    }

    public StreamingRecognizeRequest.Builder setContent(ByteString value) {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).setContent(value);
      return this;
    }

    public StreamingRecognizeRequest.Builder clearContent() {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).clearContent();
      return this;
    }

    public boolean getIsFinal() {
      return ((StreamingRecognizeRequest)this.instance).getIsFinal();
    }

    public StreamingRecognizeRequest.Builder setIsFinal(boolean value) {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).setIsFinal(value);
      return this;
    }

    public StreamingRecognizeRequest.Builder clearIsFinal() {
      this.copyOnWrite();
      ((StreamingRecognizeRequest)this.instance).clearIsFinal();
      return this;
    }
  }
}
