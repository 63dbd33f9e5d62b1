/*
 * Reader of socket stream data, configured from OkSocketOptions through init.
 */
package socket;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;

public interface SocketReader {


    void init(OkSocketOptions okOptions);


    /**
     * 开始读取流数据
     */
    void read();

    /**
     * 关闭
     */
    void close();


}
