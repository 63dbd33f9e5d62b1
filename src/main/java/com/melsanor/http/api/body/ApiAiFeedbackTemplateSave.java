package com.melsanor.http.api.body;

import com.melsanor.business.common.ai.bean.AiFeedbackTemplate;
import com.melsanor.http.api.ApiConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ai feedback template save: ApiConstant.SAVE_AI_FEEDBACK_TEMPLATE (POST) with the template as JSON.
 */
public class ApiAiFeedbackTemplateSave implements ApiBody {

    private static final Gson GSON = new Gson();

    public AiFeedbackTemplate template;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.SAVE_AI_FEEDBACK_TEMPLATE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (template != null) {
            body.put("template", GSON.toJson(template));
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

    }
}
