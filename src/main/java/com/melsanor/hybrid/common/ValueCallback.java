/*
 * One-method callback that delivers a single value of type T.
 */
package com.melsanor.hybrid.common;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
