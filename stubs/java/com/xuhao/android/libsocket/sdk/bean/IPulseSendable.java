package com.xuhao.android.libsocket.sdk.bean;

/**
 * Stand-in for OkSocket's IPulseSendable (library not served): the heartbeat packet.
 */
public interface IPulseSendable extends ISendable {
}
