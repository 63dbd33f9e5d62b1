package com.xuhao.android.libsocket.sdk;

/**
 * Stand-in for OkSocket's ConnectionInfo (the OkSocket library is not served): the host and
 * port that one connection goes to.
 */
public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
