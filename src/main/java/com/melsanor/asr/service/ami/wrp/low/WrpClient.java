/*
 * Low-level WebSocket transport for the wrp protocol, wrapping a java-websocket client bound to a
 * fixed server address. Open and close events go first to the injected ClientConnectionListener
 * and then to the base-class hooks, while errors and trimmed text messages go only to the base
 * class. The base class drives it through connect_, disconnect_, isConnected_ and sendRequest_;
 * the last frames binary payloads with an optional one-byte header.
 */
package com.melsanor.asr.service.ami.wrp.low;

import androidx.annotation.NonNull;

import com.melsanor.asr.service.ami.wrp.basic.Wrp;
import com.melsanor.support.log.UMULog;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;

import org.java_websocket.handshake.ServerHandshake;

/**
 * @describe WRP base client
 * This is for WebSocket <code>wrp</code> protocol.
 */
public class WrpClient extends Wrp
{
    private static final String SERVER_URL = "wss://acp-api.amivoice.com/v1/nolog/";

    private static final String TAG = "WrpClient";

    private final ClientConnectionListener listener;

    /**
     * These callbacks run on the library's own thread, whose name each log line records.
     */
    private final WebSocketClient client = new  WebSocketClient(URI.create(SERVER_URL))
    {
        @Override
        public void onClose(int code, String reason, boolean remote)
        {
            UMULog.d(TAG, "onClose " + code + " " + reason + " " + reason + " " + Thread.currentThread().getName());
            listener.onClose(code, reason, remote);
            onClose_();
        }

        @Override
        public void onError(Exception e)
        {
            UMULog.e(TAG, "onError " + e + " " + Thread.currentThread().getName());
            onError_(e);
        }

        @Override
        public void onMessage(String message)
        {
            UMULog.d(TAG, "onMessage " + message + " " + Thread.currentThread().getName());
            onMessage_(message.trim()); // need to trim the message
        }

        @Override
        public void onOpen(ServerHandshake handshake)
        {
            UMULog.d(TAG, "onOpen " + Thread.currentThread().getName() + " " + isConnected_());
            listener.onOpen(handshake);
            onOpen_();
        }
    };


    /**
     * Scratch buffer reused by sendRequest_ for header-prefixed frames; it grows when too small
     * and never shrinks.
     */
    private byte[] outData_ = new byte[4097 + 10];

    public WrpClient(@NonNull ClientConnectionListener listener) {
        this.listener = listener;
    }

    //region low layer connection

    @Override
    public void connect_(String url,
                            String authorization,
                            int timeout,
                            int type) throws Exception
    {
        // A java-websocket client cannot be connected a second time, so once closed the same
        // instance is reopened with reconnect. Failures here are printed, not thrown to the
        // caller.
        if (client.isOpen()) return;
        try {
            if (client.isClosed()) {
                client.reconnect();
            } else {
                client.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect_()
    {
        // Closing is skipped unless the socket is currently open.
        if (!client.isOpen()) return;
        client.close();
    }

    @Override
    public boolean isConnected_() {
        return client.isOpen();
    }

    @Override
    public void sendRequest_(byte[] data,
                                int offset,
                                int length,
                                byte header) throws IOException
    {
        // Header 0 sends the slice unchanged; otherwise the header byte is put in front. For
        // example, length 5000 grows the buffer to 5001 bytes, with the header at index 0 and the
        // data at 1..5000.
        if (header == 0) {
            client.send(ByteBuffer.wrap(data, offset, length));
        } else {
            if (outData_.length < length + 1) {
                outData_ = new byte[length + 1];
            }
            outData_[0] = header;
            System.arraycopy(data, offset, outData_, 1, length);
            client.send(ByteBuffer.wrap(outData_, 0, length + 1));
        }
    }
    //endregion
}
