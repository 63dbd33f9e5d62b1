package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

/**
 * Stand-in for OkSocket's entry point (the library is not served): open(info) picks the address,
 * option(options) gives the connection manager for it, not yet connected.
 */
public class OkSocket {
    private final ConnectionInfo info;

    private OkSocket(ConnectionInfo info) {
        this.info = info;
    }

    public static OkSocket open(ConnectionInfo info) {
        return new OkSocket(info);
    }

    public IConnectionManager option(OkSocketOptions options) {
        return new IConnectionManager(info, options);
    }
}
