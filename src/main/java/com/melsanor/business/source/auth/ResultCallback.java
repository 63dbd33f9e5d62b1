/*
 * Two-value result callback, with a separate onFinish completion signal.
 */
package com.melsanor.business.source.auth;

public interface ResultCallback<P1, P2> {
    void onResult(P1 param1, P2 param2);

    void onFinish();
}
