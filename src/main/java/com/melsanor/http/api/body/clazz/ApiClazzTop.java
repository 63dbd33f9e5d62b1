package com.melsanor.http.api.body.clazz;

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
 * Clazz top: ApiConstant.CLAZZ_TOP (POST) with clazz_id, top; the answer fills is_top.
 */
public class ApiClazzTop implements ApiBody {

    private static final Gson GSON = new Gson();

    public String clazz_id;
    public String top;
    public boolean is_top;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.CLAZZ_TOP, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (clazz_id != null) {
            body.put("clazz_id", String.valueOf(clazz_id));
        }
        if (top != null) {
            body.put("top", String.valueOf(top));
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
        JsonElement root = JsonParser.parseString(result);
        is_top = GSON.fromJson(root, boolean.class);
    }
}
