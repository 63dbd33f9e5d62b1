/*
 * Requests keyword tags under a parent id and parent type, optionally narrowed by a tag type, and
 * parses the returned JSON array into keywordTagList.
 */
package com.melsanor.http.api.body;

import android.text.TextUtils;

import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.json.JsonUtil2;

public class ApiKeywordsGet implements ApiBody {

    public String parentId;//父级id
    public String parentType;//父类型
    public List<KeywordTag> keywordTagList;
    public String type;//关键字标签类型

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/keywords/get", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("parent_id", parentId);
        body.put("parent_type", parentType);
        // type is sent only when it is non-empty; a null or empty value leaves the field out of
        // the request instead of sending a blank entry.
        if (!TextUtils.isEmpty(type)) {
            body.put("type", type);
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        // A null or empty reply clears keywordTagList to null, while a malformed reply only logs
        // the JSONException and leaves the previous list in place.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                keywordTagList = JsonUtil2.parseList(jsonArray, KeywordTag.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            keywordTagList = null;
        }
    }

}
