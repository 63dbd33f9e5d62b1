/*
 * Bridges the feature-flag service to a Flutter channel. getFlutterHandler returns a handler that
 * adds three method names to the inherited list and answers those calls. For each call it looks up
 * the FlutterPluginBridge through Router and passes the request's "path" as the flag key and
 * "params" as the argument map. Flag states go back to Flutter as 1 or 0 under "state". Any other
 * method falls through to the parent handler.
 */
package com.melsanor.featureflag;

import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.flutter.channel.model.RequestData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calratro.FlutterHostProvider;

import flutter.bridge2.ChannelHandler;

import app.flutter4.ResultReplier;

import calratro.FlutterPluginBridge;

/**
 * 实现Flutter Channel消息能力桥接.
 **/
public class FeatureFlagConnectServiceImpl implements FlutterHostProvider {

    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List<String> getMethods() {
                // These names must match the strings checked in handle, because a name that is
                // registered but not matched reaches super.handle.
                List<String> methods = super.getMethods();
                methods.add("getCurrentFeatureFlagState");
                methods.add("getLatestFeatureFlagState");
                methods.add("updateFeatureFlagState");
                return methods;
            }

            @Override
            public boolean handle(RequestData request, ResultReplier replier) {
                String call = request.method;
                Map<String, Object> params = request.args;
                // 1. 获取当前服务状态；
                if ("getCurrentFeatureFlagState".equals(call)) {
                    // "path" is required, since a missing value makes toString throw a
                    // NullPointerException before any service call.
                    String serviceKey = params.get("path").toString();
                    Map<String, Object> requestParams = (Map<String, Object>) params.get("params");
                    boolean state = Router.getService(FlutterPluginBridge.class).shouldIntercept(serviceKey, requestParams);
                    Map<String, Object> result = new HashMap<>();
                    // The boolean is sent as an int: true becomes 1 and false becomes 0.
                    result.put("state", state ? 1 : 0);
                    replier.replyWithData(result);
                    return true;
                }
                // 2. 获取最新服务状态；
                else if ("getLatestFeatureFlagState".equals(call)) {
                    String serviceKey = params.get("path").toString();
                    Map<String, Object> requestParams = (Map<String, Object>) params.get("params");
                    // The reply is sent later, from the service callback, while handle returns
                    // true at once to mark the call as handled. The callback result must be a
                    // Boolean, or the cast throws.
                    Router.getService(FlutterPluginBridge.class).callMethod(serviceKey, requestParams, result -> {
                        Map<String, Object> data = new HashMap<>();
                        data.put("state", (boolean)result ? 1 : 0);
                        replier.replyWithData(data);
                    });
                    return true;
                }
                // 3. 更新服务状态。
                else if ("updateFeatureFlagState".equals(call)) {
                    String serviceKey = params.get("path").toString();
                    Map<String, Object> requestParams = (Map<String, Object>) params.get("params");
                    // Only a newState of 1 turns the flag on, and any other number turns it off.
                    int newState = NumberUtil.parseInt(params.get("newState"));
                    Router.getService(FlutterPluginBridge.class).updateConfig(serviceKey, requestParams, newState == 1 ? true : false);
                    replier.replySuccess();
                    return true;
                }
                return super.handle(request, replier);
            }
        };
    }
}
