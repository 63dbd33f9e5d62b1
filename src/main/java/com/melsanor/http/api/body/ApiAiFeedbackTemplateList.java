/*
 * Requests the first page of up to 50 AI feedback templates from "v1/homework/ai-eval-template"
 * and, once the response arrives, keeps the parsed "list" array in templates.
 */
package com.melsanor.http.api.body;

import com.melsanor.business.common.ai.bean.AiFeedbackTemplate;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 列表
 */
public class ApiAiFeedbackTemplateList implements ApiBody {

    /**
     * Null until setResult succeeds; a response that is not valid JSON leaves the previous value,
     * because the exception is only printed.
     */
    public List<AiFeedbackTemplate> templates;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/homework/ai-eval-template", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        // Page and size are fixed, so templates beyond the first 50 are never requested.
        body.put("page", "1");
        body.put("size", "50");
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONArray gives null when "list" is missing or is not an array, and that null is
            // what parseList receives.
            templates = JsonUtil2.parseList(jsonObject.optJSONArray("list"), AiFeedbackTemplate.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
