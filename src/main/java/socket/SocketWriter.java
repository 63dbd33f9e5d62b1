/*
 * Writer that sends ISendable items over a socket, is configured from OkSocketOptions through
 * init, and exposes isWriting.
 */
package socket;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public interface SocketWriter {

    void init(OkSocketOptions okOptions);

    /**
     * 发送数据
     */
    void send(ISendable iSendable);


    boolean isWriting();

    /**
     * 关闭
     */
    void close();

}
