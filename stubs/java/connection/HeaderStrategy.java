package connection;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

/**
 * Stand-in for the OkSocket option that hears a connection's failures, drops and packets (the
 * library's reconnection manager; OkSocket is not served; P13). This plain one does nothing on
 * them, so no reconnect is made here: the app reconnects by itself (app.socket4.SocketReconnector).
 */
public class HeaderStrategy {
    public void onConnectFailed(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onDisconnected(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onMessageReceived(Context context, ConnectionInfo info, String action) {
    }
}
