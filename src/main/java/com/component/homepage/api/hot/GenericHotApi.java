/*
 * Requests module content but keeps the base setResult, which only logs, so contents is not filled
 * here.
 */
package com.component.homepage.api.hot;

import com.melsanor.support.networklib.api.ApiObj;

/**
 * 热门
 */
public class GenericHotApi extends HotModuleBaseApi {
    @Override
    public ApiObj buildApiObj() {
        return new ApiObj(
                "v1/recommend/get-module-content-list", 1, this);
    }
}
