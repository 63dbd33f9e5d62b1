package com.melsanor.util;

import java.util.HashMap;
import java.util.Map;

import app.http.callback.UserAgent;

/**
 * The headers that tell the server which client logs in: the app's user agent, which carries the
 * app version, the device and the Android release.
 */
public class ClientInfoUtil {

    public static Map<String, String> getClientInfo() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgent.getUserAgent());
        return headers;
    }
}
