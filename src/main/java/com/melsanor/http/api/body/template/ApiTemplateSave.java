package com.melsanor.http.api.body.template;

import com.melsanor.http.api.ApiConstant;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Template save: ApiConstant.SAVE_TEMPLATE (POST) with the template as JSON (TemplateData's
 * resultJson: id, title, list); the answer carries the saved template's id.
 */
public class ApiTemplateSave implements ApiBody {

    public TemplateData template;

    /** The id of the saved template, from the answer. */
    public String id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.SAVE_TEMPLATE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (template != null) {
            body.put("template", template.resultJson());
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        try {
            id = new JSONObject(result).optString("id", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
