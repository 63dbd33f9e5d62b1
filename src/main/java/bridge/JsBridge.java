package bridge;

import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;

/**
 * The JS bridge of one web view (system or X5) and of its BridgeWebViewLogic: native handlers the
 * page calls by name, and calls from native to the page's handlers with a reply callback.
 */
public interface JsBridge {

    void registerHandler(String handlerName, BridgeHandler handler);

    void callHandler(String handlerName, Object data, CallBackFunction callBack);
}
