/*
 * Sends click statistics: getBody copies statParams into a new map on each call, or returns an
 * empty map when statParams is null, and setResult only logs the reply.
 */
package com.component.homepage.api.hot;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * 热门-点击统计
 */
public class ClickStatApi implements ApiBody {

    public HashMap statParams;

    @Override
    public HashMap getBody() {
        HashMap bodyMap = new HashMap<>();
        if (statParams != null) {
            bodyMap.putAll(statParams);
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

    @Override
    public ApiObj buildApiObj() {
        // Passes 2 as the second ApiObj argument, where the module-content requests pass 1.
        return new ApiObj("v1/stat/common-click", 2, this);
    }
}
