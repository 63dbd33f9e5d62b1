package com.melsanor.websocket;

import com.google.protobuf.ByteString;

/**
 * Builds the {@link Request} frames sent over the app's websocket: the session id, the path the body is for, the
 * frame's sequence number and whether it ends the stream (headers "seq" and "fin"), and the protobuf body.
 */
public class UMUWebSocketRequest {

    public static final String HEADER_SEQ = "seq";
    public static final String HEADER_FIN = "fin";

    /** The "fin" header: whether the frame ends its stream. */
    public enum UMUWebSocketHeaderFinType {
        NOT_FINISHED("0"),
        FINISHED("1");

        public final String value;

        UMUWebSocketHeaderFinType(String value) {
            this.value = value;
        }
    }

    public static Request request(String sid, String path, long seq, UMUWebSocketHeaderFinType fin, ByteString body) {
        return Request.newBuilder()
                .setSid(sid)
                .setPath(path)
                .putHeader(HEADER_SEQ, String.valueOf(seq))
                .putHeader(HEADER_FIN, fin.value)
                .setBody(body)
                .build();
    }
}
