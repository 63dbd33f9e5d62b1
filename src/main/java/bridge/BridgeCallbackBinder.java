package bridge;

import androidx.core.util.Consumer;

import com.library.util.JsonUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.JsRespondObj;

import app.hybrid2.HybridClientDelegator;
import element.ElementData;
import hybrid.msg.HybridWebMsg;

/**
 * Hands an element the web editor reports back to the page that opened it: the editor sends a
 * bridge message in namespace "element" (method "elementSaved") whose data is the element's
 * element_id and element_type. Replies 1 when an element was read, 0 when not.
 */
public class BridgeCallbackBinder {

    public static final String NAMESPACE = "element";
    public static final String METHOD_SAVED = "elementSaved";

    private final HybridClientDelegator client;
    private final Consumer<ElementData> onElement;

    public BridgeCallbackBinder(HybridClientDelegator client, Consumer<ElementData> onElement) {
        this.client = client;
        this.onElement = onElement;
    }

    public void bind() {
        client.subscribeMessageFromWeb(NAMESPACE, this::handle);
    }

    public final void handle(HybridWebMsg msg, CallBackFunction function) {
        if (!METHOD_SAVED.equals(msg.method)) {
            return;
        }
        ElementData data = msg.data == null ? null : JsonUtil.Json2Object(msg.data.toString(), ElementData.class);
        boolean ok = data != null && data.getElementId() != null;
        if (ok) {
            onElement.accept(data);
        }
        function.onCallBack(JsonUtil.object2Json(new JsRespondObj(ok ? 1 : 0, null)));
    }
}
