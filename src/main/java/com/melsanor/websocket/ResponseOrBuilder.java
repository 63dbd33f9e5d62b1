package com.melsanor.websocket;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

/**
 * Read side of a websocket {@link Response} message (sid, path, status code, header map, body),
 * shared by the message and its builder.
 */
public interface ResponseOrBuilder extends MessageLiteOrBuilder {
    String getSid();

    ByteString getSidBytes();

    String getPath();

    ByteString getPathBytes();

    int getStatusCode();

    int getHeaderCount();

    boolean containsHeader(String key);

    /** Use {@link #getHeaderMap()} instead. */
    @Deprecated
    Map<String, String> getHeader();

    Map<String, String> getHeaderMap();

    String getHeaderOrDefault(String key, String defaultValue);

    String getHeaderOrThrow(String key);

    ByteString getBody();
}
