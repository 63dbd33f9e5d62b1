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
 * Group role get: ApiConstant.GROUP_ROLE_GET (GET) with id; the answer fills isTeacher.
 */
public class ApiGroupRoleGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String id;
    public boolean isTeacher;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.GROUP_ROLE_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (id != null) {
            body.put("id", String.valueOf(id));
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
        isTeacher = GSON.fromJson(root, boolean.class);
    }
}
