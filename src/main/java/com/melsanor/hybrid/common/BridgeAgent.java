/*
 * Connects a JsBridge web view with native code by registering handlers the page can call and by
 * calling handlers on the page. registered loads the method names from the raw js_method resource
 * once, and answers each "callAppMethod" request with a JSON-serialized JsRespondObj whose status
 * is 1 when the name is listed and 0 otherwise. mFailedToN and mToN turn "sendFailMsgToApp" and
 * "sendMsgToApp" messages into an int code plus a JSONObject for a BridgeCallback, and hand over
 * the bridge's reply function. nToM sends a message to a named page handler and logs non-empty
 * replies.
 */
package com.melsanor.hybrid.common;

import android.content.Context;
import android.text.TextUtils;

import logging.Logger2;

import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.RawUtils;
import com.melsanor.business.network.helper.ErrorResponseParser;
import com.melsanor.hybrid.R;

import java.util.ArrayList;
import java.util.List;

import bridge.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeAgent {

    /**
     * Receives a code, an optional payload and the bridge reply function, so the receiver decides
     * whether and how to answer the page.
     */
    public interface BridgeCallback {
        void handler(int errCode, JSONObject data, CallBackFunction function);
    }


    /**
     * 将res/raw下面的js_method.json中的方法扔给前端
     */
    public static List<String> getJSMethodList(Context context) {
        // Yields null, not an empty list, when the file is empty, has no non-empty "method" array,
        // or fails to parse; checkJSMethodStr treats null like an empty list.
        String containStr = RawUtils.getRawFileString(context, R.raw.js_method);
        if (!TextUtils.isEmpty(containStr)) {
            try {
                JSONObject jsonObject = new JSONObject(containStr);
                JSONArray jsonArray = jsonObject.optJSONArray("method");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> list = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // A JSONException on any element abandons the whole list, so null is
                        // returned.
                        list.add(jsonArray.getString(i));
                    }
                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断提交过来的是否属于可支持的方法，如果是则返回1，否则返回0
     */
    public static String checkJSMethodStr(List<String> methodList, String name) {
        // Status 0 is the default, so a null or empty list or an empty name gives 0; with list
        // ["a","b"] and name "b" the model is built with status 1.
        String result = JsonUtil.object2Json(new JsRespondObj(0, null));
        if (methodList != null && methodList.size() > 0 && !TextUtils.isEmpty(name)) {
            if (methodList.contains(name)) {
                JsRespondObj model = new JsRespondObj(1, null);
                result = JsonUtil.object2Json(model);
            }
        }
        return result;
    }

    public static void mFailedToN(JsBridge webView, BridgeCallback callback) {
        if (webView != null) {
            webView.registerHandler("sendFailMsgToApp", (data, function) -> {
                if (callback == null) {
                    return;
                }
                if (data == null) {
                    // A null payload and a payload without an error code both report the fixed
                    // code 20000 with null data.
                    callback.handler(20000, null, function);
                    return;
                }

                String errCode = ErrorResponseParser.getErrorCode(data);
                if (TextUtils.isEmpty(errCode)) {
                    callback.handler(20000, null, function);
                    return;
                }
                // The code string is converted with NumberUtil.parseInt and the whole payload is
                // passed on.
                callback.handler(NumberUtil.parseInt(errCode), data, function);
            });
        }
    }


    /**
     * Reads "type" with optInt, which yields 0 when it is absent or not numeric, and "data" as an
     * object or null; for {"type":3,"data":{...}} the callback gets 3 and that object.
     */
    public static void mToN(JsBridge webView, BridgeCallback callback) {
        if (webView != null) {
            webView.registerHandler("sendMsgToApp", (data, function) -> {
                int errCode = data == null ? 0 : data.optInt("type");
                JSONObject jsObj = data == null ? null : data.optJSONObject("data");
                if (callback != null) {
                    callback.handler(errCode, jsObj, function);
                }
            });
        }
    }

    /**
     * The reply is logged only when non-empty but is forwarded even when empty; a null
     * callBackFunction only skips the forwarding.
     */
    public static void nToM(JsBridge webView, String handlerName, Object msg, CallBackFunction callBackFunction) {
        if (webView != null) {
            webView.callHandler(handlerName, msg, msg1 -> {
                if (!TextUtils.isEmpty(msg1)) {
                    Logger2.info(msg1);
                }
                if (callBackFunction != null) {
                    callBackFunction.onCallBack(msg1);
                }
            });
        }
    }

    /**
     * 统一注册所有js互调的操作方法，有新的方法在js_method中添加
     */
    public static void registered(Context context, JsBridge webView) {
        if (webView != null) {
            // The list is read once at registration and reused by the handler for every request.
            List<String> methodList = getJSMethodList(context);
            webView.registerHandler("callAppMethod", (data, function) -> {
                Object jsMethodObj = data == null ? null : data.opt("method");
                // A request without "method" gets no reply at all, since function is never called
                // on that path.
                if (jsMethodObj != null) {
                    String result;
                    result = checkJSMethodStr(methodList, jsMethodObj.toString());
                    function.onCallBack(result);
                }
            });
        }
    }
}
