package com.melsanor.http.api.body.user;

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
 * User in white list: v1/user/in-white-list (GET) with type; the answer fills status.
 */
public class ApiUserInWhiteList implements ApiBody {

    private static final Gson GSON = new Gson();

    public String type;
    public boolean status;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/user/in-white-list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (type != null) {
            body.put("type", String.valueOf(type));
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
        status = GSON.fromJson(root, boolean.class);
    }
}
