package com.melsanor.asr;

import com.google.protobuf.GeneratedMessageLite;

public final class StreamingRecognizeResponseResult extends
    GeneratedMessageLite<StreamingRecognizeResponseResult, StreamingRecognizeResponseResult.Builder> implements
    StreamingRecognizeResponseResultOrBuilder {
  private StreamingRecognizeResponseResult() {
    fixedText_ = "";
    partialText_ = "";
    wordInfos_ = emptyProtobufList();
    rawAudioUrl_ = "";
  }
  /**
   * <code>string fixed_text = 2;</code>
   * @return The fixedText.
   */
  @Override
  public java.lang.String getFixedText() {
    return fixedText_;
  }
  /**
   * <code>string fixed_text = 2;</code>
   * @return The bytes for fixedText.
   */
  @Override
  public com.google.protobuf.ByteString
      getFixedTextBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(fixedText_);
  }
  /**
   * <code>string fixed_text = 2;</code>
   * @param value The fixedText to set.
   */
  private void setFixedText(
      java.lang.String value) {
    value.getClass();
  
    fixedText_ = value;
  }
  /**
   * <code>string fixed_text = 2;</code>
   */
  private void clearFixedText() {
    
    fixedText_ = getDefaultInstance().getFixedText();
  }
  /**
   * <code>string fixed_text = 2;</code>
   * @param value The bytes for fixedText to set.
   */
  private void setFixedTextBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    fixedText_ = value.toStringUtf8();
    
  }

  /**
   * <code>string partial_text = 3;</code>
   * @return The partialText.
   */
  @Override
  public java.lang.String getPartialText() {
    return partialText_;
  }
  /**
   * <code>string partial_text = 3;</code>
   * @return The bytes for partialText.
   */
  @Override
  public com.google.protobuf.ByteString
      getPartialTextBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(partialText_);
  }
  /**
   * <code>string partial_text = 3;</code>
   * @param value The partialText to set.
   */
  private void setPartialText(
      java.lang.String value) {
    value.getClass();
  
    partialText_ = value;
  }
  /**
   * <code>string partial_text = 3;</code>
   */
  private void clearPartialText() {
    
    partialText_ = getDefaultInstance().getPartialText();
  }
  /**
   * <code>string partial_text = 3;</code>
   * @param value The bytes for partialText to set.
   */
  private void setPartialTextBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    partialText_ = value.toStringUtf8();
    
  }

  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  @Override
  public java.util.List<WordInfo> getWordInfosList() {
    return wordInfos_;
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  public java.util.List<? extends WordInfoOrBuilder>
      getWordInfosOrBuilderList() {
    return wordInfos_;
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  @Override
  public int getWordInfosCount() {
    return wordInfos_.size();
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  @Override
  public WordInfo getWordInfos(int index) {
    return wordInfos_.get(index);
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  public WordInfoOrBuilder getWordInfosOrBuilder(
      int index) {
    return wordInfos_.get(index);
  }
  private void ensureWordInfosIsMutable() {
    com.google.protobuf.Internal.ProtobufList<WordInfo> tmp = wordInfos_;
    if (!tmp.isModifiable()) {
      wordInfos_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  private void setWordInfos(
      int index, WordInfo value) {
    value.getClass();
  ensureWordInfosIsMutable();
    wordInfos_.set(index, value);
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  private void addWordInfos(WordInfo value) {
    value.getClass();
  ensureWordInfosIsMutable();
    wordInfos_.add(value);
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  private void addWordInfos(
      int index, WordInfo value) {
    value.getClass();
  ensureWordInfosIsMutable();
    wordInfos_.add(index, value);
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  private void addAllWordInfos(
      java.lang.Iterable<? extends WordInfo> values) {
    ensureWordInfosIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, wordInfos_);
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  private void clearWordInfos() {
    wordInfos_ = emptyProtobufList();
  }
  /**
   * <code>repeated WordInfo word_infos = 4;</code>
   */
  private void removeWordInfos(int index) {
    ensureWordInfosIsMutable();
    wordInfos_.remove(index);
  }

  /**
   * <code>string raw_audio_url = 5;</code>
   * @return The rawAudioUrl.
   */
  @Override
  public java.lang.String getRawAudioUrl() {
    return rawAudioUrl_;
  }
  /**
   * <code>string raw_audio_url = 5;</code>
   * @return The bytes for rawAudioUrl.
   */
  @Override
  public com.google.protobuf.ByteString
      getRawAudioUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(rawAudioUrl_);
  }
  /**
   * <code>string raw_audio_url = 5;</code>
   * @param value The rawAudioUrl to set.
   */
  private void setRawAudioUrl(
      java.lang.String value) {
    value.getClass();
  
    rawAudioUrl_ = value;
  }
  /**
   * <code>string raw_audio_url = 5;</code>
   */
  private void clearRawAudioUrl() {
    
    rawAudioUrl_ = getDefaultInstance().getRawAudioUrl();
  }
  /**
   * <code>string raw_audio_url = 5;</code>
   * @param value The bytes for rawAudioUrl to set.
   */
  private void setRawAudioUrlBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    rawAudioUrl_ = value.toStringUtf8();
    
  }

  /**
   * <code>int32 start = 6;</code>
   * @return The start.
   */
  @Override
  public int getStart() {
    return start_;
  }
  /**
   * <code>int32 start = 6;</code>
   * @param value The start to set.
   */
  private void setStart(int value) {
    
    start_ = value;
  }
  /**
   * <code>int32 start = 6;</code>
   */
  private void clearStart() {
    
    start_ = 0;
  }

  /**
   * <code>int32 end = 7;</code>
   * @return The end.
   */
  @Override
  public int getEnd() {
    return end_;
  }
  /**
   * <code>int32 end = 7;</code>
   * @param value The end to set.
   */
  private void setEnd(int value) {
    
    end_ = value;
  }
  /**
   * <code>int32 end = 7;</code>
   */
  private void clearEnd() {
    
    end_ = 0;
  }

  /**
   * <code>int32 index = 8;</code>
   * @return The index.
   */
  @Override
  public int getIndex() {
    return index_;
  }
  /**
   * <code>int32 index = 8;</code>
   * @param value The index to set.
   */
  private void setIndex(int value) {
    
    index_ = value;
  }
  /**
   * <code>int32 index = 8;</code>
   */
  private void clearIndex() {
    
    index_ = 0;
  }

  /**
   * <code>RecognizeResultSliceType slice_type = 9;</code>
   * @return The enum numeric value on the wire for sliceType.
   */
  @Override
  public int getSliceTypeValue() {
    return sliceType_;
  }
  /**
   * <code>RecognizeResultSliceType slice_type = 9;</code>
   * @return The sliceType.
   */
  @Override
  public RecognizeResultSliceType getSliceType() {
    RecognizeResultSliceType result = RecognizeResultSliceType.forNumber(sliceType_);
    return result == null ? RecognizeResultSliceType.UNRECOGNIZED : result;
  }
  /**
   * <code>RecognizeResultSliceType slice_type = 9;</code>
   * @param value The enum numeric value on the wire for sliceType to set.
   */
  private void setSliceTypeValue(int value) {
      sliceType_ = value;
  }
  /**
   * <code>RecognizeResultSliceType slice_type = 9;</code>
   * @param value The sliceType to set.
   */
  private void setSliceType(RecognizeResultSliceType value) {
    sliceType_ = value.getNumber();
    
  }
  /**
   * <code>RecognizeResultSliceType slice_type = 9;</code>
   */
  private void clearSliceType() {
    
    sliceType_ = 0;
  }

  public static StreamingRecognizeResponseResult parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  public static StreamingRecognizeResponseResult parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static StreamingRecognizeResponseResult parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamingRecognizeResponseResult parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamingRecognizeResponseResult parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamingRecognizeResponseResult parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static StreamingRecognizeResponseResult parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static StreamingRecognizeResponseResult parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static StreamingRecognizeResponseResult parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static StreamingRecognizeResponseResult parseDelimitedFrom(
     java.io.InputStream input,
     com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static StreamingRecognizeResponseResult parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(StreamingRecognizeResponseResult prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static StreamingRecognizeResponseResult parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new StreamingRecognizeResponseResult();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "fixedText_",
            "partialText_",
            "wordInfos_",
            WordInfo.class,
            "rawAudioUrl_",
            "start_",
            "end_",
            "index_",
            "sliceType_",
          };
          java.lang.String info =
              "\u0000\b\u0000\u0000\u0002\t\b\u0000\u0001\u0000\u0002\u0208\u0003\u0208\u0004\u001b" +
              "\u0005\u0208\u0006\u0004\u0007\u0004\b\u0004\t\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<StreamingRecognizeResponseResult> parser = PARSER;
        if (parser == null) {
          synchronized (StreamingRecognizeResponseResult.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<StreamingRecognizeResponseResult>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final StreamingRecognizeResponseResult DEFAULT_INSTANCE;
  static {
    StreamingRecognizeResponseResult defaultInstance = new StreamingRecognizeResponseResult();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      StreamingRecognizeResponseResult.class, defaultInstance);
  }

  public static StreamingRecognizeResponseResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private int index_;
  private int sliceType_;
  private java.lang.String fixedText_;
  private java.lang.String partialText_;
  private com.google.protobuf.Internal.ProtobufList<WordInfo> wordInfos_;
  private java.lang.String rawAudioUrl_;
  private int start_;
  private int end_;
  private static volatile com.google.protobuf.Parser<StreamingRecognizeResponseResult> PARSER;

  public static final int FIXED_TEXT_FIELD_NUMBER = 2;
  public static final int PARTIAL_TEXT_FIELD_NUMBER = 3;
  public static final int WORD_INFOS_FIELD_NUMBER = 4;
  public static final int RAW_AUDIO_URL_FIELD_NUMBER = 5;
  public static final int START_FIELD_NUMBER = 6;
  public static final int END_FIELD_NUMBER = 7;
  public static final int INDEX_FIELD_NUMBER = 8;
  public static final int SLICE_TYPE_FIELD_NUMBER = 9;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        StreamingRecognizeResponseResult, Builder> implements
      StreamingRecognizeResponseResultOrBuilder {
    // Construct using com.melsanor.asr.StreamingRecognizeResponseResult.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string fixed_text = 2;</code>
     * @return The fixedText.
     */
    @Override
    public java.lang.String getFixedText() {
      return instance.getFixedText();
    }
    /**
     * <code>string fixed_text = 2;</code>
     * @return The bytes for fixedText.
     */
    @Override
    public com.google.protobuf.ByteString
        getFixedTextBytes() {
      return instance.getFixedTextBytes();
    }
    /**
     * <code>string fixed_text = 2;</code>
     * @param value The fixedText to set.
     * @return This builder for chaining.
     */
    public Builder setFixedText(
        java.lang.String value) {
      copyOnWrite();
      instance.setFixedText(value);
      return this;
    }
    /**
     * <code>string fixed_text = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearFixedText() {
      copyOnWrite();
      instance.clearFixedText();
      return this;
    }
    /**
     * <code>string fixed_text = 2;</code>
     * @param value The bytes for fixedText to set.
     * @return This builder for chaining.
     */
    public Builder setFixedTextBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFixedTextBytes(value);
      return this;
    }

    /**
     * <code>string partial_text = 3;</code>
     * @return The partialText.
     */
    @Override
    public java.lang.String getPartialText() {
      return instance.getPartialText();
    }
    /**
     * <code>string partial_text = 3;</code>
     * @return The bytes for partialText.
     */
    @Override
    public com.google.protobuf.ByteString
        getPartialTextBytes() {
      return instance.getPartialTextBytes();
    }
    /**
     * <code>string partial_text = 3;</code>
     * @param value The partialText to set.
     * @return This builder for chaining.
     */
    public Builder setPartialText(
        java.lang.String value) {
      copyOnWrite();
      instance.setPartialText(value);
      return this;
    }
    /**
     * <code>string partial_text = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearPartialText() {
      copyOnWrite();
      instance.clearPartialText();
      return this;
    }
    /**
     * <code>string partial_text = 3;</code>
     * @param value The bytes for partialText to set.
     * @return This builder for chaining.
     */
    public Builder setPartialTextBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPartialTextBytes(value);
      return this;
    }

    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    @Override
    public java.util.List<WordInfo> getWordInfosList() {
      return java.util.Collections.unmodifiableList(
          instance.getWordInfosList());
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    @Override
    public int getWordInfosCount() {
      return instance.getWordInfosCount();
    }/**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    @Override
    public WordInfo getWordInfos(int index) {
      return instance.getWordInfos(index);
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder setWordInfos(
        int index, WordInfo value) {
      copyOnWrite();
      instance.setWordInfos(index, value);
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder setWordInfos(
        int index, WordInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setWordInfos(index,
          builderForValue.build());
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder addWordInfos(WordInfo value) {
      copyOnWrite();
      instance.addWordInfos(value);
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder addWordInfos(
        int index, WordInfo value) {
      copyOnWrite();
      instance.addWordInfos(index, value);
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder addWordInfos(
        WordInfo.Builder builderForValue) {
      copyOnWrite();
      instance.addWordInfos(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder addWordInfos(
        int index, WordInfo.Builder builderForValue) {
      copyOnWrite();
      instance.addWordInfos(index,
          builderForValue.build());
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder addAllWordInfos(
        java.lang.Iterable<? extends WordInfo> values) {
      copyOnWrite();
      instance.addAllWordInfos(values);
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder clearWordInfos() {
      copyOnWrite();
      instance.clearWordInfos();
      return this;
    }
    /**
     * <code>repeated WordInfo word_infos = 4;</code>
     */
    public Builder removeWordInfos(int index) {
      copyOnWrite();
      instance.removeWordInfos(index);
      return this;
    }

    /**
     * <code>string raw_audio_url = 5;</code>
     * @return The rawAudioUrl.
     */
    @Override
    public java.lang.String getRawAudioUrl() {
      return instance.getRawAudioUrl();
    }
    /**
     * <code>string raw_audio_url = 5;</code>
     * @return The bytes for rawAudioUrl.
     */
    @Override
    public com.google.protobuf.ByteString
        getRawAudioUrlBytes() {
      return instance.getRawAudioUrlBytes();
    }
    /**
     * <code>string raw_audio_url = 5;</code>
     * @param value The rawAudioUrl to set.
     * @return This builder for chaining.
     */
    public Builder setRawAudioUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setRawAudioUrl(value);
      return this;
    }
    /**
     * <code>string raw_audio_url = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearRawAudioUrl() {
      copyOnWrite();
      instance.clearRawAudioUrl();
      return this;
    }
    /**
     * <code>string raw_audio_url = 5;</code>
     * @param value The bytes for rawAudioUrl to set.
     * @return This builder for chaining.
     */
    public Builder setRawAudioUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRawAudioUrlBytes(value);
      return this;
    }

    /**
     * <code>int32 start = 6;</code>
     * @return The start.
     */
    @Override
    public int getStart() {
      return instance.getStart();
    }
    /**
     * <code>int32 start = 6;</code>
     * @param value The start to set.
     * @return This builder for chaining.
     */
    public Builder setStart(int value) {
      copyOnWrite();
      instance.setStart(value);
      return this;
    }
    /**
     * <code>int32 start = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearStart() {
      copyOnWrite();
      instance.clearStart();
      return this;
    }

    /**
     * <code>int32 end = 7;</code>
     * @return The end.
     */
    @Override
    public int getEnd() {
      return instance.getEnd();
    }
    /**
     * <code>int32 end = 7;</code>
     * @param value The end to set.
     * @return This builder for chaining.
     */
    public Builder setEnd(int value) {
      copyOnWrite();
      instance.setEnd(value);
      return this;
    }
    /**
     * <code>int32 end = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearEnd() {
      copyOnWrite();
      instance.clearEnd();
      return this;
    }

    /**
     * <code>int32 index = 8;</code>
     * @return The index.
     */
    @Override
    public int getIndex() {
      return instance.getIndex();
    }
    /**
     * <code>int32 index = 8;</code>
     * @param value The index to set.
     * @return This builder for chaining.
     */
    public Builder setIndex(int value) {
      copyOnWrite();
      instance.setIndex(value);
      return this;
    }
    /**
     * <code>int32 index = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearIndex() {
      copyOnWrite();
      instance.clearIndex();
      return this;
    }

    /**
     * <code>RecognizeResultSliceType slice_type = 9;</code>
     * @return The enum numeric value on the wire for sliceType.
     */
    @Override
    public int getSliceTypeValue() {
      return instance.getSliceTypeValue();
    }
    /**
     * <code>RecognizeResultSliceType slice_type = 9;</code>
     * @param value The enum numeric value on the wire for sliceType to set.
     * @return This builder for chaining.
     */
    public Builder setSliceTypeValue(int value) {
      copyOnWrite();
      instance.setSliceTypeValue(value);
      return this;
    }
    /**
     * <code>RecognizeResultSliceType slice_type = 9;</code>
     * @return The sliceType.
     */
    @Override
    public RecognizeResultSliceType getSliceType() {
      return instance.getSliceType();
    }
    /**
     * <code>RecognizeResultSliceType slice_type = 9;</code>
     * @param value The sliceType to set.
     * @return This builder for chaining.
     */
    public Builder setSliceType(RecognizeResultSliceType value) {
      copyOnWrite();
      instance.setSliceType(value);
      return this;
    }
    /**
     * <code>RecognizeResultSliceType slice_type = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearSliceType() {
      copyOnWrite();
      instance.clearSliceType();
      return this;
    }

  }


}
