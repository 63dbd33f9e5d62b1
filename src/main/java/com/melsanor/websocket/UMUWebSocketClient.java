/*
 * Opens a WebSocket connection with the RFC 6455 draft, logs lifecycle events in debug builds and
 * forwards them to an optional listener. Outgoing requests are sent as serialized protobuf bytes.
 * Incoming binary frames are parsed as Response, and only responses with status code 200 reach the
 * listener. Parse failures, other status codes and exceptions thrown by the listener's onMessage
 * all end up in onError. Text frames are ignored.
 */
package com.melsanor.websocket;

import android.util.Log;

import androidx.annotation.NonNull;

import com.library.util.AppInfo;
import com.library.util.OS;
import com.library.util.ToastUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * <pre>
 *  WebSocket client
 * </pre>
 */
public class UMUWebSocketClient extends WebSocketClient {
    
    private final WebSocketListener listener;
    private static final String TAG = "websocket";

    /**
     * UMUWebSocketClient
     *
     * @param url websocket 地址
     */
    public UMUWebSocketClient(String url, Map<String, String> headers, WebSocketListener listener) {
        // The last argument is the connect timeout in milliseconds passed to WebSocketClient;
        // URI.create throws IllegalArgumentException for a malformed url.
        super(URI.create(url), new Draft_6455(), headers, 2000);
        this.listener = listener;
    }

    /**
     * Does nothing outside debug builds; when runOnUi is true the message is also shown as a
     * toast, posted through OS.runOnUiThread.
     */
    private void log(boolean runOnUi, final String message) {
        if (!AppInfo.isDebug()) {
            return;
        }
        Log.e(TAG, message);
        if (runOnUi) {
            OS.runOnUiThread(() -> ToastUtil.showText(message));
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log(true, "连接断开，code = " + code + ", reason = " + reason + ", remote = " + remote);
        // The listener may be null, in which case events are only logged.
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        log(true, "onError，ex = " + ex.getMessage());
        if (listener != null) {
            listener.onError(ex);
        }
    }

    @Override
    public void onMessage(String message) {
        // 数据格式为 protobuf，不支持 String 格式
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        log(true, "onOpen");
        if (listener != null) {
            listener.onOpen();
        }
    }


    public void sendRequest(@NonNull final Request request) {
        send(request.toByteArray());
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        log(false, "onMessage bytes");
        try {
            final Response response = Response.parseFrom(bytes.array());
            if (response == null) {
                log(true, "response empty");
                return;
            }

            // Thrown here so the catch below routes it to onError, the same as parse failures.
            if (response.getStatusCode() != 200) {
                // statusCode != 200 时抛异常到 onError 中
                throw new UMUWebSocketException(UMUWebSocketException.UMUWebSocketErrorCode.ERROR_STATUS_CODE,
                        "response error, code: " + response.getStatusCode());
            }

            if (listener != null) {
                listener.onMessage(response);
            }
        } catch (Exception e) {
            // Calls this class's own onError, which logs with a toast and then forwards the
            // exception to listener.onError.
            onError(e);
        }
    }

    public interface WebSocketListener {
        /**
         * 连接成功回调
         */
        void onOpen();

        /**
         * 响应体回调
         *
         * @param response 响应体
         * @throws Exception 抛出异常
         */
        void onMessage(@NonNull final Response response) throws Exception;

        /**
         * 连接断开回调
         *
         * @param code   状态码
         * @param reason 原因
         * @param remote true：表示由远程断开
         */
        void onClose(int code, String reason, boolean remote);

        /**
         * 错误回调
         *
         * @param ex exception
         */
        void onError(Exception ex);
    }
}
