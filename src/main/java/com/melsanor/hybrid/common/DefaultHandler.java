package com.melsanor.hybrid.common;

import org.json.JSONObject;

/**
 * Serves the page's messages that name no handler: it only acknowledges them, so the page's
 * callback still fires.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(JSONObject data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
