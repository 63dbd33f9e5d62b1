package com.melsanor.support.networklib.api;

/**
 * An ApiCallback that also receives the "token" of the reply (see ApiExecute.setToken).
 */
public abstract class ApiTokenCallback extends ApiCallback {
    public abstract void setToken(String token);
}
