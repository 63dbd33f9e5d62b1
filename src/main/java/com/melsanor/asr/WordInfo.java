package com.melsanor.asr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * One recognised word of a streaming result with its start and end (ms).
 * Generated-style lite message (as protoc-lite writes it).
 */
public final class WordInfo extends GeneratedMessageLite<WordInfo, WordInfo.Builder> implements WordInfoOrBuilder {
  public static final int WORD_FIELD_NUMBER = 1;
  private String word_ = "";
  public static final int START_FIELD_NUMBER = 2;
  private int start_;
  public static final int END_FIELD_NUMBER = 3;
  private int end_;
  private static volatile Parser<WordInfo> PARSER;
  private static final WordInfo DEFAULT_INSTANCE;

  static {
    WordInfo defaultInstance = new WordInfo();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(WordInfo.class, defaultInstance);
  }

  private WordInfo() {
  }

  @Override
  public String getWord() {
    return word_;
  }

  @Override
  public ByteString getWordBytes() {
    return ByteString.copyFromUtf8(word_);
  }

  @Override
  public int getStart() {
    return start_;
  }

  @Override
  public int getEnd() {
    return end_;
  }

  private void setWord(String value) {
    value.getClass();
    word_ = value;
  }

  private void setStart(int value) {
    start_ = value;
  }

  private void setEnd(int value) {
    end_ = value;
  }

  public static WordInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static WordInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static WordInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<WordInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new WordInfo();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0004", new Object[] {"word_", "start_", "end_"});
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<WordInfo> parser = PARSER;
        if (parser == null) {
          synchronized (WordInfo.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<WordInfo, Builder> implements WordInfoOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public String getWord() {
      return instance.getWord();
    }

    @Override
    public ByteString getWordBytes() {
      return instance.getWordBytes();
    }

    @Override
    public int getStart() {
      return instance.getStart();
    }

    @Override
    public int getEnd() {
      return instance.getEnd();
    }

    public Builder setWord(String value) {
      copyOnWrite();
      instance.setWord(value);
      return this;
    }

    public Builder setStart(int value) {
      copyOnWrite();
      instance.setStart(value);
      return this;
    }

    public Builder setEnd(int value) {
      copyOnWrite();
      instance.setEnd(value);
      return this;
    }
  }
}
