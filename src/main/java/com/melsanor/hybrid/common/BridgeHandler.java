package com.melsanor.hybrid.common;

import org.json.JSONObject;

/**
 * A native handler registered on the JS bridge under a name: it gets the page's data (null when the
 * page sent no JSON object) and answers through function.
 */
public interface BridgeHandler {

    void handler(JSONObject data, CallBackFunction function);
}
