package com.melsanor.websocket;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class Request extends GeneratedMessageLite<Request, Request.Builder> implements RequestOrBuilder {
    public static final int BODY_FIELD_NUMBER = 5;
    public static final int HEADER_FIELD_NUMBER = 4;
    private static volatile Parser<Request> PARSER = null;
    public static final int PATH_FIELD_NUMBER = 2;
    public static final int SID_FIELD_NUMBER = 1;
    private static final Request DEFAULT_INSTANCE = new Request();
    private MapFieldLite<String, String> header_ = MapFieldLite.emptyMapField();
    private String sid_ = "";
    private String path_ = "";
    private ByteString body_ = ByteString.EMPTY;

    private Request() {
    }

    public static final class HeaderDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

        private HeaderDefaultEntryHolder() {
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Request, Builder> implements RequestOrBuilder {
        public Builder(WebSocketBase base) {
            this();
        }

        private Builder() {
            super(Request.getDefault());
        }

        @Override
        public String getSid() {
            return ((Request) this.instance).getSid();
        }

        @Override
        public ByteString getSidBytes() {
            return ((Request) this.instance).getSidBytes();
        }

        public Builder setSid(String value) {
            copyOnWrite();
            Request.setSidOf((Request) this.instance, value);
            return this;
        }

        public Builder setSidBytes(ByteString byteString) {
            copyOnWrite();
            Request.setSidBytesOf((Request) this.instance, byteString);
            return this;
        }

        public Builder clearSid() {
            copyOnWrite();
            Request.clearSidOf((Request) this.instance);
            return this;
        }

        @Override
        public String getPath() {
            return ((Request) this.instance).getPath();
        }

        @Override
        public ByteString getPathBytes() {
            return ((Request) this.instance).getPathBytes();
        }

        public Builder setPath(String value) {
            copyOnWrite();
            Request.setPathOf((Request) this.instance, value);
            return this;
        }

        public Builder setPathBytes(ByteString byteString) {
            copyOnWrite();
            Request.setPathBytesOf((Request) this.instance, byteString);
            return this;
        }

        public Builder clearPath() {
            copyOnWrite();
            Request.clearPathOf((Request) this.instance);
            return this;
        }

        @Override
        public int getHeaderCount() {
            return ((Request) this.instance).getHeaderMap().size();
        }

        @Override
        public boolean containsHeader(String key) {
            key.getClass();
            return ((Request) this.instance).getHeaderMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getHeader() {
            return getHeaderMap();
        }

        @Override
        public Map<String, String> getHeaderMap() {
            return Collections.unmodifiableMap(((Request) this.instance).getHeaderMap());
        }

        @Override
        public String getHeaderOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> headerMap = ((Request) this.instance).getHeaderMap();
            return headerMap.containsKey(key) ? headerMap.get(key) : defaultValue;
        }

        @Override
        public String getHeaderOrThrow(String key) {
            key.getClass();
            Map<String, String> headerMap = ((Request) this.instance).getHeaderMap();
            if (headerMap.containsKey(key)) {
                return headerMap.get(key);
            }
            throw new IllegalArgumentException();
        }

        public Builder clearHeader() {
            copyOnWrite();
            Request.mutableHeaderOf((Request) this.instance).clear();
            return this;
        }

        public Builder removeHeader(String key) {
            key.getClass();
            copyOnWrite();
            Request.mutableHeaderOf((Request) this.instance).remove(key);
            return this;
        }

        public Builder putHeader(String key, String value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            Request.mutableHeaderOf((Request) this.instance).put(key, value);
            return this;
        }

        public Builder putAllHeader(Map<String, String> map) {
            copyOnWrite();
            Request.mutableHeaderOf((Request) this.instance).putAll(map);
            return this;
        }

        @Override
        public ByteString getBody() {
            return ((Request) this.instance).getBody();
        }

        public Builder setBody(ByteString byteString) {
            copyOnWrite();
            Request.setBodyOf((Request) this.instance, byteString);
            return this;
        }

        public Builder clearBody() {
            copyOnWrite();
            Request.clearBodyOf((Request) this.instance);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Request.class, DEFAULT_INSTANCE);
    }

    public static Request getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private MapFieldLite<String, String> internalGetHeader() {
        return this.header_;
    }

    private MapFieldLite<String, String> internalGetMutableHeader() {
        if (!this.header_.isMutable()) {
            this.header_ = this.header_.mutableCopy();
        }
        return this.header_;
    }

    @Override
    public int getHeaderCount() {
        return internalGetHeader().size();
    }

    @Override
    public boolean containsHeader(String key) {
        key.getClass();
        return internalGetHeader().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, String> getHeader() {
        return getHeaderMap();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return Collections.unmodifiableMap(internalGetHeader());
    }

    @Override
    public String getHeaderOrDefault(String key, String defaultValue) {
        key.getClass();
        MapFieldLite<String, String> internalGetHeader = internalGetHeader();
        return internalGetHeader.containsKey(key) ? internalGetHeader.get(key) : defaultValue;
    }

    @Override
    public String getHeaderOrThrow(String key) {
        key.getClass();
        MapFieldLite<String, String> internalGetHeader = internalGetHeader();
        if (internalGetHeader.containsKey(key)) {
            return internalGetHeader.get(key);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String getSid() {
        return this.sid_;
    }

    @Override
    public ByteString getSidBytes() {
        return ByteString.copyFromUtf8(this.sid_);
    }

    private void setSid(String value) {
        value.getClass();
        this.sid_ = value;
    }

    private void setSidBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.sid_ = byteString.toStringUtf8();
    }

    private void clearSid() {
        this.sid_ = getDefaultInstance().getSid();
    }

    @Override
    public String getPath() {
        return this.path_;
    }

    @Override
    public ByteString getPathBytes() {
        return ByteString.copyFromUtf8(this.path_);
    }

    private void setPath(String value) {
        value.getClass();
        this.path_ = value;
    }

    private void setPathBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.path_ = byteString.toStringUtf8();
    }

    private void clearPath() {
        this.path_ = getDefaultInstance().getPath();
    }

    @Override
    public ByteString getBody() {
        return this.body_;
    }

    private void setBody(ByteString byteString) {
        byteString.getClass();
        this.body_ = byteString;
    }

    private void clearBody() {
        this.body_ = getDefaultInstance().getBody();
    }

    public static Request parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Request parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Request parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Request parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Request parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Request parseFrom(InputStream inputStream) throws IOException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Request parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Request parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (Request) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Request parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (Request) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Request parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Request parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (Request) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Request request) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(request);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Request();
            case NEW_BUILDER:
                return new Builder((WebSocketBase) null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0005\u0004\u0001\0\0\u0001\u0208\u0002\u0208\u00042\u0005\n", new Object[]{"sid_", "path_", "header_", HeaderDefaultEntryHolder.defaultEntry, "body_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Request> parser = PARSER;
                if (parser == null) {
                    synchronized (Request.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    private Map<String, String> getMutableHeaderMap() {
        return internalGetMutableHeader();
    }

    public static void clearSidOf(Request request) {
        request.clearSid();
    }

    public static void clearPathOf(Request request) {
        request.clearPath();
    }

    public static void clearBodyOf(Request request) {
        request.clearBody();
    }

    public static Map mutableHeaderOf(Request request) {
        return request.getMutableHeaderMap();
    }

    public static void setSidOf(Request request, String value) {
        request.setSid(value);
    }

    public static void setSidBytesOf(Request request, ByteString byteString) {
        request.setSidBytes(byteString);
    }

    public static void setPathOf(Request request, String value) {
        request.setPath(value);
    }

    public static void setPathBytesOf(Request request, ByteString byteString) {
        request.setPathBytes(byteString);
    }

    public static void setBodyOf(Request request, ByteString byteString) {
        request.setBody(byteString);
    }

    public static Request getDefault() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Request> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
