package com.melsanor.http.api.body;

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
 * Role get: ApiConstant.ROLE_GET (GET) with elementId; isTeacher is 1 when the caller teaches the element's
 * course (the answer, a boolean or 0/1), else 0.
 */
public class ApiRoleGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public int isTeacher;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.ROLE_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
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
        JsonElement answer = JsonParser.parseString(result);
        if (answer.isJsonPrimitive()) {
            isTeacher = answer.getAsJsonPrimitive().isBoolean() ? (answer.getAsBoolean() ? 1 : 0)
                    : com.library.util.NumberUtil.parseInt(answer.getAsString());
        }

    }
}
