package com.xuhao.android.libsocket.sdk.connection;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

/**
 * Stand-in for OkSocket's reconnection manager, the option that hears a connection's failures, drops
 * and packets (OkSocket is not served; here not abstract, the options' default). This plain one does
 * nothing on them, so no reconnect is made here: the app reconnects by itself
 * (app.socket4.SocketReconnector).
 */
public class AbsReconnectionManager {
    public void onConnectFailed(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onDisconnected(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onMessageReceived(Context context, ConnectionInfo info, String action) {
    }
}
