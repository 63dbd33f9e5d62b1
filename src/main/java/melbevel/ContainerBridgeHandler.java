/*
 * Routes "container" messages from the hybrid web page to a ContainerController. registerHandler
 * must be called first; it subscribes handleBridgeCall on the inherited delegate. Each message's
 * method name then selects a controller action, and ContainerParser parses the message data first
 * where an action needs it. Every call is answered through the callback with a JsRespondObj whose
 * code is 1; only getSafeArea carries data, and all other methods reply with null.
 */
package melbevel;

import com.library.util.JsonUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.JsRespondObj;
import com.melsanor.hybrid.modules.container.model.FullscreenData;
import com.melsanor.hybrid.modules.container.model.OrientationData;

import app.base3.ComponentHolder;
import app.bridge.JsBridgeContext;
import hybrid.msg.HybridWebMsg;

/**
 * hybrid 容器 bridge 处理器，封装 hybrid 发送的 container 消息
 */
public class ContainerBridgeHandler extends ComponentHolder {

    public final ContainerController controller;

    // 关键词
    private static final String KEY_CONTAINER = "container";
    private static final String FN_GET_SAFE_AREA = "getSafeArea";
    private static final String FN_REQUEST_FULLSCREEN = "requestFullscreen";
    private static final String FN_EXIT_FULLSCREEN = "exitFullscreen";
    private static final String FN_UPDATE_ROTATION = "updateRotation";

    public ContainerBridgeHandler(JsBridgeContext context, ContainerController controller) {
        super(context);
        this.controller = controller;
    }

    public void registerHandler() {
        delegate.subscribeMessageFromWeb(KEY_CONTAINER, this::handleBridgeCall);
    }

    public final void handleBridgeCall(HybridWebMsg msg, CallBackFunction f) {
        final String method = msg.method;

        // getSafeArea returns early because its reply carries the safe-area JSON instead of the
        // shared null reply.
        if (FN_GET_SAFE_AREA.equals(method)) {
            String data = controller.getSafeAreaJson();
            f.onCallBack(JsonUtil.object2Json(new JsRespondObj(1, data)));
            return;
        }

        if (FN_REQUEST_FULLSCREEN.equals(method)) {
            // This is null when the message has no data, and it is passed to the controller
            // unchecked.
            FullscreenData fullscreenData = ContainerParser.parseFullscreenData(msg.data);
            controller.enterFullscreen(fullscreenData);
        } else if (FN_EXIT_FULLSCREEN.equals(method)) {
            controller.exitFullscreen();
        } else if (FN_UPDATE_ROTATION.equals(method)) {
            OrientationData orientationData = ContainerParser.parseOrientationData(msg.data);
            applyOrientation(orientationData);
        }

        // Reached for every method except getSafeArea, unrecognized names included, so the page
        // always gets a reply even when no action ran.
        f.onCallBack(JsonUtil.object2Json(new JsRespondObj(1, null)));
    }

    public final void applyOrientation(OrientationData orientationData) {
        // A null payload, including the parser's result for a message without data, or a payload
        // without orientation settings, is ignored.
        if (orientationData == null || !orientationData.hasOrientationSettings()) {
            return;
        }
        controller.changeOrientation(orientationData);
    }
}
