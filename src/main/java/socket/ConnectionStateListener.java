package socket;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

import connection.ConnectionState;

/**
 * Called on each state change. Both info arguments share the ConnectionInfo type, so keep them in
 * the declared order.
 */
public interface ConnectionStateListener
{

    /**
     * 当连接状态改变
     *
     * @param state      连接状态
     * @param info       连接信息
     * @param socketInfo 连接Socket信息
     */
    void onConnectionStatusChanged(ConnectionState state, ConnectionInfo info, ConnectionInfo socketInfo);
}
