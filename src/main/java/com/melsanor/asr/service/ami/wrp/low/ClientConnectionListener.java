/*
 * Callbacks through which the WebSocket transport reports connection open, close and error events.
 */
package com.melsanor.asr.service.ami.wrp.low;

import org.java_websocket.handshake.ServerHandshake;

public interface ClientConnectionListener
{
    void onOpen(ServerHandshake handshake);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception e);
}
