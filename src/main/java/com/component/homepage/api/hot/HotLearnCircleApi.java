/*
 * Parses the "list" array of the module-content response into contents as HotLearnCircleInfo
 * objects, with no HTML unescaping.
 */
package com.component.homepage.api.hot;

import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.networklib.api.ApiObj;

import com.library.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门-学习圈
 */
public class HotLearnCircleApi extends HotModuleBaseApi {

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj(
                "v1/recommend/get-module-content-list", 1, this);
    }

    @Override
    public void setResult(String respStr) {
        super.setResult(respStr);
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            Type type = new TypeToken<List<HotLearnCircleInfo>>() {
            }.getType();
            // On malformed JSON or a missing "list" key the exception is printed and contents
            // keeps its previous value.
            contents =
                    JsonUtil.getGsonInstance().fromJson(jsonObject.getString("list"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
