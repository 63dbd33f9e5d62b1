/*
 * Shared base for module-content requests: params is copied into a new body map on each getBody
 * call, subclasses put parsed items in the raw contents list, and they call super.setResult first
 * so the raw response is logged.
 */
package com.component.homepage.api.hot;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;

import java.util.HashMap;
import java.util.List;

public abstract class HotModuleBaseApi implements ApiBody {

    public HashMap params;

    public List contents;

    @Override
    public HashMap getBody() {
        HashMap bodyMap = new HashMap<>();
        if (params != null) {
            bodyMap.putAll(params);
        }
        return bodyMap;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String respStr) {
        UMULog.d(this + " setResult: " + respStr);
    }
}
