/*
 * Decodes WebSocket pushes on the "asr/streaming" path as protobuf StreamingRecognizeResponse
 * messages and forwards each contained result to an optional callback. Pushes on other paths are
 * ignored.
 */
package com.melsanor.asr.service.umu.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.melsanor.asr.StreamingRecognizeResponse;
import com.melsanor.asr.service.umu.constant.ASRException;
import com.melsanor.support.log.UMULog;
import com.melsanor.websocket.Response;

import app.callback3.ObjectCallback;

public class ASRPushResponseParser {
    private final ObjectCallback streamingResponseCallback;

    public ASRPushResponseParser(final @Nullable ObjectCallback streamingResponseCallback) {
        this.streamingResponseCallback = streamingResponseCallback;
    }

    public void parseResponse(@NonNull final Response response) throws Exception {
        final String path = response.getPath();

        if (path.equals("asr/streaming")) {
            try {
                final StreamingRecognizeResponse streamingResponse = StreamingRecognizeResponse.parseFrom(response.getBody().toByteArray());
                // A non-zero status code is only logged. A result present in the same message is
                // still forwarded.
                if (streamingResponse.getCode() != 0) {
                    UMULog.e("uasr", String.format("Stream recognize failed with code: %d, message: %s", streamingResponse.getCode(), streamingResponse.getMessage()));
                }
                if (streamingResponse.hasResult()) {
                    if (null != streamingResponseCallback)
                        streamingResponseCallback.callback(streamingResponse.getResult());
                } else {
                    UMULog.e("uasr", "Stream recognize empty");
                }
            } catch (final InvalidProtocolBufferException e) {
                throw new ASRException(ASRException.ASRErrorCode.INVALID_PROTOCOL_BUFFER, e.getMessage());
            }
        }
    }
}
