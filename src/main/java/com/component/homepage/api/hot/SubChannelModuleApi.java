/*
 * Loads the modules of a sub-channel page into a HomeModules holder. Each "list" entry becomes a
 * HomeModule tagged with the response's pv_id, and type-100 entries also get their content_list
 * parsed into ItemBannerBean data. The request body is a fresh copy of params, and the response is
 * logged before parsing.
 */
package com.component.homepage.api.hot;

import com.component.homepage.bean.ItemBannerBean;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HomeModules;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import com.library.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-子频道模块列表
 */
public class SubChannelModuleApi implements ApiBody {

    public HashMap params;

    public HomeModules modules;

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
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            // Defaults to an empty string when absent; the same value goes on the holder and on
            // every module.
            String pvId = jsonObject.optString("pv_id", "");
            JSONArray array = jsonObject.getJSONArray("list");
            // 模块列表
            if (array != null) {
                // A new holder replaces any earlier one before items are read, so a failure
                // partway leaves only the modules added up to that point.
                modules = new HomeModules();
                modules.pvId = pvId;
                modules.modules = new ArrayList<>();
                HomeModule module;
                JSONObject itemObj;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // An entry that is not an object throws here, and the outer catch ends the
                    // loop.
                    itemObj = array.getJSONObject(i);
                    module = JsonUtil.getGsonInstance().fromJson(itemObj.toString(), HomeModule.class);
                    module.pvId = pvId;
                    // This inner try limits content_list failures to this module, which is still
                    // added, just without data.
                    try {
                        if (itemObj.has("content_list")
                                && itemObj.get("content_list") instanceof JSONArray) {
                            JSONArray cList = itemObj.getJSONArray("content_list");
                            // 100 为 Banner 模块
                            if (module.getType() == 100) {
                                TypeToken<List<ItemBannerBean>> listTypeToken =
                                        new TypeToken<List<ItemBannerBean>>() {
                                        };
                                module.data =
                                        JsonUtil.getGsonInstance().fromJson(
                                                cList.toString(), listTypeToken.getType());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    modules.modules.add(module);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj(
                "v1/recommend/get-subchannel-module-list", 1, this);
    }
}
