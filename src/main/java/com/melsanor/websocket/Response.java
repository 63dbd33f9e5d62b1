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

/**
 * <pre>
 *     websocket返回体
 * </pre>
 */
public final class Response extends GeneratedMessageLite<Response, Response.Builder> implements ResponseOrBuilder {
    /**
     * 消息体
     */
    public static final int BODY_FIELD_NUMBER = 5;
    private static final Response DEFAULT_INSTANCE;
    /**
     * 消息头
     */
    public static final int HEADER_FIELD_NUMBER = 4;
    private static volatile Parser<Response> PARSER = null;
    /**
     * 请求地址
     */
    public static final int PATH_FIELD_NUMBER = 2;
    /**
     * 请求id
     */
    public static final int SID_FIELD_NUMBER = 1;
    /**
     * 状态码
     */
    public static final int STATUS_CODE_FIELD_NUMBER = 3;
    private ByteString body_;
    private MapFieldLite<String, String> header_;
    private String path_;
    private String sid_;
    private int statusCode_;

    private Response() {
        this.sid_ = "";
        this.header_ = MapFieldLite.emptyMapField();
        this.path_ = "";
        this.body_ = ByteString.EMPTY;
    }

    public static void clearBodyOf(Response response) {
        response.clearBody();
    }

    public static void clearPathOf(Response response) {
        response.clearPath();
    }

    public static void clearSidOf(Response response) {
        response.clearSid();
    }

    public static void clearStatusCodeOf(Response response) {
        response.clearStatusCode();
    }

    public static Map getMutableHeaderMapOf(Response response) {
        return response.getMutableHeaderMap();
    }

    public static void setBodyOf(Response response, ByteString value) {
        response.setBody(value);
    }

    public static void setPathBytesOf(Response response, ByteString value) {
        response.setPathBytes(value);
    }

    public static void setPathOf(Response response, String value) {
        response.setPath(value);
    }

    public static void setSidBytesOf(Response response, ByteString value) {
        response.setSidBytes(value);
    }

    public static void setSidOf(Response response, String value) {
        response.setSid(value);
    }

    public static void setStatusCodeOf(Response response, int value) {
        response.setStatusCode(value);
    }

