/*
 * Loads category groups into contents as HotCategoryGroupInfo objects, then HTML-unescapes, in
 * place, each group's name and its sub-channel names. A parse failure is printed and swallowed and
 * leaves contents unchanged.
 */
package com.component.homepage.api.hot;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HotCategoryGroupInfo;
import com.google.gson.reflect.TypeToken;
import com.library.util.HtmlUnescape;
import com.melsanor.support.networklib.api.ApiObj;

import com.library.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

// 分类分组
public class HotCategoryGroupApi extends HotModuleBaseApi {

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
            Type type = new TypeToken<List<HotCategoryGroupInfo>>() {}.getType();
            contents = JsonUtil.getGsonInstance().fromJson(jsonObject.getString("list"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on any non-null contents, including a list left over from an earlier response when
        // this parse failed.
        if (contents != null) {
            HotCategoryGroupInfo model;
            for (int i = 0; i < contents.size(); i++) {
                model = (HotCategoryGroupInfo) contents.get(i);
                model.name = HtmlUnescape.unescape(model.name);

                // A group without subChannelList skips the inner loop but still has its own name
                // unescaped.
                if (model.subChannelList != null) {
                    CategoryModel subChannelModel;
                    for (int j = 0; j < model.subChannelList.size(); j++) {
                        subChannelModel = model.subChannelList.get(j);
                        subChannelModel.name = HtmlUnescape.unescape(subChannelModel.name);
                    }
                }
            }
        }
    }
}
