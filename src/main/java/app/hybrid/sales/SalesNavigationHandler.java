/*
 * Handles the "openCustomNavigation" message that a web page sends on the "sales-enablement"
 * channel once register has subscribed it. The JSON payload is parsed into a map, and its id,
 * se_id, title and url values go to the NavigationListener as strings. The JavaScript side gets a
 * JsRespondObj whose result is 1 on success, or 0 when the payload or any field is empty.
 */
package app.hybrid.sales;

import androidx.core.util.Consumer;

import com.library.util.JsonUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.JsRespondObj;

import java.util.Map;

import app.base3.ComponentHolder;
import app.util.ListUtil;
import app.bridge.JsBridgeContext;
import hybrid.msg.HybridWebMsg;

public class SalesNavigationHandler extends ComponentHolder {

    public final NavigationListener listener;

    public SalesNavigationHandler(JsBridgeContext context, NavigationListener listener) {
        super(context);
        this.listener = listener;
    }

    public final void handleMessage(HybridWebMsg msg, CallBackFunction callBack) {
        Consumer<Integer> resultConsumer = result -> callBack.onCallBack(JsonUtil.object2Json(new JsRespondObj(result, null)));

        // Any other method name falls through without invoking callBack.
        if (METHOD.OPEN_CUSTOM_NAVIGATION.equals(msg.method)) {
            Map<String, Object> data = JsonUtil.json2Map(msg.data);
            if (ListUtil.isEmpty(data)) {
                resultConsumer.accept(0);
                return;
            }
            Object id = data.get("id");
            // The payload key se_id supplies the sid argument.
            Object sid = data.get("se_id");
            Object title = data.get("title");
            Object url = data.get("url");
            if (ListUtil.isEmpty(id) || ListUtil.isEmpty(sid) || ListUtil.isEmpty(title) || ListUtil.isEmpty(url)) {
                resultConsumer.accept(0);
                return;
            }

            listener.openNavigation(id.toString(), sid.toString(), title.toString(), url.toString());
            resultConsumer.accept(1);
        }
    }

    public void register() {
        delegate.subscribeMessageFromWeb("sales-enablement", this::handleMessage);
    }

    private static class METHOD {
        private static final String OPEN_CUSTOM_NAVIGATION = "openCustomNavigation";
    }

}
