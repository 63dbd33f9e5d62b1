/*
 * Requests one poll template by parent type and id, along with paging and evaluation criteria
 * fields, and keeps the parsed TemplateData, or null when the response carries no id.
 */
package com.melsanor.http.api.body.template;

import android.text.TextUtils;

import com.library.util.Res;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiTemplateGet implements ApiBody {

    @Res.EvaluateIdType
    public int parent_type;
    public String id;
    public int get_base;

    public int page;
    public int size;
    public String evaluationCriteriaId;

    public TemplateData templateData;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/poll/get", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Int fields are sent as decimal strings, so unset ones go out as "0". id and
        // evaluationCriteriaId are put as they are, even when null.
        hashMap.put("parent_type", String.valueOf(parent_type));
        hashMap.put("id", id);
        hashMap.put("get_base", String.valueOf(get_base));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("size", String.valueOf(size));
        hashMap.put("evaluation_criteria_id", evaluationCriteriaId);
        return hashMap;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            templateData = (TemplateData) JsonUtil2.parseObject(jsonObject, TemplateData.class);
            // A template with an empty or missing id counts as no result, so callers must check
            // templateData for null.
            if(templateData != null && TextUtils.isEmpty(templateData.id)) {
                templateData = null;
            }
        } catch (Exception e) {
            // On a parse failure templateData keeps its earlier value.
            e.printStackTrace();
        }
    }
}
