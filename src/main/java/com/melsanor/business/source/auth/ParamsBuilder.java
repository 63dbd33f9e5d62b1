/*
 * Fluent holder for host, scene, path and params that turns them into an
 * AuthSourceMapper.SourceRequest. Each setter returns this for chaining; fields left unset stay
 * null.
 */
package com.melsanor.business.source.auth;

import java.util.Map;

import tg.AuthSourceMapper;

public class ParamsBuilder {

    public String host;
    public String scene;
    public String path;
    public Map params;

    public AuthSourceMapper.SourceRequest build() {
        // Passes path before scene, unlike the field order, so the two must not be swapped when
        // editing.
        return AuthSourceMapper.SourceRequest.of(host, path, scene, params);
    }

    public ParamsBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public ParamsBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public ParamsBuilder setParams(Map params) {
        this.params = params;
        return this;
    }

    public ParamsBuilder setHost(String host) {
        this.host = host;
        return this;
    }
}
