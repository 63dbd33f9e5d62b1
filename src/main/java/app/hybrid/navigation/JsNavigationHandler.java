/*
 * Handles "navigation" messages from web pages. register subscribes handleNavigation, which picks
 * an action by msg.method, runs it through NavigationActions and answers the page with a JSON
 * response code. The code is 1 when the action ran and 0 when openSysBrowser has no usable url. An
 * unknown method gets no answer at all.
 */
package app.hybrid.navigation;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.library.util.JsonUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.JsRespondObj;

import java.util.Map;

import app.base3.ComponentHolder;
import app.util.ListUtil;
import app.bridge.JsBridgeContext;
import hybrid.msg.HybridWebMsg;

/**
 * 处理 H5 导航相关调用：关闭页面、返回、打开外链。
 */
public class JsNavigationHandler extends ComponentHolder {

    public final @NonNull NavigationActions actions;

    public JsNavigationHandler(@NonNull JsBridgeContext context,
                               @NonNull NavigationActions actions) {
        super(context);
        this.actions = actions;
    }

    public final void handleNavigation(@NonNull HybridWebMsg msg, @NonNull CallBackFunction function) {
        // Every reply carries only a code and null data, serialized to JSON before it reaches the
        // page's callback.
        Consumer<Integer> respond = code ->
                function.onCallBack(JsonUtil.object2Json(new JsRespondObj(code, null)));

        if ("closePage".equals(msg.method)) {
            actions.closePage();
            respond.accept(1);
            return;
        }

        if ("popBack".equals(msg.method)) {
            actions.popBack();
            respond.accept(1);
            return;
        }

        if ("openSysBrowser".equals(msg.method)) {
            Map<String, Object> result = JsonUtil.json2Map(msg.data);
            // An empty data map answers 0 without opening anything.
            if (ListUtil.isEmpty(result)) {
                respond.accept(0);
                return;
            }

            Object urlObj = result.get("url");
            if (ListUtil.isEmpty(urlObj)) {
                respond.accept(0);
                return;
            }

            actions.openUrl(urlObj.toString());
            respond.accept(1);
            return;
        }
    }

    /**
     * Binds handleNavigation to the "navigation" channel; until this runs, no web message reaches
     * the handler.
     */
    public void register() {
        delegate.subscribeMessageFromWeb("navigation", this::handleNavigation);
    }
}
