/*
 * Callback contract for socket events delivered with the service's Context: connection success,
 * failure and loss, sent and received data, heartbeat pulses, initialization and errors. Most
 * callbacks also receive ConnectionInfo and an action string. onError and onSocketInit get no
 * ConnectionInfo, and onPulseSent gets no action.
 */
package app.socket3;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

public interface SocketEventListener {

    void onConnectFailed(Context serviceContext, ConnectionInfo info, String action, Exception e);

    void onConnected(Context serviceContext, ConnectionInfo info, String action);

    void onPulseSent(Context serviceContext, ConnectionInfo info, IPulseSendable iPulseSendable);

    void onReceived(Context serviceContext, ConnectionInfo info, String action, OriginalData originalData);

    void onError(Context serviceContext, String action, Exception e);

    void onSocketInit(Context serviceContext, String action);

    void onDisconnected(Context serviceContext, ConnectionInfo info, String action, Exception e);

    void onSent(Context serviceContext, ConnectionInfo info, String action, ISendable sendable);
}
