package socket;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

/**
 * Callbacks for connecting, disconnecting, each sent item, and errors.
 */
public interface SocketEventListener
{

    /**
     * 连接成功
     *
     * @param socketBuilder 连接信息
     */
    void onConnected(OkSocketOptions socketBuilder);

    /**
     * 连接断开
     */
    void onDisconnected();

    void onSent(ISendable iSendable);

    /**
     * 出现错误
     *
     * @param e 异常信息
     */
    void onError(Exception e);
}
