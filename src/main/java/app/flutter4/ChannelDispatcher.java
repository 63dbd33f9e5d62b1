package app.flutter4;

import com.melsanor.flutter.channel.model.RequestData;

/**
 * Routes a Flutter request to the module that handles it.
 */
public interface ChannelDispatcher {
    /**
     * 将参数和回调结果发送到指定系统功能模块
     *
     * @param request  平台端的请求参数
     * @param replier 执行结果回调
     */
    boolean dispatch(RequestData request, ResultReplier replier);

}
