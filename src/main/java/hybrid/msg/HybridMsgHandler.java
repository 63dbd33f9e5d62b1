package hybrid.msg;

import com.melsanor.hybrid.common.CallBackFunction;

/**
 * 处理h5发送到native数据的处理器
 */
public interface HybridMsgHandler {

    /**
     * 处理当前的信息
     *
     * @param msg h5发送到的数据
     */
    void handle(HybridWebMsg msg, CallBackFunction cb);
}
