/*
 * Turns a response of session categories, each holding its sessions, into one flat contents list
 * of HotSessionInfo, with each session tagged with its parent category.
 */
package com.component.homepage.api.hot;

import com.component.homepage.fragment.bean.module.HomeSessionsInfo;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.google.gson.reflect.TypeToken;
import com.library.util.CollectionUtil;
import com.melsanor.support.networklib.api.ApiObj;

import com.library.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门-热门课程
 */
public class HotSessionApi extends HotModuleBaseApi {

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
            TypeToken<List<HomeSessionsInfo>> type = new TypeToken<List<HomeSessionsInfo>>() {};
            // A malformed response or a missing "list" key throws before contents is touched; the
            // exception is printed and swallowed.
            List<HomeSessionsInfo> sessionCates =
                    JsonUtil.getGsonInstance().fromJson(jsonObject.getString("list"), type.getType());
            // 将分类信息放入 session 中
            if (CollectionUtil.isNotEmpty(sessionCates)) {
                // contents is replaced only when the category list is non-empty; an empty or null
                // list leaves the old value.
                contents = new ArrayList<>();
                for (HomeSessionsInfo info : sessionCates) {
                    if (!CollectionUtil.isEmpty(info.sessionInfos)) {
                        for (HotSessionInfo sessionInfo : info.sessionInfos) {
                            // Copies the parent's category onto each session so the flat list
                            // keeps its grouping. Example: category A with two sessions and B with
                            // none give two entries, both tagged A.
                            sessionInfo.sessionCategory = info.sessionCategory;
                            contents.add(sessionInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
