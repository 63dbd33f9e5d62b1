package com.melsanor.http.api.body;

import com.google.gson.Gson;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

/**
 * Saves the keywords of a homework: v1/keywords/save (POST) with parent_id, parent_type ("4" for
 * an element) and keywords (the tags as JSON).
 */
public class ApiKeywordsSave implements ApiBody {

    public String parentId;
    public String parentType;
    public List<KeywordTag> keywordTagList;

    public void setElement(ElementBean element) {
        if (element != null) {
            parentId = element.elementId;
            parentType = "4";
        }
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/keywords/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("parent_id", parentId == null ? "" : parentId);
        body.put("parent_type", parentType == null ? "" : parentType);
        if (keywordTagList != null) {
            body.put("keywords", new Gson().toJson(keywordTagList));
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
    }
}
