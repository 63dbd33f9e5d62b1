package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RecognizeResultWordInfo extends GeneratedMessageLite<RecognizeResultWordInfo, RecognizeResultWordInfo.Builder> implements RecognizeResultWordInfoOrBuilder {
    public static final int WORD_FIELD_NUMBER = 1;
    public static final int START_FIELD_NUMBER = 2;
    public static final int END_FIELD_NUMBER = 3;
    private static volatile Parser<RecognizeResultWordInfo> PARSER;
    private static final RecognizeResultWordInfo DEFAULT_INSTANCE = new RecognizeResultWordInfo();
    private String word_ = "";
    private long start_;
    private long end_;

    private RecognizeResultWordInfo() {
    }

    // Static accessors used by the Builder to modify its instance.
    public static void clearEndOf(RecognizeResultWordInfo info) {
        info.clearEnd();
    }

    public static void clearStartOf(RecognizeResultWordInfo info) {
        info.clearStart();
    }

    public static void clearWordOf(RecognizeResultWordInfo info) {
        info.clearWord();
    }

    private void clearEnd() {
        this.end_ = 0L;
    }

    private void clearStart() {
        this.start_ = 0L;
    }

    private void clearWord() {
        this.word_ = getDefaultInstance().getWord();
    }

    public static void setEndOf(RecognizeResultWordInfo info, long end) {
        info.setEnd(end);
    }

    public static void setStartOf(RecognizeResultWordInfo info, long start) {
        info.setStart(start);
    }

    public static void setWordOf(RecognizeResultWordInfo info, String word) {
        info.setWord(word);
    }

    public static void setWordBytesOf(RecognizeResultWordInfo info, ByteString bytes) {
        info.setWordBytes(bytes);
    }

    public static RecognizeResultWordInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RecognizeResultWordInfo defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static RecognizeResultWordInfo.Builder newBuilder() {
        return (RecognizeResultWordInfo.Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static RecognizeResultWordInfo parseDelimitedFrom(InputStream stream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static RecognizeResultWordInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Parser<RecognizeResultWordInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setEnd(long value) {
        this.end_ = value;
    }

    private void setStart(long value) {
        this.start_ = value;
    }

    private void setWord(String value) {
        value.getClass();
        this.word_ = value;
    }

    private void setWordBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.word_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new RecognizeResultWordInfo();
            case NEW_BUILDER:
                return new RecognizeResultWordInfo.Builder((AsrDecoder)null);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"word_", "start_", "end_"};
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0002\u0003\u0002", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RecognizeResultWordInfo> parser = PARSER;
                if (parser == null) {
                    synchronized(RecognizeResultWordInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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

    @Override
    public long getEnd() {
        return this.end_;
    }

    @Override
    public long getStart() {
        return this.start_;
    }

    @Override
    public String getWord() {
        return this.word_;
    }

    @Override
    public ByteString getWordBytes() {
        return ByteString.copyFromUtf8(this.word_);
    }

    public static RecognizeResultWordInfo.Builder newBuilder(RecognizeResultWordInfo prototype) {
        return (RecognizeResultWordInfo.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static RecognizeResultWordInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
    }

    public static RecognizeResultWordInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer, registry);
    }

    public static RecognizeResultWordInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RecognizeResultWordInfo parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static RecognizeResultWordInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RecognizeResultWordInfo parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static RecognizeResultWordInfo parseFrom(InputStream stream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static RecognizeResultWordInfo parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, stream, registry);
    }

    public static RecognizeResultWordInfo parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static RecognizeResultWordInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(RecognizeResultWordInfo.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RecognizeResultWordInfo, RecognizeResultWordInfo.Builder> implements RecognizeResultWordInfoOrBuilder {
        private Builder() {
            super(RecognizeResultWordInfo.defaultInstanceForBuilder());
        }

        public RecognizeResultWordInfo.Builder clearEnd() {
            this.copyOnWrite();
            RecognizeResultWordInfo.clearEndOf(this.instance);
            return this;
        }

        public RecognizeResultWordInfo.Builder clearStart() {
            this.copyOnWrite();
            RecognizeResultWordInfo.clearStartOf(this.instance);
            return this;
        }

        public RecognizeResultWordInfo.Builder clearWord() {
            this.copyOnWrite();
            RecognizeResultWordInfo.clearWordOf(this.instance);
            return this;
        }

        @Override
        public long getEnd() {
            return this.instance.getEnd();
        }

        @Override
        public long getStart() {
            return this.instance.getStart();
        }

        @Override
        public String getWord() {
            return this.instance.getWord();
        }

        @Override
        public ByteString getWordBytes() {
            return this.instance.getWordBytes();
        }

        public RecognizeResultWordInfo.Builder setEnd(long end) {
            this.copyOnWrite();
            RecognizeResultWordInfo.setEndOf(this.instance, end);
            return this;
        }

        public RecognizeResultWordInfo.Builder setStart(long start) {
            this.copyOnWrite();
            RecognizeResultWordInfo.setStartOf(this.instance, start);
            return this;
        }

        public RecognizeResultWordInfo.Builder setWord(String word) {
            this.copyOnWrite();
            RecognizeResultWordInfo.setWordOf(this.instance, word);
            return this;
        }

        public RecognizeResultWordInfo.Builder setWordBytes(ByteString bytes) {
            this.copyOnWrite();
            RecognizeResultWordInfo.setWordBytesOf(this.instance, bytes);
            return this;
        }

        // Access constructor; the argument is unused.
        public Builder(AsrDecoder marker) {
            this();
        }
    }
}
