package app.bridge;

import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;

import hybrid.msg.HybridMsgHandler;
import hybrid.msg.HybridNativeMsg;

/**
 * The JS bridge a web container offers to the components built around it (ComponentHolder's
 * delegate): raw bridge handlers by name, and the message protocol, where the page's messages are
 * routed by namespace to a subscribed handler and native messages are sent to the page.
 * HybridClientDelegator implements it.
 */
public interface JsBridgeContext {

    void callHandler(String handlerName, Object data, CallBackFunction callback);

    void registerHandler(String handlerName, BridgeHandler handler);

    /**
     * One handler per namespace: the page's messages whose namespace is bizType go to msgHandler.
     */
    void subscribeMessageFromWeb(String bizType, HybridMsgHandler msgHandler);

    void sendMessageFromNative(HybridNativeMsg nativeMsg, CallBackFunction callback);
}
