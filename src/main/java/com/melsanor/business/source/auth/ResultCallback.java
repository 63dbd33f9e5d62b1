package com.melsanor.business.source.auth;

/**
 * onResult passes two untyped values; onFinish carries no data.
 */
public interface ResultCallback {
    void onResult(Object param1, Object param2);

    void onFinish();
}
