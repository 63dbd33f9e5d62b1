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
 * Im auth get: ApiConstant.IM_AUTH_GET (GET); the answer fills token.
 */
public class ApiImAuthGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String token;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.IM_AUTH_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();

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
        token = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
