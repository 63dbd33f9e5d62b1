package com.melsanor.http.api.body.template;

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
 * Template log: ApiConstant.TEMPLATE_LOG (POST) with element_id, template_id.
 */
public class ApiTemplateLog implements ApiBody {

    private static final Gson GSON = new Gson();

    public String element_id;
    public String template_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.TEMPLATE_LOG, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (element_id != null) {
            body.put("element_id", String.valueOf(element_id));
        }
        if (template_id != null) {
            body.put("template_id", String.valueOf(template_id));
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
