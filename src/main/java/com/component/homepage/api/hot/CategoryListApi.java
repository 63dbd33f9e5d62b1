/*
 * Fetches categories from the recommend module-content endpoint into contents as CategoryModel
 * objects with HTML-unescaped names.
 */
package com.component.homepage.api.hot;

import com.component.homepage.api.model.CategoryModel;
import com.google.gson.reflect.TypeToken;
import com.library.util.HtmlUnescape;
import com.melsanor.support.networklib.api.ApiObj;

import com.library.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

// 分类
public class CategoryListApi extends HotModuleBaseApi {

    @Override
    public void setResult(String respStr) {
        super.setResult(respStr);
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            Type type = new TypeToken<List<CategoryModel>>() {}.getType();
            // A parse error, such as a missing "list" key, is printed and swallowed, and contents
            // keeps its earlier value.
            contents =
                    JsonUtil.getGsonInstance().fromJson(jsonObject.getString("list"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try, so it unescapes, in place, whatever contents now holds.
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                CategoryModel model = (CategoryModel) contents.get(i);
                model.name = HtmlUnescape.unescape(model.name);
            }
        }
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/recommend/get-module-content-list", 1, this);
    }
}
