/*
 * Wraps one OkSocket connection manager. connect() replaces any previous client with a new one
 * that uses PacketHeaderParser and SocketEventAdapter, registers this object for socket events and
 * stores the auth token. When the socket connects, onConnected() sends that token before telling
 * the ConnectionListener. Disconnects, and failures that carry an exception, go to the listener's
 * onDisconnected(). onReceived() handles types 3 and 8 through the pulse manager and passes every
 * other type to MessageTransferHandler.
 */
package app.socket4;

import app.socket.SocketEventAdapter;

import android.content.Context;
import android.text.TextUtils;

import packet.PacketCodec;

import com.melsanor.socket.data.PulseBean;
import com.melsanor.socket.data.s.SendAuthorizeBean;
import com.melsanor.socket.data.s.SendDefaultBean;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.util.LinkedHashSet;

import message.SocketMessage;

import app.codec.header.PacketHeaderParser;
import app.socket3.SocketEventListener;

/**
 * 主要负责连接相关的操作
 */
public class SocketConnection implements SocketEventListener {

    public final String tag = "SocketConnect";
    public IConnectionManager socketClient;
    //鉴权
    public String authToken;
    //断开、连接回调
    public ConnectionListener listener;
    // 只会被清空，从不添加元素
    public LinkedHashSet<Object> pendingSendables = new LinkedHashSet<>();

    /**
     * 连接监听
     */
    public interface ConnectionListener {
        void onConnected(Context context);
        void onDisconnected(Context context, Exception e);
    }

    @Override
    public void onSocketInit(Context context, String reason) {
    }

    @Override
    public void onConnected(Context context, ConnectionInfo info, String msg) {
        // The stored token is sent each time this callback fires, before the listener hears about
        // the connection.
        if (socketClient != null) {
            socketClient.send(new SendAuthorizeBean(authToken));
        }

        if (listener != null) {
            listener.onConnected(context);
        }

        for (Object s : pendingSendables) {

        }
    }

    @Override
    public void onDisconnected(Context context, ConnectionInfo info, String msg, Exception e) {
        // When SocketReconnector built this object, it is the listener, and it schedules a retry
        // here.
        if (listener != null) {
            listener.onDisconnected(context, e);
        }

        for (Object s : pendingSendables) {

        }
    }

    public boolean isConnected(){
        return socketClient != null && socketClient.isConnect();
    }

    @Override
    public void onConnectFailed(Context context, ConnectionInfo info, String action, Exception e) {
        for (Object s : pendingSendables) {

        }

        // Only failures that carry an exception reach the listener. They are reported as a
        // disconnect, so the same retry path runs.
        if(e != null && listener != null){
            listener.onDisconnected(context, e);
        }
    }

    public void disconnectSocket() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * Does nothing without a client. With a client that is not connected, it starts connecting,
     * which connect() itself never does.
     */
    public void reconnectIfNeeded(){
        if (socketClient != null && !socketClient.isConnect()) {
            socketClient.connect();
        }
    }

    public void release() {
        // The listener is cleared before disconnecting, so the disconnect below is not forwarded
        // and cannot schedule a retry.
        listener = null;
        clearPending();
        disconnectSocket();
        socketClient = null;
        authToken = null;
    }

    public void connect(String ip, int port, String token) {
        // Invalid input returns before any change: for example, a port of 0 or an empty token
        // leaves the current client as it is.
        if (TextUtils.isEmpty(ip) || port < 1 || TextUtils.isEmpty(token)) {
            return;
        }

        // The old client is disconnected and dropped, so it is not kept alongside the new one.
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }

        ConnectionInfo conn = new ConnectionInfo(ip, port);
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
        builder.f(1024);
        builder.h(1024);
        builder.setPulseFrequency(6000L);
        builder.b(3);
        builder.setHeaderProtocol(new PacketHeaderParser());
        builder.setReconnectionManager(new SocketEventAdapter());
        builder.setConnectionHolden(false);
        OkSocketOptions options = builder.build();

        // The token is stored only after the client exists, and it is sent from `onConnected()` once the
        // connection opens.
        socketClient = OkSocket.open(conn).option(options);
        // Must come after the open call, because addListener() does nothing while socketClient is
        // null.
        addListener(this);
        authToken = token;
    }

    /**
     * Receivers belong to the current client only; after connect() replaces the client, they have
     * to be registered again.
     */
    public void addListener(SocketEventListener listener) {
        if (socketClient != null) {
            socketClient.registerReceiver(listener);
        }
    }

    public void clearPending() {
        if (pendingSendables != null) {
            pendingSendables.clear();
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceived(Context context, ConnectionInfo info, String action, OriginalData origin) {
        SocketMessage message = new SocketMessage(origin);
        int sequence = message.sequence;

        // Packets whose sequence fails PacketCodec.isSingleOrNone() are dropped without any
        // handling.
        if (PacketCodec.isSingleOrNone(sequence)) {
            int messageType = message.type;
            switch (messageType) {
                // Type 3 feeds the pulse manager; nothing happens if there is no client or no
                // pulse manager.
                case 3:
                    if (socketClient != null) {
                        if (socketClient.getPulseManager() != null) {
                            socketClient.getPulseManager().feed();
                        }
                    }
                    break;
                // Type 8 installs a new PulseBean as the pulse payload and sends a pulse at once.
                case 8:
                    if (socketClient != null) {
                        if (socketClient.getPulseManager() != null) {
                            socketClient.getPulseManager().setPulseSendable(new PulseBean()).pulse();
                        }
                    }
                    break;
                default:
                    for (Object s : pendingSendables) {

                    }

                    // MessageTransferHandler ignores everything but type 5, so other types end
                    // here.
                    MessageTransferHandler.getInstance().handleMessage(message);
                    break;
            }
        }
    }


    @Override
    public void onSent(Context context, ConnectionInfo info, String action, ISendable sendable) {
        if (sendable instanceof SendDefaultBean) {
            for (Object s : pendingSendables) {

            }
        }
    }

    @Override
    public void onPulseSent(Context context, ConnectionInfo info, IPulseSendable pulse) {
    }

    @Override
    public void onError(Context context, String action, Exception e) {
    }
}
