/*
 * Reconnection manager for the socket library. Its connect-failure, disconnect and
 * message-received overrides all have empty bodies and do not call super, so this class does no
 * work for those events.
 */
package app.socket;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.connection.AbsReconnectionManager;

public class SocketEventAdapter extends AbsReconnectionManager {
    @Override
    public void onConnectFailed(Context t, ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onDisconnected(Context t, ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onMessageReceived(Context t, ConnectionInfo info, String action) {
    }
}
