/*
 * Reports learning-circle status as read: getBody copies statusParams into a new map on each call,
 * or returns an empty map when statusParams is null, and the response is only logged.
 */
package com.component.homepage.api.hot;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * 学习圈动态已读上报
 */
public class LearningCircleReadApi implements ApiBody {

    public HashMap statusParams;

    @Override
    public HashMap getBody() {
        HashMap bodyMap = new HashMap<>();
        if (statusParams != null) {
            bodyMap.putAll(statusParams);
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
        return new ApiObj("v1/learning-circle/status-read-save", 2, this);
    }
}
