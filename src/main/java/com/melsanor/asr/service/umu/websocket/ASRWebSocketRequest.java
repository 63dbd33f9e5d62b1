package com.melsanor.asr.service.umu.websocket;

import com.google.protobuf.ByteString;
import com.melsanor.asr.StreamingRecognizeRequest;
import com.melsanor.websocket.Request;
import com.melsanor.websocket.UMUWebSocketRequest;

/**
 * The frames of a streaming recognition session on the "asr/streaming" path (where the recogniser also pushes its
 * results): the handshake with the session's config, the audio frames, and the frame that ends the stream.
 */
public class ASRWebSocketRequest {

    public static final String PATH_STREAMING = "asr/streaming";

    public static Request shakeHandsRequest(String sid, long seq, UMUWebSocketRequest.UMUWebSocketHeaderFinType fin,
                                            ASRShakeHandsConfig config) {
        return streaming(sid, seq, fin, StreamingRecognizeRequest.newBuilder().setConfig(config.build()).build());
    }

    public static Request streamingRecognizeRequest(String sid, long seq, UMUWebSocketRequest.UMUWebSocketHeaderFinType fin,
                                                    ByteString audio) {
        return streaming(sid, seq, fin, StreamingRecognizeRequest.newBuilder().setContent(audio).build());
    }

    public static Request streamingRecognizeFinishedRequest(String sid, long seq) {
        return streaming(sid, seq, UMUWebSocketRequest.UMUWebSocketHeaderFinType.FINISHED,
                StreamingRecognizeRequest.newBuilder().setIsFinal(true).build());
    }

    private static Request streaming(String sid, long seq, UMUWebSocketRequest.UMUWebSocketHeaderFinType fin,
                                     StreamingRecognizeRequest body) {
        return UMUWebSocketRequest.request(sid, PATH_STREAMING, seq, fin, body.toByteString());
    }
}
