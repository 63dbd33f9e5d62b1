package com.xuhao.android.libsocket.sdk.bean;

/**
 * Stand-in for OkSocket's ISendable (library not served): something that is written to the
 * socket as the bytes parse() gives.
 */
public interface ISendable {
    byte[] parse();
}
