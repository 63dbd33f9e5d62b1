package com.melsanor.websocket;

import com.library.util.HostUtil;

/**
 * The address of the app's websocket: the "ws" endpoint of the API host in force (HostUtil.HOST_API_NEW), on ws/wss as
 * the host is on http/https. A debug build pointed at a test server (getDevWebSocketUrl) reaches that server's.
 */
public class UMUWebSocketConstants {

    static final String PATH = "ws";

    public static String getProdWebSocketUrl() {
        return webSocketUrl(HostUtil.HOST_API_NEW);
    }

    public static String getDevWebSocketUrl() {
        return webSocketUrl(HostUtil.HOST_API_NEW);
    }

    static String webSocketUrl(String host) {
        String url = host.replaceFirst("^http", "ws");
        return (url.endsWith("/") ? url : url + "/") + PATH;
    }
}
