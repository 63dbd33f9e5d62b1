package com.melsanor.hybrid.common;

/**
 * The reply channel of one JS bridge call: the native side hands the reply (a string, mostly JSON)
 * back to the page, or the page's reply comes back to the native caller.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
