package com.melsanor.http.api.body;

import com.melsanor.http.api.ApiConstant;
import com.melsanor.model.GroupInfo;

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
 * Group get: ApiConstant.GROUP_INFO_GET (GET) with groupId, isTeacher; the answer fills groupInfo.
 */
public class ApiGroupGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String groupId;
    public boolean isTeacher;
    public GroupInfo groupInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.GROUP_INFO_GET, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (groupId != null) {
            body.put("groupId", String.valueOf(groupId));
        }
        body.put("isTeacher", String.valueOf(isTeacher));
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
        groupInfo = GSON.fromJson(root, new TypeToken<GroupInfo>() { }.getType());
    }
}
