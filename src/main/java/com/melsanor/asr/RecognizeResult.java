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

public final class RecognizeResult extends GeneratedMessageLite<RecognizeResult, RecognizeResult.Builder> implements RecognizeResultOrBuilder {
    public static final int DURATION_FIELD_NUMBER = 1;
    public static final int TEXT_FIELD_NUMBER = 2;
    public static final int DETAIL_FIELD_NUMBER = 3;
    private static volatile Parser<RecognizeResult> PARSER;
    private static final RecognizeResult DEFAULT_INSTANCE = new RecognizeResult();
    private String text_ = "";
    private long duration_;
    private RecognizeResultDetail detail_;

    private RecognizeResult() {
    }

    // Static accessors used by the Builder to modify its instance.
    public static void clearDetailOf(RecognizeResult result) {
        result.clearDetail();
    }

    public static void clearDurationOf(RecognizeResult result) {
        result.clearDuration();
    }

    public static void clearTextOf(RecognizeResult result) {
        result.clearText();
    }

    private void clearDetail() {
        this.detail_ = null;
    }

    private void clearDuration() {
        this.duration_ = 0L;
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    public static void mergeDetailOf(RecognizeResult result, RecognizeResultDetail detail) {
        result.mergeDetail(detail);
    }

    public static void setDetailOf(RecognizeResult result, RecognizeResultDetail detail) {
        result.setDetail(detail);
    }

    public static void setDurationOf(RecognizeResult result, long duration) {
        result.setDuration(duration);
    }

    public static void setTextOf(RecognizeResult result, String text) {
        result.setText(text);
    }

    public static RecognizeResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setTextBytesOf(RecognizeResult result, ByteString bytes) {
        result.setTextBytes(bytes);
    }

    public static RecognizeResult defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void mergeDetail(RecognizeResultDetail value) {
        value.getClass();
        if (this.detail_ != null && this.detail_ != RecognizeResultDetail.getDefaultInstance()) {
            this.detail_ = RecognizeResultDetail.newBuilder(this.detail_).mergeFrom(value).buildPartial();
        } else {
            this.detail_ = value;
        }

    }

    public static RecognizeResult.Builder newBuilder() {
        return (RecognizeResult.Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static RecognizeResult parseDelimitedFrom(InputStream stream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static RecognizeResult parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Parser<RecognizeResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDetail(RecognizeResultDetail value) {
        value.getClass();
        this.detail_ = value;
    }

    private void setDuration(long value) {
        this.duration_ = value;
    }

    private void setText(String value) {
        value.getClass();
        this.text_ = value;
    }

    private void setTextBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.text_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new RecognizeResult();
            case NEW_BUILDER:
                return new RecognizeResult.Builder((AsrListener)null);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"duration_", "text_", "detail_"};
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0002\u0002\u0208\u0003\t", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RecognizeResult> parser = PARSER;
                if (parser == null) {
                    synchronized(RecognizeResult.class) {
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
    public RecognizeResultDetail getDetail() {
        return this.detail_ == null ? RecognizeResultDetail.getDefaultInstance() : this.detail_;
    }

    @Override
    public long getDuration() {
        return this.duration_;
    }

    @Override
    public String getText() {
        return this.text_;
    }

    @Override
    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(this.text_);
    }

    @Override
    public boolean hasDetail() {
        return this.detail_ != null;
    }

    public static RecognizeResult.Builder newBuilder(RecognizeResult prototype) {
        return (RecognizeResult.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static RecognizeResult parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
    }

    public static RecognizeResult parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer, registry);
    }

    public static RecognizeResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RecognizeResult parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static RecognizeResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RecognizeResult parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static RecognizeResult parseFrom(InputStream stream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static RecognizeResult parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, stream, registry);
    }

    public static RecognizeResult parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static RecognizeResult parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(RecognizeResult.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RecognizeResult, RecognizeResult.Builder> implements RecognizeResultOrBuilder {
        private Builder() {
            super(RecognizeResult.defaultInstanceForBuilder());
        }

        public RecognizeResult.Builder clearDetail() {
            this.copyOnWrite();
            RecognizeResult.clearDetailOf(this.instance);
            return this;
        }

        public RecognizeResult.Builder clearDuration() {
            this.copyOnWrite();
            RecognizeResult.clearDurationOf(this.instance);
            return this;
        }

        public RecognizeResult.Builder clearText() {
            this.copyOnWrite();
            RecognizeResult.clearTextOf(this.instance);
            return this;
        }

        @Override
        public RecognizeResultDetail getDetail() {
            return this.instance.getDetail();
        }

        @Override
        public long getDuration() {
            return this.instance.getDuration();
        }

        @Override
        public String getText() {
            return this.instance.getText();
        }

        @Override
        public ByteString getTextBytes() {
            return this.instance.getTextBytes();
        }

        @Override
        public boolean hasDetail() {
            return this.instance.hasDetail();
        }

        public RecognizeResult.Builder mergeDetail(RecognizeResultDetail detail) {
            this.copyOnWrite();
            RecognizeResult.mergeDetailOf(this.instance, detail);
            return this;
        }

        public RecognizeResult.Builder setDetail(RecognizeResultDetail.Builder builder) {
            this.copyOnWrite();
            RecognizeResult.setDetailOf(this.instance, builder.build());
            return this;
        }

        public RecognizeResult.Builder setDetail(RecognizeResultDetail detail) {
            this.copyOnWrite();
            RecognizeResult.setDetailOf(this.instance, detail);
            return this;
        }

        public RecognizeResult.Builder setDuration(long duration) {
            this.copyOnWrite();
            RecognizeResult.setDurationOf(this.instance, duration);
            return this;
        }

        public RecognizeResult.Builder setText(String text) {
            this.copyOnWrite();
            RecognizeResult.setTextOf(this.instance, text);
            return this;
        }

        public RecognizeResult.Builder setTextBytes(ByteString bytes) {
            this.copyOnWrite();
            RecognizeResult.setTextBytesOf(this.instance, bytes);
            return this;
        }

        // Access constructor; the argument is unused.
        public Builder(AsrListener marker) {
            this();
        }
    }
}