    static {
        Response defaultInstance = new Response();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Response.class, defaultInstance);
    }

    private void clearBody() {
        this.body_ = getDefaultInstance().getBody();
    }

    private void clearPath() {
        this.path_ = getDefaultInstance().getPath();
    }

    private void clearSid() {
        this.sid_ = getDefaultInstance().getSid();
    }

    private void clearStatusCode() {
        this.statusCode_ = 0;
    }

    public static Response getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Response defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, String> getMutableHeaderMap() {
        return internalGetMutableHeader();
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

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Response parseDelimitedFrom(InputStream input) throws IOException {
        return (Response) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Response parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<Response> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    
    private void setBody(ByteString value) {
        value.getClass();
        this.body_ = value;
    }

    
    private void setPath(String value) {
        value.getClass();
        this.path_ = value;
    }

    private void setPathBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.path_ = value.toStringUtf8();
    }

    private void setSid(String value) {
        value.getClass();
        this.sid_ = value;
    }

    private void setSidBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.sid_ = value.toStringUtf8();
    }

    private void setStatusCode(int value) {
        this.statusCode_ = value;
    }

    public static final class HeaderDefaultEntryHolder {
        
        static final MapEntryLite<String, String> defaultEntry;

        private HeaderDefaultEntryHolder() {
        }

        static {
            WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
            defaultEntry = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
        }
    }

    
    @Override
    public boolean containsHeader(String key) {
        key.getClass();
        return internalGetHeader().containsKey(key);
    }

    
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Response();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"sid_", "path_", "statusCode_", "header_", HeaderDefaultEntryHolder.defaultEntry, "body_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\u0001\0\0\u0001\u0208\u0002\u0208\u0003\u0004\u00042\u0005\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Response> parser = PARSER;
                if (parser == null) {
                    synchronized (Response.class) {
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

    
    @Override
    public ByteString getBody() {
        return this.body_;
    }

    
    @Override
    @Deprecated

    public Map<String, String> getHeader() {
        return getHeaderMap();
    }

    
    @Override
    public int getHeaderCount() {
        return internalGetHeader().size();
    }

    
    @Override
    public Map<String, String> getHeaderMap() {
        return Collections.unmodifiableMap(internalGetHeader());
    }

    
    @Override
    public String getHeaderOrDefault(String key, String defaultValue) {
        key.getClass();
        Map<String, String> map = internalGetHeader();
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return defaultValue;

        }
    }

    
    @Override
    public String getHeaderOrThrow(String key) {
        key.getClass();
        Map<String, String> map = internalGetHeader();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        else {
            return map.get(key);
        }
    }

    
    @Override
    public String getPath() {
        return this.path_;
    }

    @Override
    public com.google.protobuf.ByteString getPathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(path_);
    }

    /**
     * <pre>
     *请求id
     * </pre>
     *
     * <code>string sid = 1;</code>
     */
    @Override
    public String getSid() {
        return sid_;
    }

    @Override
    public com.google.protobuf.ByteString getSidBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sid_);
    }

    /**
     * <pre>
     *状态码
     * </pre>
     *
     * <code>int32 statusCode = 3;</code>
     */
    @Override
    public int getStatusCode() {
        return statusCode_;
    }

    public static Builder newBuilder(Response response) {
        return ((Builder) DEFAULT_INSTANCE.createBuilder(response));
    }

    public static Response parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Response) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Response parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Response parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Response parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Response parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Response parseFrom(InputStream input) throws IOException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Response parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Response parseFrom(CodedInputStream input) throws IOException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Response parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Response) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    
    public static final class Builder extends GeneratedMessageLite.Builder<Response, Builder> implements ResponseOrBuilder {
        public Builder(BuilderAccessToken token) {
            this();
        }

        public Builder clearBody() {
            copyOnWrite();
            Response.clearBodyOf(instance);
            return this;
        }

        public Builder clearHeader() {
            copyOnWrite();
            Response.getMutableHeaderMapOf(instance).clear();
            return this;
        }

        public Builder clearPath() {
            copyOnWrite();
            Response.clearPathOf(instance);
            return this;
        }

        public Builder clearSid() {
            copyOnWrite();
            Response.clearSidOf(instance);
            return this;
        }

        public Builder clearStatusCode() {
            copyOnWrite();
            Response.clearStatusCodeOf(instance);
            return this;
        }

        
        @Override
        public boolean containsHeader(String key) {
            key.getClass();
            return ((Response) instance).getHeaderMap().containsKey(key);
        }

        
        @Override
        public ByteString getBody() {
            return instance.getBody();
        }

        
        @Override
        @Deprecated
        public Map<String, String> getHeader() {
            return getHeaderMap();
        }

        
        @Override
        public int getHeaderCount() {
            return ((Response) instance).getHeaderMap().size();
        }

        
        @Override
        public Map<String, String> getHeaderMap() {
            return Collections.unmodifiableMap(((Response) instance).getHeaderMap());
        }

        
        @Override
        public String getHeaderOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> headerMap = ((Response) instance).getHeaderMap();
            if (headerMap.containsKey(key)) {
                return headerMap.get(key);
            } else {
                return defaultValue;

            }
        }

        
        @Override
        public String getHeaderOrThrow(String key) {
            key.getClass();
            Map<String, String> headerMap = ((Response) instance).getHeaderMap();
            if (!headerMap.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            else {
                return headerMap.get(key);
            }
        }

        
        @Override
        public String getPath() {
            return instance.getPath();
        }

        @Override
        public ByteString getPathBytes() {
            return instance.getPathBytes();
        }

        /**
         * <pre>
         *请求id
         * </pre>
         *
         * <code>string sid = 1;</code>
         */
        @Override
        public String getSid() {
            return instance.getSid();
        }

        @Override
        public com.google.protobuf.ByteString getSidBytes() {
            return instance.getSidBytes();
        }

        /**
         * <pre>
         *状态码
         * </pre>
         *
         * <code>int32 statusCode = 3;</code>
         */
        @Override
        public int getStatusCode() {
            return instance.getStatusCode();
        }

        public Builder putAllHeader(Map<String, String> values) {
            copyOnWrite();
            Response.getMutableHeaderMapOf(instance).putAll(values);
            return this;
        }

        public Builder putHeader(String key, String value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            Response.getMutableHeaderMapOf(instance).put(key, value);
            return this;
        }

        public Builder removeHeader(String key) {
            key.getClass();
            copyOnWrite();
            Response.getMutableHeaderMapOf(instance).remove(key);
            return this;
        }

        
        public Builder setBody(ByteString value) {
            copyOnWrite();
            Response.setBodyOf(instance, value);
            return this;
        }

        
        public Builder setPath(String value) {
            copyOnWrite();
            Response.setPathOf(instance, value);
            return this;
        }

        public Builder setPathBytes(ByteString value) {
            copyOnWrite();
            Response.setPathBytesOf(instance, value);
            return this;
        }

        /**
         * <pre>
         *请求id
         * </pre>
         *
         * <code>string sid = 1;</code>
         */
        public Builder setSid(String value) {
            copyOnWrite();
            Response.setSidOf(instance, value);
            return this;
        }

        public Builder setSidBytes(ByteString value) {
            copyOnWrite();
            Response.setSidBytesOf(instance, value);
            return this;
        }

        /**
         * <pre>
         *状态码
         * </pre>
         *
         * <code>int32 statusCode = 3;</code>
         */
        public Builder setStatusCode(int value) {
            copyOnWrite();
            Response.setStatusCodeOf(instance, value);
            return this;
        }

        private Builder() {
            super(Response.defaultInstance());
        }
    }
}
